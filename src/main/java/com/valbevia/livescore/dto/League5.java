/*
 * Holds one league's matches, live standings and descriptive strings, and streams them in a
 * hand-written layout: a match count and the match objects, a standing count and the standing
 * objects, then four strings and a flag. readExternal must consume fields in exactly the order
 * writeExternal produces them.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class League5 implements Externalizable {

	public List<Match5> matches=new ArrayList<Match5>();
	
	public List<LiveStanding5> liveStandings;
	
	public String leagueName;
	
	public String flag;
	
	public String country;
	
	public boolean defaultShow;
	
	public String leagueClass;
	
	/**
	 * Appends in call order, which is also the order the matches are written and read back.
	 */
	public void add(Match5 match){
		matches.add(match);
	}
	
	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		
		// Replaces any list built at construction, so a read object holds only the streamed
		// matches.
		matches=new ArrayList<Match5>();
		
		int mCount=input.readInt();
		
		for(int i=0;i<mCount;i++){
			matches.add((Match5)input.readObject());
		}
		
		int lCount=input.readInt();
		liveStandings=new ArrayList<LiveStanding5>();
		for(int i=0;i<lCount;i++){
			liveStandings.add((LiveStanding5)input.readObject());
		}
		
		leagueName=input.readUTF();
		flag=input.readUTF();
		country=input.readUTF();
		defaultShow=input.readBoolean();
		leagueClass=input.readUTF();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		if(matches!=null){
			output.writeInt(matches.size());
			for(Match5 m:matches){
				output.writeObject(m);
			}
		}else{
			// A null list is written as count 0, so it reads back as an empty list rather than
			// null.
			output.writeInt(0);
		}
		if(liveStandings!=null){
			output.writeInt(liveStandings.size());
			for(LiveStanding5 l:liveStandings){
				output.writeObject(l);
			}
		}else{
			output.writeInt(0);
		}
		
		output.writeUTF(leagueName==null?"":leagueName);
		output.writeUTF(flag==null?"":flag);
		output.writeUTF(country==null?"":country);
		output.writeBoolean(defaultShow);
		output.writeUTF(leagueClass==null?"":leagueClass);
	}

}
