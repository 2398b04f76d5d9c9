package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * One news item. newsContent is the article's URL, newsDate is "dd-MMM HH:mm" in UTC and newsCat
 * names the provider.
 */
public class ResultNews implements Serializable {

	public int newsID;
	public String newsTitle;
	public String newsContent;
	public String newsDate;
	public String newsCat;
	public int likeCount;
	public int dislikeCount;
}
