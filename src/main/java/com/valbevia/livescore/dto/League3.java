/*
 * Externalizable league record like League2 with one more string, leagueClass. Counts and objects
 * for matches and standings come first, then leagueName, flag, country and defaultShow, and
 * finally leagueClass. Reader and writer must keep this exact order, since nothing in the stream
 * labels the fields.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class League3 implements Externalizable {

	public List<Match3> matches = new ArrayList<Match3>();
	public List<LiveStanding3> liveStandings;
	public String leagueName;
	public String flag;
	public String country;
	public boolean defaultShow;
	public String leagueClass;

	public void add(Match3 match) {
		matches.add(match);
	}

	/**
	 * Rebuilds both lists as fresh ArrayLists, so a null list sent as count 0 arrives empty, and a
	 * null string arrives as "".
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		matches = new ArrayList<Match3>();
		int length = in.readInt();
		int i;
		for (i = 0; i < length; i++) {
			matches.add((Match3) in.readObject());
		}
		length = in.readInt();
		liveStandings = new ArrayList<LiveStanding3>();
		for (i = 0; i < length; i++) {
			liveStandings.add((LiveStanding3) in.readObject());
		}
		leagueName = in.readUTF();
		flag = in.readUTF();
		country = in.readUTF();
		defaultShow = in.readBoolean();
		leagueClass = in.readUTF();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (matches != null) {
			out.writeInt(matches.size());
			for (Match3 match : matches) {
				out.writeObject(match);
			}
		} else {
			out.writeInt(0);
		}
		if (liveStandings != null) {
			out.writeInt(liveStandings.size());
			for (LiveStanding3 liveStanding : liveStandings) {
				out.writeObject(liveStanding);
			}
		} else {
			out.writeInt(0);
		}
		out.writeUTF(leagueName == null ? "" : leagueName);
		out.writeUTF(flag == null ? "" : flag);
		out.writeUTF(country == null ? "" : country);
		out.writeBoolean(defaultShow);
		// leagueClass is read last, so it must stay the last field written. writeUTF cannot take
		// null, hence the "" substitute.
		out.writeUTF(leagueClass == null ? "" : leagueClass);
	}

}
