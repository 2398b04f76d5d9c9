/*
 * Builds a comment entry view: a bold user name followed by the time on one line, with the comment
 * text below it. The three TextViews are public, so callers fill in their text after construction.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public class LivescoreCommentRow extends TableLayout {
	public TextView userName;
	public TextView time;
	public TextView comment;

	public LivescoreCommentRow(Context context) {
		super(context);
		setPadding(5, 10, 10, 5);

		userName = new TextView(context);
		time = new TextView(context);
		comment = new TextView(context);

		userName.setTypeface(null, Typeface.BOLD);
		time.setPadding(10, 0, 0, 0);

		LinearLayout row = new LinearLayout(context);
		row.addView(userName);
		row.addView(time);
		addView(row);
		addView(comment);
	}
}
