/*
 * Holds one match's text fields, including team flags, kick scores and a video link, and streams
 * them as seventeen UTF strings with no labels or count. The stream order differs from the
 * declaration order: in both readExternal and writeExternal, the two flag fields come last, after
 * videoLink. toString prints the league on one line, then the start time, teams and current score
 * on the next.
 */
package com.valbevia.livescore.dto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Match4 implements Externalizable {

	public String leagueName;
	
	public String matchDate;
	
	public String matchID;
	
	public String matchStartTime;
	
	public String matchPlayedTime;
	
	public String homeTeam;
	
	public String awayTeam;
	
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
		
		// Example: league "Cup", start "21:00", teams A and B, scores 1 and 1 give "Cup\n21:00 A 1
		// - 1 B".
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
		KickHomeScore=input.readUTF();
		KickAwayScore=input.readUTF();
		videoLink=input.readUTF();
		
		// The flags are read after videoLink because writeExternal writes them last. Moving this
		// pair without moving the writes would swap values between fields.
		homeTeamFlag=input.readUTF();
		awayTeamFlag=input.readUTF();
	}


	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Null is written as "", so a round trip turns null into an empty string. writeUTF throws
		// if an encoded string exceeds 65535 bytes.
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
		output.writeUTF(KickHomeScore==null?"":KickHomeScore);
		output.writeUTF(KickAwayScore==null?"":KickAwayScore);
		output.writeUTF(videoLink==null?"":videoLink);
		// Written last to match the read order. The declaration order of the fields has no effect
		// on the stream.
		output.writeUTF(homeTeamFlag==null?"":homeTeamFlag);
		output.writeUTF(awayTeamFlag==null?"":awayTeamFlag);
	}

}
