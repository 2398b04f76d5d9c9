/*
 * Serializable holder for two League lists, country entries and league entries. Default Java
 * serialization writes both fields, and the fixed serialVersionUID must match on both ends for
 * reading to succeed.
 */
package com.valbevia.livescore.dto;

import java.io.Serializable;
import java.util.List;

public class GetLeagueResult implements Serializable {

	private static final long serialVersionUID = 7407716214564992314L;
	private List<League> listCountry;
	private List<League> listLeague;

	public List<League> getListLeague() {
		return listLeague;
	}

	public void setListLeague(List<League> listLeague) {
		this.listLeague = listLeague;
	}

	public void setListCountry(List<League> listCountry) {
		this.listCountry = listCountry;
	}

	public List<League> getListCountry() {
		return listCountry;
	}

}
