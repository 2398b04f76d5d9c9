/*
 * Robolectric tests of the main screen. Each test calls the shared start(), then reads the pages
 * back as text rows through rows() and label(), so assertions compare whole rendered lines. Most
 * reload tests first call edit() to change one match line, trigger a reload (refresh button,
 * shake, alarm or settings result), call waitForLoad(), and then read the changed row. Nothing
 * draws frames here, so smooth page scrolls and swipes are run by hand through scroll() and
 * swipe(). Preferences are written with setPreference() before start() or before a settings
 * result, so the screen reads the new value.
 */
package com.valbevia.livescore2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class MainScreenTest extends LivescoreTestCase {

	/**
	 * The match line that edit() rewrites. Its last two fields are the score: 2;1 renders as
	 * "Arsenal 2 - 1 Chelsea", and swapping in 3;1 makes the first match row read "3 - 1" after a
	 * reload.
	 */
	private static final String ARSENAL = "Arsenal;11;England;Chelsea;12;England;2;1";

	/**
	 * commit() writes synchronously, so the value is already stored when start() or the next
	 * settings result reads it.
	 */
	private void setPreference(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(Livescore.PREFS_NAME, 0).edit()
				.putString(key, value).commit();
	}

	/**
	 * Every league and state stays in the full list, and each league opens with a header row. The
	 * label pairs the page name with the count of filtered leagues, here 2.
	 */
	@Test
	public void startFillsEveryPageAndShowsTheUpdateDialogAndTheStatusIcon() {
		start();
		assertEquals(Arrays.asList("== English Premier League  17-Dec",
				"67' Arsenal 2 - 1 Chelsea Y R", "FT Liverpool Y 3 - 0 Everton",
				"20:00 Manchester United - - - Tottenham", "== Spanish La Liga  17-Dec",
				"HT Real Madrid Y 1 - 1 Barcelona", "45+ Sevilla Y 0 - 0 Valencia Y",
				"== Italian Serie A  17-Dec", "PP Juventus - - - Inter", "FT Milan 2 - 2 Napoli",
				"== International Friendly  17-Dec", "90+ Germany 1 - 0 France Y",
				"Abd Brazil R 0 - 1 Argentina"), rows(R.id.listView));
		// Live means a minute, 45+, 90+ or half time; finished, abandoned, postponed and not
		// started matches are left out, and so are leagues with no live match.
		assertEquals(Arrays.asList("== English Premier League  17-Dec",
				"67' Arsenal 2 - 1 Chelsea Y R", "== Spanish La Liga  17-Dec",
				"HT Real Madrid Y 1 - 1 Barcelona", "45+ Sevilla Y 0 - 0 Valencia Y",
				"== International Friendly  17-Dec", "90+ Germany 1 - 0 France Y"), rows(R.id.liveListView));
		// An empty watch list is not only empty but hidden (GONE), so its page takes no room in
		// the scroller.
		assertEquals(0, rows(R.id.watchListView).size());
		assertEquals(View.GONE, livescore.findViewById(R.id.watchListView).getVisibility());
		assertEquals(4, rows(R.id.newsListView).size());
		assertEquals("All matches\n 2 leagues filtered", label());
		// The progress spinner must be hidden again once the first load has finished.
		assertEquals(View.INVISIBLE, livescore.findViewById(R.id.progress).getVisibility());

		// The status icon is read back by its fixed id, and its text confirms the first load
		// completed.
		Notification status = shadowOf(notificationManager()).getNotification(2045);
		assertEquals("Soccer Score 2", shadowOf(status).getContentTitle());
		assertEquals("Scores updated", shadowOf(status).getContentText());

		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A second launch of the activity must not show the dialog again. The loop counts every
		// UpdateDialog shown during the test, so the total must stay at 1.
		Robolectric.buildActivity(Livescore.class).setup();
		int updateDialogs = 0;
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			updateDialogs += dialog instanceof UpdateDialog ? 1 : 0;
		}
		assertEquals(1, updateDialogs);
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The refresh button reloads with the edited line, so the first match row (position 1, after
	 * the header) changes to 3 - 1.
	 */
	@Test
	public void refreshButtonReloads() throws Exception {
		start();
		edit("eng.txt", ARSENAL, "Arsenal;11;England;Chelsea;12;England;3;1");
		livescore.findViewById(R.id.refresh).performClick();
		waitForLoad();
		assertEquals("67' Arsenal 3 - 1 Chelsea Y R", rows(R.id.listView).get(1));
	}

	/**
	 * The accelerometer is registered before start(), and the screen gets window focus before any
	 * events are sent.
	 */
	@Test
	public void shakeReloads() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		start();
		controller.windowFocusChanged(true);
		edit("eng.txt", ARSENAL, "Arsenal;11;England;Chelsea;12;England;3;1");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 0, 0 }).build());
		// Two readings 150 ms apart, going from rest to 30 on every axis, make the jump that
		// counts as a shake.
		Thread.sleep(150);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 30, 30, 30 }).build());
		// The load has already begun when the second event returns, before waitForLoad() is
		// called.
		assertTrue(livescore.isLoading);
		waitForLoad();
		assertEquals("67' Arsenal 3 - 1 Chelsea Y R", rows(R.id.listView).get(1));
	}

	/**
	 * start() schedules an alarm 600000 ms (10 minutes) ahead, checked here with 5 s of slack.
	 */
	@Test
	public void alarmReloadsAndSchedulesTheNext() throws Exception {
		start();
		AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		long due = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();
		assertEquals(System.currentTimeMillis() + 600000, due, 5000);
		edit("eng.txt", ARSENAL, "Arsenal;11;England;Chelsea;12;England;3;1");
		// The alarm's PendingIntent carries the intent that would fire. The test checks that it
		// targets LivescoreUpdateService and then delivers it by hand.
		android.content.Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(LivescoreUpdateService.class.getName(), fired.getComponent().getClassName());
		// Delivering the intent reloads the data and schedules the following alarm another 10
		// minutes on, as the last assertion checks.
		new LivescoreUpdateService().onReceive(RuntimeEnvironment.getApplication(), fired);
		waitForLoad();
		assertEquals("67' Arsenal 3 - 1 Chelsea Y R", rows(R.id.listView).get(1));
		AlarmManager appAlarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		assertEquals(System.currentTimeMillis() + 600000, shadowOf(appAlarms).peekNextScheduledAlarm().getTriggerAtMs(), 5000);
	}

	/**
	 * With only the primary host stopped, the reload still succeeds from the backup and shows no
	 * toast. Once the backup is also stopped, a network-error toast appears and the spinner is
	 * hidden again.
	 */
	@Test
	public void backupHostServesWhenTheFirstIsDownAndAnErrorShowsWhenBothAre() throws Exception {
		start();
		stopServing(primary);
		edit("eng.txt", ARSENAL, "Arsenal;11;England;Chelsea;12;England;3;1");
		livescore.findViewById(R.id.refresh).performClick();
		waitForLoad();
		assertEquals("67' Arsenal 3 - 1 Chelsea Y R", rows(R.id.listView).get(1));
		assertNull(ShadowToast.getLatestToast());

		stopServing(backup);
		livescore.findViewById(R.id.refresh).performClick();
		waitForLoad();
		assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, livescore.findViewById(R.id.progress).getVisibility());
	}

	/**
	 * Menu item 2 opens the live page and item 1 the full list. Each step checks the label and
	 * also that the scroll position equals that page's left edge.
	 */
	@Test
	public void menuItemsMoveBetweenPagesAndSetTheLabel() {
		start();
		android.widget.HorizontalScrollView pages = (android.widget.HorizontalScrollView) livescore.findViewById(R.id.horizontalScrollView);
		int[][] items = { { 2, R.id.liveListView }, { 1, R.id.listView } };
		String[] labels = { "Live only\n 2 leagues filtered", "All matches\n 2 leagues filtered" };
		for (int i = 0; i < items.length; i++) {
			shadowOf(livescore).clickMenuItem(items[i][0]);
			scroll(pages);
			assertEquals(labels[i], label());
			assertEquals(livescore.findViewById(items[i][1]).getLeft(), pages.getScrollX());
		}
		// The entry goes into the static watch list, and DISPLAY redraws the pages. Idling the
		// main looper lets the handler run before item 3 opens the watch page.
		Livescore.watchList.add("Arsenal - Chelsea");
		livescore.handler.sendEmptyMessage(Livescore.DISPLAY);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(livescore).clickMenuItem(3);
		scroll(pages);
		assertEquals("Watch list\n 1 matches in your watch list", label());
		assertEquals(livescore.findViewById(R.id.watchListView).getLeft(), pages.getScrollX());
	}

	/**
	 * Pages run left to right from news (scroll 0) to the full list to the live page. From the
	 * full list, a leftward swipe (x 200 to 100) lands on live and a rightward one (100 to 200)
	 * lands on news.
	 */
	@Test
	public void sidewaysSwipeMovesToTheNeighbourPage() {
		start();
		View pages = livescore.findViewById(R.id.horizontalScrollView);
		swipe(pages, 200, 100);
		assertEquals("Live only\n 2 leagues filtered", label());
		assertEquals(livescore.findViewById(R.id.liveListView).getLeft(), pages.getScrollX());
		shadowOf(livescore).clickMenuItem(1);
		scroll(pages);
		swipe(pages, 100, 200);
		assertEquals("Soccer news (4)", label());
		assertEquals(0, pages.getScrollX());
	}

	/** A finger moving sideways from one x to another, then lifted. */
	private static void swipe(View pages, float from, float to) {
		long now = android.os.SystemClock.uptimeMillis();
		// The move carries two points, the start x and a batched midpoint 10 ms later, so the
		// scroll view sees motion before the ACTION_UP at the target x 20 ms in.
		android.view.MotionEvent move = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, from, 200, 0);
		move.addBatch(now + 10, (from + to) / 2, 200, 1, 1, 0);
		pages.dispatchTouchEvent(move);
		pages.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, to, 200, 0));
		scroll(pages);
	}

	/** Runs the frames of a smooth scroll, as drawing the screen would. */
	private static void scroll(View pages) {
		// 100 frames of 16 ms advance the main looper 1.6 s in all. computeScroll() after each
		// frame steps the scroller, so any smooth scroll has finished by the end.
		for (int frame = 0; frame < 100; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pages.computeScroll();
		}
	}

	/**
	 * The match that renders as 20:00 in the first test reads 04:00 with Hong Kong as the default
	 * zone. The rows still show that time after the zone is restored, so the kickoff text was
	 * formed during start(). Restoring the zone in finally keeps a failing start() from leaking it
	 * into other tests.
	 */
	@Test
	public void timeCellShowsLocalStartMinuteAndStateTexts() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Hong_Kong"));
		try {
			start();
		} finally {
			TimeZone.setDefault(zone);
		}
		List<String> rows = rows(R.id.listView);
		assertEquals("04:00 Manchester United - - - Tottenham", rows.get(3));
		assertEquals("67' Arsenal 2 - 1 Chelsea Y R", rows.get(1));
		assertEquals("HT Real Madrid Y 1 - 1 Barcelona", rows.get(5));
		assertEquals("PP Juventus - - - Inter", rows.get(8));
	}

	@Test
	public void cardsGoToTheSideOfTheBookedPlayerAndBadEventsAreSkipped() {
		start();
		LinearLayout home = new LinearLayout(livescore);
		LinearLayout away = new LinearLayout(livescore);
		// Entries are split on '|' and fields on '^': minute, card letter, home player, away
		// player, with '-' on the empty side. Traced: "bad" and the G entry add nothing, R at 20
		// and lower-case y at 40 go home in that order, and Y at 10 goes away.
		livescore.addCard(livescore, "10^Y^-^Bob|bad|20^R^Al^-|30^G^Al^-|40^y^Cy^-", home, away);
		assertEquals(2, home.getChildCount());
		assertEquals(Livescore.rcBmp, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) home.getChildAt(0)).getDrawable()).getBitmap());
		assertEquals(Livescore.ycBmp, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) home.getChildAt(1)).getDrawable()).getBitmap());
		assertEquals(1, away.getChildCount());
	}

	/**
	 * Only match rows are collected and league headers are skipped. That leaves nine codes, one
	 * per match in list order.
	 */
	private List<Integer> backgrounds() {
		ListView list = (ListView) livescore.findViewById(R.id.listView);
		List<Integer> codes = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			LivescoreData row = (LivescoreData) list.getAdapter().getItem(i);
			if (row.rowType == LivescoreData.MATCH_ROW) {
				codes.add(row.bgImg);
			}
		}
		return codes;
	}

	/**
	 * Each theme gives its own sequence of codes: default first, then White, then Black. A new
	 * theme is applied by a settings result with request code 1 followed by a reload, and under
	 * the default theme the first match row uses the grass_dark1 drawable.
	 */
	@Test
	public void rowBackgroundPiecesFollowTheTheme() {
		start();
		assertEquals(Arrays.asList(5, 10, 7, 9, 7, 9, 7, 9, 7), backgrounds());
		ListView list = (ListView) livescore.findViewById(R.id.listView);
		LivescoreRow first = (LivescoreRow) list.getAdapter().getView(1, null, list);
		assertEquals(R.drawable.grass_dark1, shadowOf(first.matchRow.getBackground()).getCreatedFromResId());

		setPreference("color_preference", "White");
		shadowOf(livescore).callOnActivityResult(1, 0, null);
		livescore.findViewById(R.id.refresh).performClick();
		waitForLoad();
		assertEquals(Arrays.asList(1, 2, 3, 1, 3, 1, 3, 1, 3), backgrounds());

		setPreference("color_preference", "Black");
		shadowOf(livescore).callOnActivityResult(1, 0, null);
		livescore.findViewById(R.id.refresh).performClick();
		waitForLoad();
		assertEquals(Arrays.asList(13, 14, 14, 13, 14, 13, 14, 13, 14), backgrounds());
	}

	/**
	 * Underscores become spaces and each word is capitalised whatever its input case. An empty
	 * string stays empty and null comes back as null.
	 */
	@Test
	public void flagTransformCapitalisesEachWord() {
		assertEquals("United States", Livescore.flagTransform("UNITED_STATES"));
		assertEquals("England", Livescore.flagTransform("england"));
		assertEquals("", Livescore.flagTransform(""));
		assertNull(Livescore.flagTransform(null));
	}

	/**
	 * With zh_TW stored before start(), the league headers come out in traditional Chinese.
	 */
	@Test
	public void traditionalChineseReadsTheChineseFeed() {
		setPreference("stringLocale", "zh_TW");
		start();
		assertEquals("== 英格蘭超級聯賽  17-Dec", rows(R.id.listView).get(0));
	}
}
