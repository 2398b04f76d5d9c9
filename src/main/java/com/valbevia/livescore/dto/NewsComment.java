package com.valbevia.livescore.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One comment on a news item. userName is the name, the separator and the device id.
 */
public class NewsComment implements Serializable {

	public String userName;
	public String newsComment;
	public Date commentTime;
}
