package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * One user's like (2) or dislike (1) of a news item.
 */
public class LikeNewsRequest implements Serializable {

	public int like;
	public int newsId;
	public String username;
}
