/*
 * Groups a list of news items with a type string, using default serialization.
 */
package com.valbevia.livescore.dto;

import java.io.Serializable;
import java.util.List;

public class ResultNewsType implements Serializable
{
	public List<ResultNews> news;
	public String newsType;
}
