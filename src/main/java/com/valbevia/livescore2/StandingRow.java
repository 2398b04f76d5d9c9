/*
 * One league-table row for a single team, laying out rank, name, played, won, drawn, lost, goals
 * for, goals against and points in TextViews that reuse StandingDialog's column params and
 * styling. The rc row index picks the stripe: even rows get a light grey background, odd rows keep
 * the parent's white.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.valbevia.livescore.dto.LiveStanding4;

public class StandingRow extends TableRow{
	/**
	 * Same size as StandingDialog's header TEXT_SIZE so header and body text match.
	 */
	int TEXT_SIZE = 11;
	public StandingRow(Context context,LiveStanding4 standing,int rc){
		super( context );
		this.setLayoutParams( Livescore.WIDTHFILL_HEIGHTWRAP );
        TextView rank = new TextView( context );
        TextView team = new TextView( context );
        TextView played = new TextView( context );
        TextView win = new TextView( context );
        TextView draw = new TextView( context );
        TextView lose = new TextView( context );
        TextView goalFor = new TextView( context );
        TextView goalAgainst = new TextView( context );
        TextView points = new TextView( context );
        
		rank.setLayoutParams( StandingDialog.RANKPARAMS);
    	team.setLayoutParams( StandingDialog.TEAMPARAMS );
    	played.setLayoutParams( StandingDialog.PLAYEDPARAMS);
    	win.setLayoutParams( StandingDialog.WINPARAMS);
    	draw.setLayoutParams( StandingDialog.DRAWPARAMS );
    	lose.setLayoutParams( StandingDialog.LOSEPARAMS );
    	goalFor.setLayoutParams(StandingDialog.GFPARAMS );
    	goalAgainst.setLayoutParams( StandingDialog.GAPARAMS );
    	points.setLayoutParams(StandingDialog.POINTSPARAMS );
    	rank.setGravity(Gravity.LEFT);
    	team.setGravity(Gravity.LEFT);
    	played.setGravity(Gravity.RIGHT);
    	win.setGravity(Gravity.RIGHT);
    	draw.setGravity(Gravity.RIGHT);
    	lose.setGravity(Gravity.RIGHT);
    	goalFor.setGravity(Gravity.RIGHT);
    	goalAgainst.setGravity(Gravity.RIGHT);
    	points.setGravity(Gravity.RIGHT);
    	// Numbers go through String.valueOf; a plain int passed to setText would be read as a
    	// string resource id.
    	rank.setText( String.valueOf( standing.getRank() ) );
    	team.setText( standing.getTeamName() );
    	
    	played.setText( String.valueOf ( standing.getPlayed() ) );
    	win.setText( String.valueOf( standing.getWin() ) );
    	draw.setText( String.valueOf( standing.getDraw() ) );
    	lose.setText( String.valueOf( standing.getLose() ) );
    	goalFor.setText( String.valueOf( standing.getGoalsFor() ) );
    	goalAgainst.setText( String.valueOf( standing.getGoalsAgainst() ) );
    	points.setText( String.valueOf( standing.getPoints() ) );
    	rank.setTextSize(TEXT_SIZE);
    	team.setTextSize(TEXT_SIZE);
    	played.setTextSize(TEXT_SIZE);
    	win.setTextSize(TEXT_SIZE);
    	draw.setTextSize(TEXT_SIZE);
    	lose.setTextSize(TEXT_SIZE);
    	goalFor.setTextSize(TEXT_SIZE);
    	goalAgainst.setTextSize(TEXT_SIZE);
    	points.setTextSize(TEXT_SIZE);
    	rank.setTextColor(Color.BLACK);
    	team.setTextColor(Color.BLACK);
    	played.setTextColor(Color.BLACK);
    	win.setTextColor(Color.BLACK);
    	draw.setTextColor(Color.BLACK);
    	lose.setTextColor(Color.BLACK);
    	goalFor.setTextColor(Color.BLACK);
    	goalAgainst.setTextColor(Color.BLACK);
    	points.setTextColor(Color.BLACK);
    	// Rank and team name are bold here, while the header bolds only the team label.
    	rank.setTypeface( null , Typeface.BOLD );
    	team.setTypeface( null , Typeface.BOLD );
    	points.setPadding(0,0,3,0);
    	this.addView( rank );
    	this.addView( team );
    	this.addView( played );
    	this.addView( win );
    	this.addView( draw );
    	this.addView( lose );
    	this.addView( goalFor );
    	this.addView( goalAgainst );
    	this.addView( points );
    	// One pixel above and below separates stripes without gaps in the background colour.
    	this.setPadding( 0 , 1 , 0 , 1 );
        // rc 0, 2, 4 are grey; 1, 3, 5 show the table background.
        if( rc % 2 == 0 )
        	this.setBackgroundColor( Color.LTGRAY );
	}
}
