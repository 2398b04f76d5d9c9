/*
 * Serializable league record holding matches, live standings, name, flag, country and a
 * default-show flag. add appends to matches, which starts as an empty list.
 */
package com.valbevia.livescore.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class League implements Serializable {

	private static final long serialVersionUID = 2626038976669025598L;
	public List<Match> matches = new ArrayList<Match>();
	public List<LiveStanding> liveStandings;
	public String leagueName;
	public String flag;
	public String country;
	public boolean defaultShow;

	public void add(Match match) {
		matches.add(match);
	}

}
