/*
 * Simple holder for one list entry, filled field by field by the code that uses it; rowType tells
 * whether it holds league heading data (LEAGUE_ROW) or match data (MATCH_ROW), and standing can
 * hold a list of LiveStanding4 records.
 */
package com.valbevia.livescore2;

import com.valbevia.livescore.dto.LiveStanding4;

import java.util.List;

public class LivescoreData
{
	 public static final int LEAGUE_ROW = 0;
	 public static final int MATCH_ROW = 1;
	
	 /**
	  * Separate codes 1 to 14, in groups of four, four, four and two; this class never refers to
	  * them.
	  */
	 public static final int WH1 = 1;
	 public static final int WH2 = 2;
	 public static final int WH3 = 3;
	 public static final int WH4 = 4;
	
	 public static final int GRD1 = 5;
	 public static final int GRD2 = 6;
	 public static final int GRD3 = 7;
	 public static final int GRD4 = 8;
	 
	 public static final int GRL1 = 9;
	 public static final int GRL2 = 10;
	 public static final int GRL3 = 11;
	 public static final int GRL4 = 12;
	 
	 public static final int BK1 = 13;
	 public static final int BK2 = 14;
	 
	 public int rowType;
	 
	 public String leagueName;
	 public String flag;
	 public String matchDate;
	 
	 public String playedTime;

	 public String startTime;

	 public String homeTeam;
	 public String homeFlag;
	 public String homeScore;
	 public String homeHTScore;
	
	 public String awayTeam;
	 public String awayFlag;
	 public String awayScore;
	 public String awayHTScore;
	
	 public String events;
	
	 public int bgImg;
	 
	 public List<LiveStanding4> standing;
	 
	 public LivescoreData()
	 {
		 
	 }
	 
	 
}
