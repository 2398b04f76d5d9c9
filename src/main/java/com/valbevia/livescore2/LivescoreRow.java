/*
 * Builds, in code, a two-part table entry: a league heading line with flag, name and date, and
 * under it a black match line with a time cell and a team cell that stacks home over away. The
 * caller fills the public view fields. The click, long-click and league-click listeners are
 * created once here and kept in public fields so the caller can reach them. Both lines are added
 * to the table in every case; rowType and the LEAGUE_ROW and MATCH_ROW codes are for the caller to
 * act on.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class LivescoreRow extends TableLayout
{
	public TextView date;
	public TextView leagueName;
	public ImageView leagueFlag;
	
	public TextView timeCell;
	
	public TableLayout teamCell;
	
	public LinearLayout homeCell;
	public ImageView homeFlag;
	public TextView homeTeam;
	public TextView homeScore;
	
	public LinearLayout awayCell;
	public ImageView awayFlag;
	public TextView awayTeam;	
	public TextView awayScore;
		
	public static final int LEAGUE_ROW = 0;
	public static final int MATCH_ROW = 1;
	public LinearLayout leagueRow;
	public TableRow matchRow;
	
	public String country;
	
	public int rowType;
	
	public MatchRowClick matchRowClick;
	public MatchRowLongClick matchRowLongClick;
	public LeagueRowClick leagueRowClick;
	
	public LivescoreRow(Context context)
	{
		super(context);
		
		this.leagueRow = new LinearLayout(context);
		this.leagueRow.setLayoutParams(Livescore.WIDTHFILL_HEIGHTWRAP);
			
		this.leagueFlag = new ImageView(context);
		this.leagueFlag.setPadding(5,5,5,0);
		
		this.leagueName = new TextView(context);
		this.leagueName.setGravity(Gravity.CENTER_VERTICAL);
		this.leagueName.setPadding(0,3,5,3);
		this.leagueName.setTextColor(Color.WHITE);
		this.leagueName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		this.leagueName.setTextSize(13);
		// The fixed width leaves the rest of the line for the right-aligned date.
		this.leagueName.setWidth(250);
		
		this.date = new TextView(context);
		this.date.setTextSize(11);
		this.date.setTextColor(Color.WHITE);
	    this.date.setGravity(Gravity.RIGHT);
		
		this.leagueRow.addView(this.leagueFlag);
		this.leagueRow.addView(this.leagueName);
		this.leagueRow.addView(this.date);

		this.leagueRowClick = new LeagueRowClick(context);
		// This listener covers only the heading line; the match line gets its own click and
		// long-click listeners below.
		this.leagueRow.setOnClickListener(this.leagueRowClick);
			
		this.matchRow = new TableRow(context);
		this.matchRow.setBackgroundColor(Color.BLACK);
		this.matchRow.setLayoutParams(Livescore.WIDTHFILL_HEIGHTWRAP);
		
		this.timeCell = new TextView(context);
		// A fixed width keeps the time column the same in every row, so the team cells line up.
		this.timeCell.setWidth(55);
		this.timeCell.setLayoutParams(Livescore.TABLE_WIDTHWRAP_HEIGHTFILL);
		this.timeCell.setTextSize(12);
		this.timeCell.setTextColor(Color.WHITE);
		this.timeCell.setGravity(Gravity.CENTER);
				
		this.teamCell = new TableLayout(context);
		this.teamCell.setLayoutParams(Livescore.TEAMCELLS_PARAMS);
		
		this.homeCell = new LinearLayout(context);
		// Each team line is full width and 23 high, so the home and away lines stack into a team
		// cell of fixed height.
		this.homeCell.setLayoutParams(new TableLayout.LayoutParams
				(TableLayout.LayoutParams.FILL_PARENT,23));
		this.homeFlag = new ImageView(context);
		this.homeFlag.setPadding(0,6,2,3);
		
		this.homeTeam = new TextView(context);
		this.homeTeam.setTextSize(13);
		this.homeTeam.setTextColor(Color.WHITE);
		this.homeTeam.setPadding(0,5,0,0);
		this.homeTeam.setLayoutParams(Livescore.TABLE_WIDTHWRAP_HEIGHTFILL);
		this.homeTeam.setMaxLines(1);
		this.homeTeam.setTextSize(11);
	
		this.awayCell = new LinearLayout(context);
		this.awayCell.setLayoutParams(new TableLayout.LayoutParams
				(TableLayout.LayoutParams.FILL_PARENT,23));
		this.awayFlag = new ImageView(context);
		this.awayFlag.setPadding(0,6,2,3);
		
		this.awayTeam = new TextView(context);
		this.awayTeam.setTextSize(13);
		this.awayTeam.setTextColor(Color.WHITE);
		this.awayTeam.setPadding(0,5,0,0);
		this.awayTeam.setLayoutParams(Livescore.TABLE_WIDTHWRAP_HEIGHTFILL);
		this.awayTeam.setMaxLines(1);
		this.awayTeam.setTextSize(11);

		this.homeScore = new TextView(context);
		this.homeScore.setGravity(Gravity.RIGHT);
		this.homeScore.setPadding(0,5,0,0);
		this.homeScore.setTextSize(13);
		this.homeScore.setTextColor(Color.WHITE);
		// Full-width params together with right gravity push the score to the right end of its
		// line.
		this.homeScore.setLayoutParams(Livescore.WIDTHFILL_HEIGHTFILL);
		
		this.awayScore = new TextView(context);
		this.awayScore.setGravity(Gravity.RIGHT);
		this.awayScore.setPadding(0,5,0,0);
		this.awayScore.setTextSize(13);
		this.awayScore.setTextColor(Color.WHITE);
		this.awayScore.setLayoutParams(Livescore.WIDTHFILL_HEIGHTFILL);

		
		// Each team line holds its score view.
		this.homeCell.addView(this.homeScore);
    
		this.awayCell.addView(this.awayScore);

		this.teamCell.addView(this.homeCell);
		this.teamCell.addView(this.awayCell);

		this.matchRow.addView(this.timeCell);
		this.matchRow.addView(this.teamCell);

		this.timeCell.setTypeface(null,Typeface.BOLD);
		this.homeTeam.setTypeface(null, Typeface.BOLD);
		this.awayTeam.setTypeface(null, Typeface.BOLD);
		this.homeScore.setTypeface(null,Typeface.BOLD);
		this.awayScore.setTypeface(null,Typeface.BOLD);	
		
		this.matchRowClick = new MatchRowClick(context);
		this.matchRow.setOnClickListener(this.matchRowClick);
		
		// Uses the overridable factory so a subclass can provide its own long-click listener; the
		// call runs inside this constructor, before any subclass field initialisers.
		this.matchRowLongClick = createRowLongClick(context); 
		this.matchRow.setOnLongClickListener(this.matchRowLongClick);
				
		this.addView(this.leagueRow);
		this.addView(this.matchRow);
	}
	
	/**
	 * Public and not final, so subclasses may override it; an override must not depend on its own
	 * instance fields, which are not set yet when the constructor calls it.
	 */
	public MatchRowLongClick createRowLongClick(Context context)
	{
		return new MatchRowLongClick(context);
	}
	
}
