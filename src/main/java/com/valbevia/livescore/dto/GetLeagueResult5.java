/*
 * Externalizable pair of League5 lists encoded as count-prefixed sequences: first listLeague, then
 * listCountry. readExternal reads the two counts and their objects in the order writeExternal
 * wrote them, since that order is the only thing distinguishing the lists in the stream.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class GetLeagueResult5 implements Externalizable {

	private List<League5> listCountry;
	private List<League5> listLeague;

	public List<League5> getListLeague() {
		return listLeague;
	}

	public void setListLeague(List<League5> listLeague) {
		this.listLeague = listLeague;
	}

	public void setListCountry(List<League5> listCountry) {
		this.listCountry = listCountry;
	}

	public List<League5> getListCountry() {
		return listCountry;
	}

	/**
	 * Both lists are rebuilt as new ArrayLists; count 0, which is what a null list is written as,
	 * produces an empty list rather than null.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		listLeague = new ArrayList<League5>();
		listCountry = new ArrayList<League5>();
		int length = in.readInt();
		int i;
		for (i = 0; i < length; i++) {
			listLeague.add((League5) in.readObject());
		}
		length = in.readInt();
		for (i = 0; i < length; i++) {
			listCountry.add((League5) in.readObject());
		}
	}

	/**
	 * The null checks write 0 so the reader still finds a count for each list.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (listLeague != null) {
			out.writeInt(listLeague.size());
			for (League5 league : listLeague) {
				out.writeObject(league);
			}
		} else {
			out.writeInt(0);
		}
		if (listCountry != null) {
			out.writeInt(listCountry.size());
			for (League5 league : listCountry) {
				out.writeObject(league);
			}
		} else {
			out.writeInt(0);
		}
	}

}
