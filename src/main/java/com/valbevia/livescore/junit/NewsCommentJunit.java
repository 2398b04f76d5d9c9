/*
 * Posts a comment on news item 7323, then reads that item back with its comments and prints the
 * news content and title, the comment count and the text, user and time of the first two comments.
 */
package com.valbevia.livescore.junit;

import com.valbevia.livescore.client.LiveScoreServiceClient;
import com.valbevia.livescore.dto.AddNewsCommentRequest;
import com.valbevia.livescore.dto.GetNewsCommentRequest;
import com.valbevia.livescore.dto.GetNewsCommentResult;

public class NewsCommentJunit {
	public static void main(String[] args){
		LiveScoreServiceClient client = new LiveScoreServiceClient();
		client.hostName = "scores.example";
		client.port = 443;
		AddNewsCommentRequest req = new AddNewsCommentRequest();
		req.newsComment = "HIHI2";
		req.userName = "test";
		req.newsID = 7323;
		client.addNewsComment(req);
		// The comment is added before the read, so the comment list that comes back can already
		// contain it.
		GetNewsCommentRequest req2 = new GetNewsCommentRequest();
		req2.newsID = 7323;
		req2.lang = "en";
		GetNewsCommentResult result = client.getNewsComment(req2);
		System.out.println(result.news.newsContent);
		System.out.println(result.news.newsTitle);
		System.out.println(result.commentList.size());
		// Reading get(0) and get(1) needs at least two comments; with fewer, the list access
		// throws IndexOutOfBoundsException.
		System.out.println(result.commentList.get(0).newsComment);
		System.out.println(result.commentList.get(0).userName);
		System.out.println(result.commentList.get(0).commentTime);
		System.out.println(result.commentList.get(1).newsComment);
		System.out.println(result.commentList.get(1).userName);
		System.out.println(result.commentList.get(1).commentTime);
		
	}
}
