package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * Sent inside the league results of its format; nothing reads its members.
 */
public class LiveStanding implements Serializable {
}
