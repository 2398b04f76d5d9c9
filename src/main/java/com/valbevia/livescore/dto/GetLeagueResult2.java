/*
 * Externalizable holder for two League2 lists that defines its own wire format. writeExternal
 * emits an int count and that many objects for listLeague, then the same for listCountry.
 * readExternal consumes them in that exact order, since nothing in the stream labels the lists.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class GetLeagueResult2 implements Externalizable {

	private List<League2> listCountry;
	private List<League2> listLeague;

	public List<League2> getListLeague() {
		return listLeague;
	}

	public void setListLeague(List<League2> listLeague) {
		this.listLeague = listLeague;
	}

	public void setListCountry(List<League2> listCountry) {
		this.listCountry = listCountry;
	}

	public List<League2> getListCountry() {
		return listCountry;
	}

	/**
	 * Both lists are always replaced by new ArrayLists, so a null list written as count 0 comes
	 * back empty, not null. A negative count yields an empty list because the loop does not run.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		listLeague = new ArrayList<League2>();
		listCountry = new ArrayList<League2>();
		int length = in.readInt();
		int i;
		for (i = 0; i < length; i++) {
			listLeague.add((League2) in.readObject());
		}
		length = in.readInt();
		for (i = 0; i < length; i++) {
			listCountry.add((League2) in.readObject());
		}
	}

	/**
	 * Swapping these two blocks would make the reader fill each list with the other's entries.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (listLeague != null) {
			out.writeInt(listLeague.size());
			for (League2 league : listLeague) {
				out.writeObject(league);
			}
		} else {
			out.writeInt(0);
		}
		if (listCountry != null) {
			out.writeInt(listCountry.size());
			for (League2 league : listCountry) {
				out.writeObject(league);
			}
		} else {
			out.writeInt(0);
		}
	}

}
