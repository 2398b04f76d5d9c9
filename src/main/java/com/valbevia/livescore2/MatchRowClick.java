/*
 * Click listener for a match row that copies the LivescoreData fields set by setData into intent
 * extras and opens MatchDetails; setData must be called before any click, and the key names must
 * match those MatchDetails reads.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MatchRowClick implements View.OnClickListener {
	private Context context;
	private LivescoreData data;

	public MatchRowClick(Context c) {
		context = c;
	}

	public void setData(LivescoreData _data) {
		this.data = _data;
	}

	@Override
	public void onClick(View v) {
		Intent matchDetailsIntent = new Intent(context, MatchDetails.class);
		Bundle b = new Bundle();
		b.putString("HOME", data.homeTeam);
		b.putString("AWAY", data.awayTeam);
		b.putString("HOMEFLAG", data.homeFlag);
		b.putString("AWAYFLAG", data.awayFlag);
		b.putString("TIME", data.startTime);
		b.putString("DATE", data.matchDate);
		b.putString("HOMESOCRE", data.homeScore);
		b.putString("AWAYSOCRE", data.awayScore);
		b.putString("HOMEHTSOCRE", data.homeHTScore);
		b.putString("AWAYHTSOCRE", data.awayHTScore);
		b.putString("EVENTS", data.events);
		matchDetailsIntent.putExtras(b);
		context.startActivity(matchDetailsIntent);
	}

}
