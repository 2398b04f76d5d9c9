/*
 * Builds a table row for one match event: a time cell with a minute mark, an event cell, and a
 * player cell that holds the name next to an icon. The event code picks the icon: Y gives a yellow
 * card, R a red card, and anything else a ball, with the code shown in orange brackets. A home
 * player of "-" marks an away event, so the cell aligns right with the name before the icon;
 * otherwise it aligns left with the icon first.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class EventRow extends TableRow{
	/**
	 * Fixed pixel widths shared by every row keep the columns lined up down the table, while
	 * heights wrap their content.
	 */
	private static final TableRow.LayoutParams TIMECELLPARAMS;
	private static final TableRow.LayoutParams EVENTCELLPARAMS;
	private static final TableRow.LayoutParams PLAYERCELLPARAMS;
	
	static{
		TIMECELLPARAMS = new TableRow.LayoutParams(20, ViewGroup.LayoutParams.WRAP_CONTENT);
		EVENTCELLPARAMS = new TableRow.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT);
		PLAYERCELLPARAMS = new TableRow.LayoutParams(210, ViewGroup.LayoutParams.WRAP_CONTENT);
		
	}
	
	public EventRow(Context context, String time, String whatEvent, String homeP, String awayP) {
		super(context);
		
		this.setLayoutParams(Livescore.WIDTHFILL_HEIGHTWRAP);
		
		TextView timeCell = new TextView(context);
		TextView eventCell = new TextView(context);
		LinearLayout playerCell = new LinearLayout(context);
		TextView player = new TextView(context);
		
		player.setTextColor(Color.WHITE);
		
		timeCell.setLayoutParams(TIMECELLPARAMS);
		timeCell.setTextColor(Color.WHITE);
		timeCell.setGravity(Gravity.LEFT);
		
		eventCell.setLayoutParams(EVENTCELLPARAMS);
		// Card rows never set text here, so for them this column stays empty at its fixed width.
		eventCell.setGravity(Gravity.CENTER);
		
		playerCell.setLayoutParams(PLAYERCELLPARAMS);
		
		
		// A time of "45" is shown as 45'.
		timeCell.setText(time+"'");
		
		if(whatEvent.equalsIgnoreCase("Y")){
			if(homeP.equalsIgnoreCase("-")){
				player.setText(awayP);
				playerCell.setGravity(Gravity.RIGHT);
				playerCell.addView(player);
				playerCell.addView(new MyImg(context, Livescore.YELLOW_CARD, 1, 4, 0, 0));
			}
			else{
				player.setText(homeP);
				playerCell.setGravity(Gravity.LEFT);
				playerCell.addView(new MyImg(context, Livescore.YELLOW_CARD, 0, 4, 1, 0));
				playerCell.addView(player);
			}
		}
		else if(whatEvent.equalsIgnoreCase("R")){
			if(homeP.equalsIgnoreCase("-")){
				player.setText(awayP);
				playerCell.setGravity(Gravity.RIGHT);
				playerCell.addView(player);
				playerCell.addView(new MyImg(context, Livescore.RED_CARD, 1, 4, 0, 0));
			}
			else{
				player.setText(homeP);
				playerCell.setGravity(Gravity.LEFT);
				playerCell.addView(new MyImg(context, Livescore.RED_CARD, 0, 4, 1, 0));
				playerCell.addView(player);
			}
		}
		else{
			eventCell.setText("["+whatEvent+"]");
			eventCell.setTextColor(Color.rgb(255, 153, 0));
			
			if(homeP.equalsIgnoreCase("-")){
				player.setText(awayP);
				playerCell.setGravity(Gravity.RIGHT);
				playerCell.addView(player);
				playerCell.addView(new MyImg(context, Livescore.BALL, 1, 4, 0, 0));
			}
			else{
				player.setText(homeP);
				playerCell.setGravity(Gravity.LEFT);
				playerCell.addView(new MyImg(context, Livescore.BALL, 0, 4, 1, 0));
				playerCell.addView(player);
			}
		}
		
		// A "-" placeholder in the chosen player, as when both sides are "-", is blanked so only
		// the icon shows.
		if(((String) player.getText()).equalsIgnoreCase("-")){
			player.setText("");
		}
		
		this.addView(timeCell);
		this.addView(eventCell);
		this.addView(playerCell);

	}

}
