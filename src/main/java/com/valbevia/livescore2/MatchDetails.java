/*
 * Builds the match detail screen in code from string extras: flags around the current score, team
 * names around the half-time score, the start time converted from UTC to device time, and, when
 * the events string is not empty, a scrolling table of events. getFlag turns a team name into a
 * bundled flag image, and parseEvent splits the events string into EventRow rows appended to
 * eventsTable, which onCreate creates just before calling it.
 */
package com.valbevia.livescore2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class MatchDetails extends Activity {
	/**
	 * Filled by parseEvent; only exists when the match has events.
	 */
	private TableLayout eventsTable;
	/**
	 * Parses the incoming start time, which is UTC once onCreate sets its zone; the year field
	 * exists because the date extra carries no year.
	 */
	SimpleDateFormat sdfGMT=new SimpleDateFormat("yyyy dd-MMM HH:mm", Locale.UK);
	/**
	 * No zone is set, so formatting uses the device default zone: 19:45 UTC shows as 21:45 on a
	 * UTC+2 device.
	 */
	SimpleDateFormat sdflocal=new SimpleDateFormat(" HH:mm, dd-MMM", Locale.UK);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TableLayout table = new TableLayout(this);
		sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
		table.setLayoutParams(Livescore.TABLE_WIDTHWRAP_HEIGHWRAP);
		Bundle b = getIntent().getExtras();
		String homeTeamText = b.getString("HOME");
		String awayTeamText = b.getString("AWAY");
		String homeFlag = b.getString("HOMEFLAG");
		String awayFlag = b.getString("AWAYFLAG");
		
		String time = b.getString("TIME");
		String date = b.getString("DATE");
		// These extra keys, spelled as they are, must match those written in
		// MatchRowClick.onClick.
		String homeScore = b.getString("HOMESOCRE");
		String awayScore = b.getString("AWAYSOCRE");
		String homeHTScore = b.getString("HOMEHTSOCRE");
		String awayHTScore = b.getString("AWAYHTSOCRE");
		String events = b.getString("EVENTS");

		TextView homeTeam;
		TextView awayTeam;
		TextView currentScore;
		TextView HTScore;
		TextView matchDate;
		StringBuilder sb=new StringBuilder();
		sb.delete(0, sb.length());

		// Match details
		TableLayout teamRow = new TableLayout(this);
		teamRow.setBackgroundResource(R.drawable.matchdetailsbg);
		teamRow.setLayoutParams(Livescore.WIDTHFILL_HEIGHTWRAP);

		TableRow firstRow = new TableRow(this);
		firstRow.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));

		ImageView homeFlagImg = new ImageView(this);
		homeFlagImg.setImageBitmap(this.getFlag(homeFlag));
		// Padding values here and below are pixels; text sizes are scaled pixels.
		homeFlagImg.setPadding(45, 10, 45, 10);

		currentScore = new TextView(this);
		currentScore.setText(homeScore + " - " + awayScore);
		currentScore.setGravity(Gravity.CENTER_VERTICAL);
		currentScore.setTextSize(24);
		currentScore.setTypeface(null, Typeface.BOLD);
		currentScore.setPadding(0, 15, 0, 0);
		currentScore.setTextColor(Color.BLACK);

		ImageView awayFlagImg = new ImageView(this);
		awayFlagImg.setImageBitmap(this.getFlag(awayFlag));
		awayFlagImg.setPadding(45, 10, 45, 10);

		firstRow.addView(homeFlagImg);
		firstRow.addView(currentScore);
		firstRow.addView(awayFlagImg);

		TableRow secondRow = new TableRow(this);
		secondRow.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));

		homeTeam = new TextView(this);
		homeTeam.setText(homeTeamText);
		homeTeam.setTextSize(18);
		homeTeam.setTypeface(null, Typeface.BOLD);
		homeTeam.setGravity(Gravity.CENTER);
		homeTeam.setWidth(100);
		homeTeam.setTextColor(Color.BLACK);

		HTScore = new TextView(this);
		HTScore.setText("HT\n(" + homeHTScore + " - " + awayHTScore + ")");
		HTScore.setTextSize(14);
		HTScore.setGravity(Gravity.CENTER);
		HTScore.setPadding(0, 0, 0, 10);
		HTScore.setTextColor(Color.BLACK);

		awayTeam = new TextView(this);
		awayTeam.setText(awayTeamText);
		awayTeam.setTextSize(18);
		awayTeam.setTypeface(null, Typeface.BOLD);
		awayTeam.setGravity(Gravity.CENTER);
		awayTeam.setWidth(100);
		awayTeam.setTextColor(Color.BLACK);

		secondRow.addView(homeTeam);
		secondRow.addView(HTScore);
		secondRow.addView(awayTeam);

		matchDate = new TextView(this);
		matchDate.setText(R.string.start_time);
		// The current year is prepended so the string fits "yyyy dd-MMM HH:mm"; the date extra
		// must be dd-MMM and the time HH:mm.
		Calendar d=Calendar.getInstance();
		sb.append(d.get(Calendar.YEAR));
		sb.append(" ");
		sb.append(date);
		sb.append(" ");
		sb.append(time);
		try {
			matchDate.append(sdflocal.format(sdfGMT.parse(sb.toString())));
		} catch (ParseException e) {
			// If parsing fails the raw time and date are shown unconverted.
			matchDate.append(" " + time + ", " + date);
			e.printStackTrace();
		}
		matchDate.setPadding(5, 5, 10, 5);
		matchDate.setGravity(Gravity.LEFT);
		matchDate.setTextColor(Color.WHITE);

		teamRow.addView(firstRow);
		teamRow.addView(secondRow);

		table.addView(matchDate);
		table.addView(teamRow);

		TextView eventText = new TextView(this);
		eventText.setText(R.string.match_events);
		eventText.setTextSize(16);
		eventText.setTypeface(null, Typeface.BOLD);
		eventText.setPadding(0, 5, 0, 0);
		eventText.setGravity(Gravity.CENTER);
		eventText.setTextColor(Color.WHITE);
		table.addView(eventText);

		// events
		if (!events.equalsIgnoreCase("")) {
			ScrollView scroller = new ScrollView(this);
			eventsTable = new TableLayout(this);
			this.parseEvent(events);
			eventsTable.setLayoutParams(Livescore.TABLE_WIDTHWRAP_HEIGHWRAP);
			eventsTable.setPadding(10, 10, 10, 10);
			scroller.addView( eventsTable );
			table.addView( scroller );
		}
		setContentView(table);
	}

	/**
	 * Strips anything from the first "(", lowercases, trims, and turns spaces and apostrophes into
	 * underscores, e.g. "Ivory Coast (CIV)" becomes "ivory_coast" and loads ivory_coast_48.png
	 * from the classpath; when that image is absent, noimage.png is used.
	 */
	private Bitmap getFlag(String country) {

		if (country.indexOf("(") >= 0)
			country = country.substring(0, country.indexOf("("));

		country = country.toLowerCase().trim().replaceAll(" ", "_").replaceAll(
				"'", "_").replaceAll("d.c.", "dc");
		Bitmap flag = BitmapFactory.decodeStream(this.getClassLoader()
				.getResourceAsStream("res/drawable/" + country + "_48.png"));

		if (flag == null)
			flag = BitmapFactory.decodeStream(this.getClassLoader()
					.getResourceAsStream("res/drawable/noimage.png"));

		return flag;
	}

	/**
	 * Events are separated by "|" and each has four "^"-separated fields: time, event type, home
	 * player, away player.
	 */
	private void parseEvent(String event) {
		StringTokenizer eventToken = new StringTokenizer(event, "|");
		// The count is taken once up front, so the loop calls nextToken exactly that many times.
		int tokenCount = eventToken.countTokens();
		String singleEvent;
		for (int i = 0; i < tokenCount; i++) {
			try {
				singleEvent = eventToken.nextToken();
				StringTokenizer eventDetailToken = new StringTokenizer(
						singleEvent, "^");
				// StringTokenizer skips empty fields, so "45^GOAL^^Smith" yields three tokens and
				// the fourth nextToken throws.
				String time = eventDetailToken.nextToken();
				String whatEvent = eventDetailToken.nextToken();
				String homePlayer = eventDetailToken.nextToken();
				String awayPlayer = eventDetailToken.nextToken();
				eventsTable.addView(new EventRow(this, time, whatEvent,
						homePlayer, awayPlayer));
			} catch (Exception e) {
				// A malformed event is logged with the full events string and skipped; later
				// events are still added.
				Log.e("Live score Event",event);
			}

		}
	}
}
