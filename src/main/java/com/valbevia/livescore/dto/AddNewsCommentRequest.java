package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * A comment to add to one news item.
 */
public class AddNewsCommentRequest implements Serializable {

	public int newsID;
	public String userName;
	public String newsComment;
}
