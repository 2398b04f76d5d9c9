/*
 * Alert dialog showing a league table: a header row of column labels followed by one StandingRow
 * per LiveStanding4, wrapped in a ScrollView, or a "no data" message when the list is empty. The
 * static column LayoutParams are shared with StandingRow so header and body cells line up, and the
 * OK button dismisses the dialog.
 */
package com.valbevia.livescore2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valbevia.livescore.dto.LiveStanding4;

import java.util.List;

public class StandingDialog extends AlertDialog{
	/**
	 * Widths are pixels; each params object is shared by the header cell and every row cell of its
	 * column, so changing one width moves the whole column.
	 */
	protected static final TableRow.LayoutParams RANKPARAMS = new TableRow.LayoutParams(17,TableRow.LayoutParams.WRAP_CONTENT );
	protected static final TableRow.LayoutParams TEAMPARAMS = new TableRow.LayoutParams(110,TableRow.LayoutParams.WRAP_CONTENT);
	protected static final TableRow.LayoutParams PLAYEDPARAMS = new TableRow.LayoutParams(22,TableRow.LayoutParams.WRAP_CONTENT);
	protected static final TableRow.LayoutParams WINPARAMS = new TableRow.LayoutParams(22,TableRow.LayoutParams.WRAP_CONTENT);
	protected static final TableRow.LayoutParams DRAWPARAMS = new TableRow.LayoutParams(20,TableRow.LayoutParams.WRAP_CONTENT);
	protected static final TableRow.LayoutParams LOSEPARAMS = new TableRow.LayoutParams(20,TableRow.LayoutParams.WRAP_CONTENT);
	protected static final TableRow.LayoutParams GFPARAMS = new TableRow.LayoutParams(22,TableRow.LayoutParams.WRAP_CONTENT);
	protected static final TableRow.LayoutParams GAPARAMS = new TableRow.LayoutParams(22,TableRow.LayoutParams.WRAP_CONTENT);
	protected static final TableRow.LayoutParams POINTSPARAMS = new TableRow.LayoutParams(25,TableRow.LayoutParams.WRAP_CONTENT);
	
	protected StandingDialog(Context context,String league,List<LiveStanding4> liveStandings) {
		super(context);
		setTitle( league );
        setIcon(0); // no icon
        // Row counter passed to StandingRow to choose the striped background.
        int rc=0;
        final int TEXT_SIZE = 11;
        
        // An empty list takes the else branch and shows only a text message.
        if( liveStandings.size() > 0 ){
        	ScrollView scroller = new ScrollView( context );
        	TableLayout table = new TableLayout( context );
        	table.setLayoutParams( Livescore.TABLE_WIDTHFILL_HEIGHTFILL );
        	table.setPadding( 5 , 5 , 5 , 5 );
            table.setBackgroundColor( Color.WHITE );
            
        	LiveStanding4 standing;
        	TableRow index;
        	TextView rank;
        	TextView team;
        	TextView played;
        	TextView win;
        	TextView draw;
        	TextView lose;
        	TextView goalFor;
        	TextView goalAgainst;
        	TextView points;
        	// The header uses the same params, gravity, size and colour as StandingRow cells so
        	// its labels sit above the right numbers.
        	index = new TableRow(context);
        	rank = new TextView( context );
        	team = new TextView( context );
        	played = new TextView( context );
        	win = new TextView( context );
        	draw = new TextView( context );
        	lose = new TextView( context );
        	goalFor = new TextView( context );
        	goalAgainst = new TextView( context );
        	points = new TextView( context );
        	index.setLayoutParams( Livescore.WIDTHFILL_HEIGHTWRAP );
        	rank.setLayoutParams( RANKPARAMS );
        	team.setLayoutParams( TEAMPARAMS );
        	played.setLayoutParams( PLAYEDPARAMS );
        	win.setLayoutParams( WINPARAMS );
        	draw.setLayoutParams( DRAWPARAMS );
        	lose.setLayoutParams( LOSEPARAMS );
        	goalFor.setLayoutParams( GFPARAMS );
        	goalAgainst.setLayoutParams( GAPARAMS );
        	points.setLayoutParams( POINTSPARAMS );
        	rank.setGravity(Gravity.LEFT);
        	team.setGravity(Gravity.LEFT);
        	played.setGravity(Gravity.RIGHT);
        	win.setGravity(Gravity.RIGHT);
        	draw.setGravity(Gravity.RIGHT);
        	lose.setGravity(Gravity.RIGHT);
        	goalFor.setGravity(Gravity.RIGHT);
        	goalAgainst.setGravity(Gravity.RIGHT);
        	points.setGravity(Gravity.RIGHT);
        	// Rank has no label, only a reserved 17-pixel column.
        	rank.setText("");
        	team.setText(R.string.team);
        	played.setText( R.string.pld );
        	win.setText( R.string.w );
        	draw.setText( R.string.d );
        	lose.setText( R.string.l );
        	goalFor.setText( R.string.f );
        	goalAgainst.setText( R.string.a );
        	points.setText( R.string.pts );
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
        	// Matches the 3-pixel right padding StandingRow gives its points cell.
        	points.setPadding(0,0,3,0);
        	team.setTypeface( null , Typeface.BOLD );
        	index.addView( rank );
        	index.addView( team );
        	index.addView( played );
        	index.addView( win );
        	index.addView( draw );
        	index.addView( lose );
        	index.addView( goalFor );
        	index.addView( goalAgainst );
        	index.addView( points );
        	table.addView( index);
        	
        	// i and rc advance together, so rc equals the list index: the first team gets 0 and a
        	// grey stripe, the second 1 and the table's white.
        	for( int i = 0 , size=liveStandings.size() ; i < size; i++, rc++ ){
        		standing = liveStandings.get(i);
            	table.addView( new StandingRow(context, standing, rc) );
            }
        	// Only the scroller is set as the dialog view, so tall tables scroll inside the
        	// dialog.
        	scroller.addView( table );
        	this.setView( scroller );    	        	
        }
        else{
        	TextView noData = new TextView( context );
        	noData.setText( R.string.no_data );
        	noData.setPadding( 10 , 10 , 0 , 10 );
        	noData.setTextSize( 18 );
        	noData.setTextColor( Color.WHITE );
        	this.setView( noData );
        }
        // The OK button label comes from resources; pressing it closes the dialog.
        this.setButton(context.getResources().getString( R.string.ok ) , new DialogInterface.OnClickListener()
        {

            public void onClick(final DialogInterface dialog, final int which)
            {
                dismiss();
            }
        });
	}
}
