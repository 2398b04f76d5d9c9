/*
 * Points a LiveScoreServiceClient at the like-news host, prints the current like value for user
 * "test" on news 730, then sends a like of 1 for that same user and item.
 */
package com.valbevia.livescore.junit;

import com.valbevia.livescore.client.LiveScoreServiceClient;
import com.valbevia.livescore.dto.GetLikeNewsRequest;
import com.valbevia.livescore.dto.LikeNewsRequest;

public class LikeNewsJunit {
	public static void main(String[] args){
		LiveScoreServiceClient client = new LiveScoreServiceClient();
		// The host comes from the livescore.likeHost system property when it is set, so another
		// server can be chosen without editing the code.
		client.hostName = System.getProperty("livescore.likeHost", "192.168.2.2");
		client.port = 2099;
		GetLikeNewsRequest req = new GetLikeNewsRequest();
		req.username = "test";
		req.newsID = 730;
		System.out.println(client.getLikeNews(req).like);
		LikeNewsRequest req2 = new LikeNewsRequest();
		req2.like = 1;
		req2.newsId = 730;
		req2.username = "test";
		client.likeNews(req2);
	}
}
