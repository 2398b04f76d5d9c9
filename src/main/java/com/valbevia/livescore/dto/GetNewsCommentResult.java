/*
 * Serializable reply pairing one ResultNews with its list of NewsComment entries.
 */
package com.valbevia.livescore.dto;

import java.io.Serializable;
import java.util.List;

public class GetNewsCommentResult implements Serializable {

	private static final long serialVersionUID = 9134679033841849452L;
	public ResultNews news;
	public List<NewsComment> commentList;

}
