/*
 * Declares each call the client can make on the live-score server, each taking at most one request
 * object. League calls come in five result shapes, numbered 1 to 5, and in Eng, Chi and Chn
 * variants; the client tests read English, traditional Chinese and simplified Chinese league names
 * from them. Standing calls reuse the result types of formats 4 and 5. Void calls give the caller
 * nothing back, so the tests follow them with a call that has a reply before checking what the
 * server holds.
 */
package com.valbevia.livescore.server.interfaces;

import com.valbevia.livescore.dto.AddNewsCommentRequest;
import com.valbevia.livescore.dto.GetLeagueResult;
import com.valbevia.livescore.dto.GetLeagueResult2;
import com.valbevia.livescore.dto.GetLeagueResult3;
import com.valbevia.livescore.dto.GetLeagueResult4;
import com.valbevia.livescore.dto.GetLeagueResult5;
import com.valbevia.livescore.dto.GetLikeNewsRequest;
import com.valbevia.livescore.dto.GetLikeNewsResult;
import com.valbevia.livescore.dto.GetNewsCommentRequest;
import com.valbevia.livescore.dto.GetNewsCommentResult;
import com.valbevia.livescore.dto.GetNewsResult;
import com.valbevia.livescore.dto.LikeNewsRequest;
import com.valbevia.livescore.dto.OverwriteRegisterRequest;
import com.valbevia.livescore.dto.RegisterRequest;

/**
 * The live-score server's calls. The client sends each call's name as the command.
 */
public interface LivescoreService {

	GetLeagueResult getAllLeagues();

	GetLeagueResult getAllEngLeagues();

	GetLeagueResult2 getAllEngLeagues2();

	GetLeagueResult2 getAllChiLeagues2();

	GetLeagueResult2 getAllChnLeagues2();

	GetLeagueResult3 getAllChnLeagues3();

	GetLeagueResult3 getAllEngLeagues3();

	GetLeagueResult3 getAllChiLeagues3();

	GetLeagueResult4 getAllChiLeagues4();

	GetLeagueResult4 getAllChnLeagues4();

	GetLeagueResult4 getAllEngLeagues4();

	GetLeagueResult5 getAllChiLeagues5();

	GetLeagueResult5 getAllChnLeagues5();

	GetLeagueResult5 getAllEngLeagues5();

	Integer getLeagueSize();

	Integer getMatchSize();

	Boolean getTest();

	Integer getRedSize();

	Integer getYellowSize();

	GetNewsResult getAllChiNews();

	GetNewsResult getAllChnNews();

	GetNewsResult getAllEngNews();

	void addNewsComment(AddNewsCommentRequest req);

	GetNewsCommentResult getNewsComment(GetNewsCommentRequest req);

	/**
	 * like is 2 for a like and 1 for a dislike; in the tests a later call by the same user
	 * replaces that user's earlier one rather than adding to the counts.
	 */
	void likeNews(LikeNewsRequest req);

	/**
	 * Returns 0 when the user has neither liked nor disliked the item.
	 */
	GetLikeNewsResult getLikeNews(GetLikeNewsRequest req);

	GetLeagueResult4 getAllChiStanding4();

	GetLeagueResult4 getAllChnStanding4();

	GetLeagueResult4 getAllEngStanding4();

	GetLeagueResult5 getAllChiStanding5();

	GetLeagueResult5 getAllChnStanding5();

	GetLeagueResult5 getAllEngStanding5();

	void registerWatchList(RegisterRequest req);

	void unregisterAllWatchList(RegisterRequest req);

	void overwriteRegisterWatchList(OverwriteRegisterRequest req);

}
