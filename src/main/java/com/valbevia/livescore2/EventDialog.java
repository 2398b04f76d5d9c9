/*
 * Shows a match's events in a dialog. The event string is split into records and each record
 * becomes an EventRow in a scrollable table; an empty string shows a single no-data message
 * instead. parseEvent must run after table is created, because it adds rows to it.
 */
package com.valbevia.livescore2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.StringTokenizer;

public class EventDialog extends AlertDialog {
	private Context context;
	private TableLayout table;

	protected EventDialog(Context ctx, String title, String events) {
		super(ctx);

		this.context = ctx;
		this.setTitle(title);
		this.setIcon(0);
		// Only the exact empty string counts as no data; a null events argument throws
		// NullPointerException here.
		if (!events.equalsIgnoreCase("")) {
			ScrollView scroller = new ScrollView(context);
			this.table = new TableLayout(context);

			parseEvent(events);

			table.setLayoutParams(Livescore.TABLE_WIDTHWRAP_HEIGHWRAP);
			table.setPadding(10, 10, 10, 10);

			scroller.addView(table);
			this.setView(scroller);
		} else {
			TextView noData = new TextView(this.context);
			noData.setText(R.string.no_data);
			noData.setPadding(10, 10, 0, 10);
			noData.setTextSize(18);
			noData.setTextColor(Color.WHITE);

			this.setView(noData);
		}

		this.setButton(ctx.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EventDialog.this.dismiss();
					}
				});
	}

	private void parseEvent(String event) {
		// Records are split on '|' and fields on '^', in the order time, event, home player, away
		// player, and any later fields are ignored. For example, "12^G^Smith^-" gives time 12,
		// event G, home Smith and away "-".
		StringTokenizer eventToken = new StringTokenizer(event, "|");
		String singleEvent;
		StringTokenizer eventDetailToken;

		int tokenCount = eventToken.countTokens();

		for (int i = 0; i < tokenCount; i++) {
			try {
				singleEvent = eventToken.nextToken();
				eventDetailToken = new StringTokenizer(singleEvent, "^");
				String time = eventDetailToken.nextToken();
				String whatEvent = eventDetailToken.nextToken();
				String homePlayer = eventDetailToken.nextToken();
				String awayPlayer = eventDetailToken.nextToken();
				table.addView(new EventRow(context, time, whatEvent,
						homePlayer, awayPlayer));
			} catch (Exception e) {
				Log.e("Live score Event", event);
			}

		}

	}
}
