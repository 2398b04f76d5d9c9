/*
 * Fetches all English news from a service on the local machine and prints each item's title,
 * content and date, walking each news type and then the news inside it.
 */
package com.valbevia.livescore.junit;

import com.valbevia.livescore.client.LiveScoreServiceClient;
import com.valbevia.livescore.dto.ResultNews;
import com.valbevia.livescore.dto.ResultNewsType;

public class LiveNewsJunit {
	public static void main(String args[]){
		LiveScoreServiceClient client = new LiveScoreServiceClient();
		client.hostName = "127.0.0.1";
		client.port = 2599;
		for(ResultNewsType newsType:client.getAllEngNews().newsTypes){
			for(ResultNews news : newsType.news){
				System.out.println(news.newsTitle);
				System.out.println(news.newsContent);
				System.out.println(news.newsDate);
			}
		}
	}
}
