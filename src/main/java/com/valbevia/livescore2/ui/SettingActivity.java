/*
 * Settings screen stored in the PREFS_NAME preferences, built from the setting XML plus two
 * entries added in code. One entry opens FilterActivity and the other opens WatchListActivity,
 * both by intent action. Each is enabled only when the data that activity reads is present, and
 * onResume checks this again after returning from either.
 */
package com.valbevia.livescore2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.valbevia.livescore2.Livescore;
import com.valbevia.livescore2.R;

public class SettingActivity extends PreferenceActivity {

	private PreferenceScreen root;
	private PreferenceScreen intentPref;
	private PreferenceScreen watchPref;
	public boolean leagueFilterClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(Livescore.PREFS_NAME);
		addPreferencesFromResource(R.layout.setting);
		root = getPreferenceScreen();
		// Takes the last top-level entry and casts it, so the XML must end with a
		// PreferenceCategory.
		PreferenceCategory launchPrefCat = (PreferenceCategory) root.getPreference(root.getPreferenceCount() - 1);
		intentPref = getPreferenceManager().createPreferenceScreen(this);
		intentPref.setIntent(new Intent().setAction("com.valbevia.livescore2.ui.FilterActivity"));
		intentPref.setTitle(R.string.league_filter);
		intentPref.setSummary(R.string.summary_filter);
		launchPrefCat.addPreference(intentPref);
		// FilterActivity calls size on Livescore.tempAllLeagues without a null check, so this
		// entry stays disabled until leagues exist.
		intentPref.setEnabled(Livescore.tempAllLeagues != null);
		PreferenceCategory watchPrefCat = new PreferenceCategory(this);
		watchPrefCat.setTitle(R.string.watch_list_title);
		root.addPreference(watchPrefCat);
		watchPref = getPreferenceManager().createPreferenceScreen(this);
		watchPref.setIntent(new Intent().setAction("com.valbevia.livescore2.ui.WatchListActivity"));
		watchPref.setTitle(R.string.watch_list);
		watchPref.setSummary(R.string.summary_watch_list);
		watchPrefCat.addPreference(watchPref);
		// Disabled while the watch list is empty.
		watchPref.setEnabled(Livescore.watchList.size() > 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		intentPref.setEnabled(Livescore.tempAllLeagues != null);
		watchPref.setEnabled(Livescore.watchList.size() > 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
