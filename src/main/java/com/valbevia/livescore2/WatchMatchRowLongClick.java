/*
 * Long-press handler that removes the row's match from the shared watch list, tells the user with
 * a toast and asks the Livescore activity to redraw.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class WatchMatchRowLongClick extends MatchRowLongClick
{
    public WatchMatchRowLongClick(Context c)
    {
        super(c);
    }
    public boolean onLongClick(View v)
    {
        Livescore.watchList.remove(match);
        if (Livescore.watchList.size() == 0)
            ((Livescore) context).firstStart = true;
        CharSequence text = v.getResources().getString(R.string.remove_from_watch_list, match);
        // Skipped while a load is running. Otherwise the progress indicator is shown before the
        // list is redrawn without the removed match.
        if (!((Livescore) context).isLoading) {
            ((Livescore) context).handler.sendEmptyMessage(Livescore.SHOW_PROGRESS);
            ((Livescore) context).handler.sendEmptyMessage(Livescore.DISPLAY);
        }
        int duration = 2000;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        return true;
    }
}
