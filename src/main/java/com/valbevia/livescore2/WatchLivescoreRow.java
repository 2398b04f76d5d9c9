/*
 * Match row whose long-press handler is WatchMatchRowLongClick, so holding a row removes its match
 * from the watch list.
 */
package com.valbevia.livescore2;

import android.content.Context;

public class WatchLivescoreRow extends LivescoreRow {

    public WatchLivescoreRow(Context context)
    {
        super(context);
    }

    @Override
    public MatchRowLongClick createRowLongClick(Context context)
    {
        return new WatchMatchRowLongClick(context);
    }

}
