/*
 * Builds the app's about box as an AlertDialog with a white, scrollable table of small black text
 * rows and one OK button. The rows hold the company name, a Facebook image button, the version and
 * change notes, a disclaimer, the email, an update link, a usage guide and an optional translation
 * credit. Every view is created in the constructor, and the order on screen follows the addView
 * sequence rather than the order of creation.
 */
package com.valbevia.livescore2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutDialog extends AlertDialog {
	/**
	 * Text size in scaled pixels, used by every TextView in the dialog so all rows share one size.
	 */
	private final int TEXTSIZE = 11;
	
	public AboutDialog(final Context context) {
		super(context);
		this.setIcon(R.drawable.icon);
		
		ScrollView scroll = new ScrollView(context);
		TableLayout table = new TableLayout(context);
		table.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		table.setPadding(10, 10, 10, 10);
		table.setBackgroundColor(Color.WHITE);
		
		setTitle(R.string.app_name_with_version);
		// init campany
		TextView companyName = new TextView(context);
		companyName.setText(R.string.campany_name);
		companyName.setTextColor(Color.BLACK);
		companyName.setTextSize(TEXTSIZE);
		companyName.setTypeface(null, Typeface.BOLD);
		companyName.setGravity(Gravity.RIGHT);
		
		// init version
		TextView version = new TextView(context);
		version.setText(R.string.about_version_short);
		version.setTextColor(Color.BLACK);
		version.setTextSize(TEXTSIZE);
		version.setTypeface(null, Typeface.BOLD);
		
		TextView versionChange = new TextView(context);
		versionChange.setText(R.string.version_change);
		versionChange.setTextColor(Color.BLACK);
		versionChange.setTextSize(TEXTSIZE);

		// init disclaimer
		TextView disclaimer = new TextView(context);
		disclaimer.setText(R.string.disclaimer_title);
		disclaimer.setTextColor(Color.BLACK);
		disclaimer.setTextSize(TEXTSIZE);
		disclaimer.setTypeface(null, Typeface.BOLD);
		disclaimer.setPadding(0, 10, 0, 0);
		
		TextView msg = new TextView(context);
		msg.setTextColor(Color.BLACK);
		msg.setText(R.string.disclaimer_msg);
		msg.setTextSize(TEXTSIZE);
		
		// init email
		TextView email = new TextView(context);
		email.setText(R.string.email);
		email.setTextSize(TEXTSIZE);
		email.setTypeface(null, Typeface.BOLD);
		// Turns any email address inside the text into a tappable mailto link.
		Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
		
		// init Check Update
		TextView update = new TextView(context);
		update.setGravity(Gravity.RIGHT);
		update.setText(R.string.check_update);
		update.setTextSize(TEXTSIZE);
		update.setTypeface(null, Typeface.BOLD);
		update.setPadding(0, 10, 0, 0);
		// Links any web addresses, email addresses, phone numbers or map addresses found in the
		// text before the whole-text market link is added below.
		Linkify.addLinks(update, Linkify.ALL);
		Pattern wordMatcher = Pattern.compile(".+");
		String url = context.getResources().getString(
				R.string.market_link);
		// wordMatcher takes the whole text. Linkify prefixes what the transform filter returns
		// with the market_link string, so the link target is market_link itself.
		Linkify.addLinks(update, wordMatcher, url, null, new Linkify.TransformFilter() {
			public String transformUrl(Matcher match, String text) {
				return "";
			}
		});

		// init how to
		TextView howToUse = new TextView(context);
		howToUse.setText(R.string.how_to);
		howToUse.setTextColor(Color.BLACK);
		howToUse.setTextSize(TEXTSIZE);
		howToUse.setTypeface(null, Typeface.BOLD);
		howToUse.setPadding(0, 10, 0, 0);
		
		TextView userGuide = new TextView(context);
		userGuide.setText(R.string.how_to_content);
		userGuide.setTextColor(Color.BLACK);
		userGuide.setTextSize(TEXTSIZE);
		userGuide.setPadding(0, 0, 0, 10);

		TextView translateCredit = new TextView(context);
		translateCredit.setText(R.string.translateCredit);
		translateCredit.setTextColor(Color.BLACK);
		translateCredit.setTextSize(TEXTSIZE);
		translateCredit.setPadding(0, 0, 0, 10);

		// init facebook
		ImageButton facebook = new ImageButton(context);
		facebook.setBackgroundDrawable(null);
		facebook.setImageResource(R.drawable.facebook);
		// Clearing the background leaves only the image visible, and the large left padding pushes
		// the icon toward the right of its row.
		facebook.setPadding(218, 4, 0, 0);
		facebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the Facebook link from the string resources in whatever app handles
				// ACTION_VIEW for that URI, started from the dialog's context.
				String url = context.getResources().getString(
						R.string.facebook_link);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				context.startActivity(browserIntent);
			}
		});

		table.addView(companyName);
		table.addView(facebook);
		table.addView(version);
		table.addView(versionChange);
		table.addView(disclaimer);
		table.addView(msg);
		table.addView(email);
		table.addView(update);
		table.addView(howToUse);
		table.addView(userGuide);

		// The translation credit row is added only when its string resource is not empty, so a
		// locale without a credit gets no blank row.
		if (!translateCredit.getText().toString().equalsIgnoreCase("")) {
			table.addView(translateCredit);
		}

		// The table sits inside a ScrollView so the long disclaimer and guide text can scroll on a
		// small screen.
		scroll.addView(table);
		this.setView(scroll);

		// The single button's label comes from resources, and tapping it dismisses the dialog.
		this.setButton(context.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AboutDialog.this.dismiss();
					}
				});

	}
}
