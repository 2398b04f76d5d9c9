/*
 * Holds one match's text fields, including team IDs, flags, kick scores and a video link, and
 * streams them as nineteen UTF strings in a fixed, unlabeled order. League5 writes and reads these
 * objects inside its match list. In the stream, each team ID directly follows its team name, and
 * the two flags come last, after videoLink. readExternal and writeExternal must list the fields in
 * the same sequence.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Match5 implements Externalizable {

	public String leagueName;
	
	public String matchDate;
	
	public String matchID;
	
	public String matchStartTime;
	
	public String matchPlayedTime;
	
	public String homeTeam;
	
	public String homeTeamID;
	
	public String awayTeam;
	
	public String awayTeamID;
	
	public String homeTeamFlag;
	
	public String awayTeamFlag;
	
	public String currentHomeScore;
	
	public String currentAwayScore;
	
	public String halfTimeHomeScore;
	
	public String halfTimeAwayScore;
	
	public String events;
	
	public String KickHomeScore;
	
	public String KickAwayScore;
	
	public String videoLink;

	@Override
	public String toString() {
		
		// Example: league "Cup", start "19:45", teams A and B, scores 2 and 0 give "Cup\n19:45 A 2
		// - 0 B". Null fields print as "null".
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
		// homeTeamID sits between homeTeam and awayTeam in the stream. A reader that skipped it
		// would put the ID into awayTeam and shift every later field by one.
		homeTeamID=input.readUTF();
		awayTeam=input.readUTF();
		awayTeamID=input.readUTF();
		currentHomeScore=input.readUTF();
		currentAwayScore=input.readUTF();
		halfTimeHomeScore=input.readUTF();
		halfTimeAwayScore=input.readUTF();
		events=input.readUTF();
		KickHomeScore=input.readUTF();
		KickAwayScore=input.readUTF();
		videoLink=input.readUTF();
		
		// The flags are read after videoLink because writeExternal writes them last.
		homeTeamFlag=input.readUTF();
		awayTeamFlag=input.readUTF();
	}


	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Each null is written as "", so read objects never hold null strings. A value longer than
		// 65535 encoded bytes makes writeUTF throw.
		output.writeUTF(leagueName==null?"":leagueName);
		output.writeUTF(matchDate==null?"":matchDate);
		output.writeUTF(matchID==null?"":matchID);
		output.writeUTF(matchStartTime==null?"":matchStartTime);
		output.writeUTF(matchPlayedTime==null?"":matchPlayedTime);
		output.writeUTF(homeTeam==null?"":homeTeam);
		output.writeUTF(homeTeamID==null?"":homeTeamID);
		output.writeUTF(awayTeam==null?"":awayTeam);
		output.writeUTF(awayTeamID==null?"":awayTeamID);
		output.writeUTF(currentHomeScore==null?"":currentHomeScore);
		output.writeUTF(currentAwayScore==null?"":currentAwayScore);
		output.writeUTF(halfTimeHomeScore==null?"":halfTimeHomeScore);
		output.writeUTF(halfTimeAwayScore==null?"":halfTimeAwayScore);
		output.writeUTF(events==null?"":events);
		output.writeUTF(KickHomeScore==null?"":KickHomeScore);
		output.writeUTF(KickAwayScore==null?"":KickAwayScore);
		output.writeUTF(videoLink==null?"":videoLink);
		output.writeUTF(homeTeamFlag==null?"":homeTeamFlag);
		output.writeUTF(awayTeamFlag==null?"":awayTeamFlag);
	}

}
