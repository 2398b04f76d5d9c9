package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * The stored like: 2 for a like, 1 for a dislike, 0 for none.
 */
public class GetLikeNewsResult implements Serializable {

	public int like;
}
