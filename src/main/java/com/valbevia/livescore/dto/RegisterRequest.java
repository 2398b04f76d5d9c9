package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * A watch-list registration sent to the server.
 */
public class RegisterRequest implements Serializable {
}
