package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * Asks for the like that one user gave one news item.
 */
public class GetLikeNewsRequest implements Serializable {

	public String username;
	public int newsID;
}
