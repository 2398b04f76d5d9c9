package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * Asks for one news item and its comments.
 */
public class GetNewsCommentRequest implements Serializable {

	public int newsID;
	public String lang;
}
