/*
 * Carries one match's text fields and writes them as twelve UTF strings in a fixed order, then
 * reads them back in that same order. toString gives a two-line summary. The stream holds no field
 * names or count, so adding, removing or reordering a write without the matching read shifts every
 * later value.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Match2 implements Externalizable {

	public String leagueName;
	
	public String matchDate;
	
	public String matchID;
	
	public String matchStartTime;
	
	public String matchPlayedTime;
	
	public String homeTeam;
	
	public String awayTeam;
	
	public String currentHomeScore;
	
	public String currentAwayScore;
	
	public String halfTimeHomeScore;
	
	public String halfTimeAwayScore;
	
	public String events;

	@Override
	public String toString() {
		
		// Example: league "Cup", start "20:00", teams A and B, scores 2 and 1 give "Cup\n20:00 A 2
		// - 1 B". A null field prints as "null".
		return leagueName+"\n"+matchStartTime+" "+homeTeam+" "+currentHomeScore+" - "+currentAwayScore+" "+awayTeam;
	}
	
	
	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		
		leagueName=input.readUTF();
		matchDate=input.readUTF();
		matchID=input.readUTF();
		matchStartTime=input.readUTF();
		matchPlayedTime=input.readUTF();
		homeTeam=input.readUTF();
		awayTeam=input.readUTF();
		currentHomeScore=input.readUTF();
		currentAwayScore=input.readUTF();
		halfTimeHomeScore=input.readUTF();
		halfTimeAwayScore=input.readUTF();
		events=input.readUTF();
		

	}


	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Null is written as an empty string, so after a round trip the field is "" rather than
		// null. writeUTF fails on any string whose encoded form exceeds 65535 bytes.
		output.writeUTF(leagueName==null?"":leagueName);
		output.writeUTF(matchDate==null?"":matchDate);
		output.writeUTF(matchID==null?"":matchID);
		output.writeUTF(matchStartTime==null?"":matchStartTime);
		output.writeUTF(matchPlayedTime==null?"":matchPlayedTime);
		output.writeUTF(homeTeam==null?"":homeTeam);
		output.writeUTF(awayTeam==null?"":awayTeam);
		output.writeUTF(currentHomeScore==null?"":currentHomeScore);
		output.writeUTF(currentAwayScore==null?"":currentAwayScore);
		output.writeUTF(halfTimeHomeScore==null?"":halfTimeHomeScore);
		output.writeUTF(halfTimeAwayScore==null?"":halfTimeAwayScore);
		output.writeUTF(events==null?"":events);
	}

}
