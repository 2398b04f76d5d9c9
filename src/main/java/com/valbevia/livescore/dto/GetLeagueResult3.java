/*
 * Externalizable pair of League3 lists with a fixed field order. The league list's count and
 * entries come first, then the country list's count and entries. readExternal must read in the
 * same sequence writeExternal writes, because the stream carries only counts and objects, no field
 * names.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class GetLeagueResult3 implements Externalizable {

	private List<League3> listCountry;
	private List<League3> listLeague;

	public List<League3> getListLeague() {
		return listLeague;
	}

	public void setListLeague(List<League3> listLeague) {
		this.listLeague = listLeague;
	}

	public void setListCountry(List<League3> listCountry) {
		this.listCountry = listCountry;
	}

	public List<League3> getListCountry() {
		return listCountry;
	}

	/**
	 * Fresh ArrayLists replace both fields before reading, so each list is non-null afterwards; a
	 * null list written as 0 comes back as an empty one.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		listLeague = new ArrayList<League3>();
		listCountry = new ArrayList<League3>();
		int length = in.readInt();
		int i;
		for (i = 0; i < length; i++) {
			listLeague.add((League3) in.readObject());
		}
		length = in.readInt();
		for (i = 0; i < length; i++) {
			listCountry.add((League3) in.readObject());
		}
	}

	/**
	 * A null list is written as count 0, so readers never see a null marker.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (listLeague != null) {
			out.writeInt(listLeague.size());
			for (League3 league : listLeague) {
				out.writeObject(league);
			}
		} else {
			out.writeInt(0);
		}
		if (listCountry != null) {
			out.writeInt(listCountry.size());
			for (League3 league : listCountry) {
				out.writeObject(league);
			}
		} else {
			out.writeInt(0);
		}
	}

}
