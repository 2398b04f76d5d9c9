/*
 * Holds one team's line of a league table as fixed values: the constructor takes all nine at once
 * and only getters follow, so a changed table means building new instances.
 */
package com.valbevia.livescore.dto;

import java.io.Serializable;

/**
 * One team's line in a league table.
 */
public class LiveStanding4 implements Serializable {

	private int rank;
	private String teamName;
	private int played;
	private int win;
	private int draw;
	private int lose;
	private int goalsFor;
	private int goalsAgainst;
	private int points;

	/**
	 * Arguments come in table-column order; the tests pass (1, name, 16, 12, 3, 1, 36, 12, 39),
	 * where 12+3+1 gives 16 played and 12*3+3 gives 39 points, but nothing is derived here and
	 * every value is stored as given.
	 */
	public LiveStanding4(int rank, String teamName, int played, int win, int draw, int lose,
			int goalsFor, int goalsAgainst, int points) {
		this.rank = rank;
		this.teamName = teamName;
		this.played = played;
		this.win = win;
		this.draw = draw;
		this.lose = lose;
		this.goalsFor = goalsFor;
		this.goalsAgainst = goalsAgainst;
		this.points = points;
	}

	public int getRank() {
		return rank;
	}

	public String getTeamName() {
		return teamName;
	}

	public int getPlayed() {
		return played;
	}

	public int getWin() {
		return win;
	}

	public int getDraw() {
		return draw;
	}

	public int getLose() {
		return lose;
	}

	public int getGoalsFor() {
		return goalsFor;
	}

	public int getGoalsAgainst() {
		return goalsAgainst;
	}

	public int getPoints() {
		return points;
	}
}
