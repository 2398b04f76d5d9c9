/*
 * Long-press listener that adds the match string from setData to Livescore.watchList if absent and
 * toasts a message that also depends on whether notifications are on; for a new match it asks the
 * Livescore activity to show progress and redraw unless it is already loading.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class MatchRowLongClick implements View.OnLongClickListener {
	protected Context context;
	protected String match;

	public MatchRowLongClick(Context c) {
		context = c;
	}

	public void setData(String _match) {
		match = _match;
	}

	@Override
	public boolean onLongClick(View v) {
		CharSequence text;
		int duration = 2000;
		if (Livescore.watchList.indexOf(match) < 0) {
			Livescore.watchList.add(match);
			if (!Livescore.enableNotification) {
				text = v.getResources().getString(
						R.string.msg_match_added_but_notice, match);
			} else {
				text = v.getResources().getString(R.string.msg_match_added,
						match);
			}
			// The context must be a Livescore activity or this cast fails.
			if (!((Livescore) context).isLoading) {
				((Livescore) context).handler.sendEmptyMessage(Livescore.SHOW_PROGRESS);
				((Livescore) context).handler.sendEmptyMessage(Livescore.DISPLAY);
			}
		} else {
			text = v.getResources().getString(R.string.msg_match_have_added,
					match);
		}

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		// Returning true consumes the long press so a normal click does not also fire.
		return true;
	}

}
