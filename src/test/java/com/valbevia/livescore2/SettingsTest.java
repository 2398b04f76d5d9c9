/*
 * Robolectric tests of the settings screen, the league filter and the watch-list editor, and of
 * how the main screen redraws after them. openSettings() clicks menu item 4 and builds the
 * activity the main screen started for result. open() resolves each action intent through the
 * package manager before building the activity. Preferences are changed on the live objects, then
 * comeBack() delivers the result and waits, and the test checks the redrawn main screen or the
 * stored preferences.
 */
package com.valbevia.livescore2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.Button;
import android.widget.ListView;

import com.valbevia.livescore2.ui.FilterActivity;
import com.valbevia.livescore2.ui.SettingActivity;
import com.valbevia.livescore2.ui.WatchListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class SettingsTest extends LivescoreTestCase {

	/** Opens an activity the way the code names it, by its action, as the host resolves it. */
	private <T extends Activity> T open(Intent intent, Class<T> type) {
		// The action must resolve to the expected activity. The intent is then made explicit with
		// the resolved package and class before the activity is built from it.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(type.getName(), info.activityInfo.name);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private SettingActivity openSettings() {
		shadowOf(livescore).clickMenuItem(4);
		return open(shadowOf(livescore).getNextStartedActivityForResult().intent, SettingActivity.class);
	}

	/**
	 * Depth-first search by title through nested groups, returning the first match, or null when
	 * no preference has that title.
	 */
	private static Preference titled(PreferenceGroup group, String title) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			if (title.equals(String.valueOf(p.getTitle()))) {
				return p;
			}
			if (p instanceof PreferenceGroup && titled((PreferenceGroup) p, title) != null) {
				return titled((PreferenceGroup) p, title);
			}
		}
		return null;
	}

	/** Back on the main screen, as the host delivers the settings screen's result. */
	private void comeBack() {
		// waitForLoad() covers a reload the result may start, and idling the main looper runs what
		// it posted, so rows and label are current.
		shadowOf(livescore).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
		waitForLoad();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/**
	 * No start() here. With no data loaded, the league filter and watch-list entries are disabled.
	 * Once LivescoreService has loaded and the watch list holds an entry, both become enabled.
	 */
	@Test
	public void settingsScreenHoldsEverySettingAndEnablesItsEntries() {
		controller = Robolectric.buildActivity(Livescore.class).setup();
		livescore = controller.get();
		SettingActivity early = openSettings();
		assertFalse(titled(early.getPreferenceScreen(), "League filter").isEnabled());
		assertFalse(titled(early.getPreferenceScreen(), "Edit watch list").isEnabled());

		Robolectric.buildService(LivescoreService.class).create();
		waitForLoad();
		Livescore.watchList.add("Arsenal - Chelsea");
		SettingActivity settings = openSettings();
		for (String key : Arrays.asList("str_reload_period", "color_preference", "stringLocale",
				"notification_preference", "notification_sound", "notification_vibrate",
				"title_icon_preference", "top_league_preference", "username")) {
			assertTrue(key, settings.findPreference(key) != null);
		}
		assertTrue(titled(settings.getPreferenceScreen(), "League filter").isEnabled());
		assertTrue(titled(settings.getPreferenceScreen(), "Edit watch list").isEnabled());

		((ListPreference) settings.findPreference("str_reload_period")).setValue("60000");
		comeBack();
		assertEquals(60000, Livescore.reload_period);
	}

	/**
	 * The White theme gives background code 1 on the first match row. Turning top leagues off
	 * brings in Major League Soccer and drops the filtered count from 2 to 1.
	 */
	@Test
	public void themeAndTopLeaguesChangesRedisplay() {
		start();
		SettingActivity settings = openSettings();
		((ListPreference) settings.findPreference("color_preference")).setValue("White");
		((CheckBoxPreference) settings.findPreference("top_league_preference")).setChecked(false);
		comeBack();
		ListView list = (ListView) livescore.findViewById(R.id.listView);
		assertEquals(1, ((LivescoreData) list.getAdapter().getItem(1)).bgImg);
		assertTrue(rows(R.id.listView).contains("== Major League Soccer  18-Dec"));
		assertEquals("All matches\n 1 leagues filtered", label());
	}

	/**
	 * With the icon turned off, notification 2045 is cancelled. The language change starts
	 * Livescore again rather than killing the process, and building that restart intent must also
	 * succeed.
	 */
	@Test
	public void statusIconOffCancelsItAndANewLanguageRestarts() {
		start();
		SettingActivity settings = openSettings();
		((CheckBoxPreference) settings.findPreference("title_icon_preference")).setChecked(false);
		((ListPreference) settings.findPreference("stringLocale")).setValue("zh_TW");
		comeBack();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notifications).getNotification(2045));
		Intent restart = shadowOf(livescore).getNextStartedActivity();
		assertEquals(Livescore.class.getName(), restart.getComponent().getClassName());
		Robolectric.buildActivity(Livescore.class, restart).setup();
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Both hosts are down, so nothing ever loads. The redraw after the theme change must then list
	 * no rows and leave the spinner hidden.
	 */
	@Test
	public void themeChangeBeforeAnyDataListsNothingAndHidesTheProgress() throws Exception {
		stopServing(primary);
		stopServing(backup);
		start();
		SettingActivity settings = openSettings();
		((ListPreference) settings.findPreference("color_preference")).setValue("White");
		comeBack();
		assertEquals(0, rows(R.id.listView).size());
		assertEquals(android.view.View.INVISIBLE, livescore.findViewById(R.id.progress).getVisibility());
	}

	/**
	 * Changing the watched match from 2-1 to 2-2 produces a "Goal! Chelsea" alert. waitFor() polls
	 * because the alert arrives after a background reload. With sound off, the alert keeps
	 * DEFAULT_VIBRATE but lacks DEFAULT_SOUND.
	 */
	@Test
	public void notificationSettingsShapeTheGoalAlert() throws Exception {
		start();
		SettingActivity settings = openSettings();
		((CheckBoxPreference) settings.findPreference("notification_sound")).setChecked(false);
		comeBack();
		Livescore.watchList.add("Arsenal - Chelsea");
		edit("eng.txt", "Arsenal;11;England;Chelsea;12;England;2;1", "Arsenal;11;England;Chelsea;12;England;2;2");
		livescore.findViewById(R.id.refresh).performClick();
		final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainScreenJobsTest.goals(notifications).size() > 0;
			}
		});
		Notification goal = MainScreenJobsTest.goals(notifications).get(0);
		assertEquals("Goal! Chelsea", shadowOf(goal).getContentTitle());
		assertEquals(0, goal.defaults & Notification.DEFAULT_SOUND);
		assertEquals(Notification.DEFAULT_VIBRATE, goal.defaults & Notification.DEFAULT_VIBRATE);

		((CheckBoxPreference) openSettings().findPreference("notification_preference")).setChecked(false);
		comeBack();
		ListView list = (ListView) livescore.findViewById(R.id.listView);
		((LivescoreRow) list.getAdapter().getView(5, null, list)).matchRow.performLongClick();
		assertEquals(string(R.string.msg_match_added_but_notice, "Real Madrid - Barcelona"), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each item is shown as its text plus [x] or [ ] for its checked state.
	 */
	private static List<String> items(ListView list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			items.add(list.getItemAtPosition(i) + (list.isItemChecked(i) ? " [x]" : " [ ]"));
		}
		return items;
	}

	/**
	 * Countries are listed alphabetically, with China unchecked by default. Unchecking position 4
	 * (Spain) and pressing OK finishes the screen and stores false under Spain. After the return,
	 * the Spanish league is gone and the filtered count rises from 2 to 3.
	 */
	@Test
	public void leagueFilterHidesTheUncheckedCountries() {
		start();
		openSettings();
		FilterActivity filter = open(new Intent("com.valbevia.livescore2.ui.FilterActivity"), FilterActivity.class);
		ListView list = (ListView) filter.findViewById(R.id.filterListView);
		assertEquals(Arrays.asList("China [ ]", "England [x]", "International [x]", "Italy [x]",
				"Spain [x]", "USA [x]"), items(list));
		list.setItemChecked(4, false);
		filter.findViewById(R.id.filterokbtm).performClick();
		assertTrue(filter.isFinishing());
		assertFalse(prefs("filterPrefs").getBoolean("Spain", true));
		comeBack();
		assertFalse(rows(R.id.listView).contains("== Spanish La Liga  17-Dec"));
		assertEquals("All matches\n 3 leagues filtered", label());
		// Once the main screen has handled the return, the "updated" flag is stored as false.
		assertFalse(prefs(Livescore.FILTER_UPDATED).getBoolean("updated", true));
	}

	/**
	 * The first press unchecks every country and relabels the button "Select all". The second
	 * press checks them all again and restores "Clear".
	 */
	@Test
	public void clearAndSelectAllToggleEveryCountry() {
		start();
		openSettings();
		FilterActivity filter = open(new Intent("com.valbevia.livescore2.ui.FilterActivity"), FilterActivity.class);
		ListView list = (ListView) filter.findViewById(R.id.filterListView);
		Button clear = (Button) filter.findViewById(R.id.filterClearbtm);
		assertEquals("Clear", clear.getText().toString());
		clear.performClick();
		assertEquals(Arrays.asList("China [ ]", "England [ ]", "International [ ]", "Italy [ ]",
				"Spain [ ]", "USA [ ]"), items(list));
		assertEquals("Select all", clear.getText().toString());
		clear.performClick();
		assertEquals(Arrays.asList("China [x]", "England [x]", "International [x]", "Italy [x]",
				"Spain [x]", "USA [x]"), items(list));
		assertEquals("Clear", clear.getText().toString());
	}

	/**
	 * The editor lists matches sorted, although they were added in the other order. Unchecking
	 * position 0 and pressing OK removes that match from the static list and from the stored
	 * string, and the watch page then shows only the Spanish header and its match.
	 */
	@Test
	public void watchListEditorRemovesTheUncheckedMatches() {
		start();
		Livescore.watchList.addAll(Arrays.asList("Sevilla - Valencia", "Arsenal - Chelsea"));
		WatchListActivity editor = open(new Intent("com.valbevia.livescore2.ui.WatchListActivity"), WatchListActivity.class);
		ListView list = (ListView) editor.findViewById(R.id.watchListView);
		assertEquals(Arrays.asList("Arsenal - Chelsea [x]", "Sevilla - Valencia [x]"), items(list));
		list.setItemChecked(0, false);
		editor.findViewById(R.id.watchListokbtn).performClick();
		assertEquals(Arrays.asList("Sevilla - Valencia"), Livescore.watchList);
		assertEquals("@@@Sevilla - Valencia", prefs(Livescore.PREFS_NAME).getString("watchListString", null));
		comeBack();
		assertEquals(Arrays.asList("== Spanish La Liga  17-Dec", "45+ Sevilla Y 0 - 0 Valencia Y"), rows(R.id.watchListView));
	}
}
