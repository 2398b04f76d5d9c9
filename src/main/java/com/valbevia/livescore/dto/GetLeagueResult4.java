/*
 * Externalizable pair of League4 lists. On the wire it is the listLeague count followed by its
 * objects, then the listCountry count followed by its objects. The reader relies on that order
 * alone to tell the two lists apart, so writeExternal and readExternal must change together.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class GetLeagueResult4 implements Externalizable {

	private List<League4> listCountry;
	private List<League4> listLeague;

	public List<League4> getListLeague() {
		return listLeague;
	}

	public void setListLeague(List<League4> listLeague) {
		this.listLeague = listLeague;
	}

	public void setListCountry(List<League4> listCountry) {
		this.listCountry = listCountry;
	}

	public List<League4> getListCountry() {
		return listCountry;
	}

	/**
	 * Starts from new empty ArrayLists, so the result is never null even when the sender had null
	 * lists, which are written as count 0.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		listLeague = new ArrayList<League4>();
		listCountry = new ArrayList<League4>();
		int length = in.readInt();
		int i;
		for (i = 0; i < length; i++) {
			listLeague.add((League4) in.readObject());
		}
		length = in.readInt();
		for (i = 0; i < length; i++) {
			listCountry.add((League4) in.readObject());
		}
	}

	/**
	 * Writing listCountry first would silently swap the two lists when read back.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (listLeague != null) {
			out.writeInt(listLeague.size());
			for (League4 league : listLeague) {
				out.writeObject(league);
			}
		} else {
			out.writeInt(0);
		}
		if (listCountry != null) {
			out.writeInt(listCountry.size());
			for (League4 league : listCountry) {
				out.writeObject(league);
			}
		} else {
			out.writeInt(0);
		}
	}

}
