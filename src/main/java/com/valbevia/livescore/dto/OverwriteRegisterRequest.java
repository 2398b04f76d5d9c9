package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * Replaces the watch-list registrations kept by the server.
 */
public class OverwriteRegisterRequest implements Serializable {
}
