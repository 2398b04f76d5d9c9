/*
 * Dialog announcing a new version: a title, icon and update message in a white scrolling table,
 * plus a single download button that opens the market_link resource through ACTION_VIEW so the
 * system chooses the app that handles it.
 */
package com.valbevia.livescore2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

public class UpdateDialog extends AlertDialog{
	/**
	 * setTextSize with a plain float uses scaled pixels, so this follows the user's font size
	 * setting.
	 */
	private final int TEXTSIZE = 16;
	public UpdateDialog(Context context) {
		super( context );
    	this.setIcon( R.drawable.new_icon );
    	ScrollView scroll = new ScrollView( context );
    	TableLayout table = new TableLayout( context );
    	table.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT ) );
    	table.setPadding( 10 , 10 , 10 , 10 );
    	table.setBackgroundColor( Color.WHITE );
    	this.setTitle( R.string.new_app_name_with_version  );
    	
    	TextView update = new TextView( context );
    	update.setText( R.string.check_update );
    	update.setTextSize( TEXTSIZE );
    	update.setPadding( 0 , 10 , 0 , 0 );
    	update.setTextColor(Color.BLACK);
    	table.addView( update );

    	scroll.addView( table );
    	this.setView( scroll );

    	this.setButton(context.getResources().getString( R.string.download ) , new DialogInterface.OnClickListener()
    	{

            public void onClick(final DialogInterface dialog, final int which)
            {
            	// If no installed app can handle this URI, startActivity throws
            	// ActivityNotFoundException.
            	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(context.getResources().getString(R.string.market_link)));
				context.startActivity(intent);
            }
    	});
	}
}
