/*
 * Click listener that opens a StandingDialog for one league. setData must be called before the
 * first click, or the dialog receives a null title and null standings.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.view.View;

import com.valbevia.livescore.dto.LiveStanding4;

import java.util.List;

public class LeagueRowClick implements android.view.View.OnClickListener {
	private String title;
	private List<LiveStanding4> standing;
	private Context context;

	public LeagueRowClick(Context c){
		this.context = c;
	}
	
	public void setData(String league, List<LiveStanding4> _standing) {
		this.title = league;
		this.standing = _standing;
	}

	public void onClick(View v) {
		StandingDialog d = new StandingDialog(context, title, standing);
		d.show();
	}
}
