/*
 * Externalizable league record with a hand-written format. It writes the match count and matches,
 * then the standings count and standings. It then writes leagueName, flag and country as UTF
 * strings and defaultShow as a boolean. readExternal reads the fields in the same order
 * writeExternal writes them.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class League2 implements Externalizable {

	public List<Match2> matches = new ArrayList<Match2>();
	public List<LiveStanding2> liveStandings;
	public String leagueName;
	public String flag;
	public String country;
	public boolean defaultShow;

	public void add(Match2 match) {
		matches.add(match);
	}

	/**
	 * Both lists come back as new non-null ArrayLists, and null strings come back as empty
	 * strings, because writeExternal sends 0 and "" for nulls.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		matches = new ArrayList<Match2>();
		int length = in.readInt();
		int i;
		for (i = 0; i < length; i++) {
			matches.add((Match2) in.readObject());
		}
		length = in.readInt();
		liveStandings = new ArrayList<LiveStanding2>();
		for (i = 0; i < length; i++) {
			liveStandings.add((LiveStanding2) in.readObject());
		}
		leagueName = in.readUTF();
		flag = in.readUTF();
		country = in.readUTF();
		defaultShow = in.readBoolean();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (matches != null) {
			out.writeInt(matches.size());
			for (Match2 match : matches) {
				out.writeObject(match);
			}
		} else {
			out.writeInt(0);
		}
		if (liveStandings != null) {
			out.writeInt(liveStandings.size());
			for (LiveStanding2 liveStanding : liveStandings) {
				out.writeObject(liveStanding);
			}
		} else {
			out.writeInt(0);
		}
		// writeUTF throws NullPointerException on null, hence the empty-string substitutes.
		out.writeUTF(leagueName == null ? "" : leagueName);
		out.writeUTF(flag == null ? "" : flag);
		out.writeUTF(country == null ? "" : country);
		out.writeBoolean(defaultShow);
	}

}
