/*
 * Drives the main screen and the screens it opens through Robolectric, on the host set up by
 * LivescoreTestCase: each test first calls start, which waits for the first load, then acts on
 * views and reads what the shadows recorded. Rows come from asking a list's adapter for new views,
 * dialogs from ShadowDialog, started activities from the activity's shadow and notifications from
 * the notification manager's shadow. Tests that need other served data edit or append to the
 * copied data files, before start or before a refresh.
 */
package com.valbevia.livescore2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class MainScreenJobsTest extends LivescoreTestCase {

	private LivescoreRow row(int listId, int position) {
		ListView list = (ListView) livescore.findViewById(listId);
		// Passing no view to reuse makes the adapter build a row for the current data; the cast
		// requires every row to be a LivescoreRow.
		return (LivescoreRow) list.getAdapter().getView(position, null, list);
	}

	/** Every view of the given type under root, in layout order. */
	static <T extends View> List<T> find(View root, Class<T> type) {
		// Depth first, each root before its children and children in index order, so the list
		// follows layout order.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView text : find(root, TextView.class)) {
			texts.add(text.getText().toString());
		}
		return texts;
	}

	@Test
	public void tappingALeagueShowsItsTable() {
		start();
		// Row 0 is the first league's header; clicking it opens a StandingDialog for that league.
		row(R.id.listView, 0).leagueRow.performClick();
		Dialog table = ShadowDialog.getLatestDialog();
		assertTrue(table instanceof StandingDialog && table.isShowing());
		assertEquals("English Premier League", shadowOf((AlertDialog) table).getTitle());
		List<StandingRow> rows = find(table.getWindow().getDecorView(), StandingRow.class);
		assertEquals(6, rows.size());
		// Each StandingRow's texts follow the LiveStanding4 constructor order, from rank through
		// points.
		assertEquals(Arrays.asList("1", "Liverpool", "16", "12", "3", "1", "36", "12", "39"), texts(rows.get(0)));

		// Row 10 is a league without table rows, for which the dialog shows the no_data string.
		row(R.id.listView, 10).leagueRow.performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.no_data)));
	}

	@Test
	public void tappingAMatchShowsItsDetails() {
		start();
		row(R.id.listView, 1).matchRow.performClick();
		// Robolectric only records the intent, so the test builds MatchDetails from it to see what
		// it shows.
		Intent intent = shadowOf(livescore).getNextStartedActivity();
		assertEquals(MatchDetails.class.getName(), intent.getComponent().getClassName());
		MatchDetails details = Robolectric.buildActivity(MatchDetails.class, intent).setup().get();
		View screen = details.getWindow().getDecorView();
		List<String> texts = texts(screen);
		assertTrue(texts.containsAll(Arrays.asList("Start time: 19:30, 17-Dec", "2 - 1", "HT\n(1 - 0)", "Arsenal", "Chelsea")));
		// Five event rows for this match, and both team flags decoded 48 pixels wide.
		assertEquals(5, find(screen, EventRow.class).size());
		List<ImageView> flags = find(screen, ImageView.class);
		assertEquals(48, ((BitmapDrawable) flags.get(0).getDrawable()).getBitmap().getWidth());
		assertEquals(48, ((BitmapDrawable) flags.get(1).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void countryWithNoFlagFileShowsItsRowsAndNoimageInTheDetails() throws Exception {
		// Appended to the copy before start, so the first load already includes a league and match
		// whose country has no flag file.
		Files.write(new File(data, "eng.txt").toPath(), ("L;J1 League;JAPAN;Japan;true;1\n"
				+ "M;17-Dec;8301;10:00;FT;Kashima;831;Japan;Urawa;832;Japan;1;0;0;0;;;;\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
		start();
		List<String> rows = rows(R.id.listView);
		assertEquals(Arrays.asList("== J1 League  17-Dec", "FT Kashima 1 - 0 Urawa"), rows.subList(rows.size() - 2, rows.size()));
		// The header still gets a BitmapDrawable, but one holding no bitmap.
		assertNull(((BitmapDrawable) row(R.id.listView, rows.size() - 2).leagueFlag.getDrawable()).getBitmap());
		row(R.id.listView, rows.size() - 1).matchRow.performClick();
		MatchDetails details = Robolectric.buildActivity(MatchDetails.class, shadowOf(livescore).getNextStartedActivity()).setup().get();
		Bitmap noimage = BitmapFactory.decodeStream(getClass().getClassLoader().getResourceAsStream("res/drawable/noimage.png"));
		List<ImageView> flags = find(details.getWindow().getDecorView(), ImageView.class);
		assertTrue(((BitmapDrawable) flags.get(0).getDrawable()).getBitmap().sameAs(noimage));
		assertTrue(((BitmapDrawable) flags.get(1).getDrawable()).getBitmap().sameAs(noimage));
	}

	@Test
	public void longPressAddsToTheWatchListAndOnTheWatchPageRemoves() {
		start();
		row(R.id.listView, 1).matchRow.performLongClick();
		assertEquals("Arsenal - Chelsea added to your watch list", ShadowToast.getTextOfLatestToast());
		// The watch list fills in asynchronously; the added match shows as its second row.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(R.id.watchListView).size() == 2;
			}
		});
		assertEquals("67' Arsenal 2 - 1 Chelsea Y R", rows(R.id.watchListView).get(1));
		row(R.id.listView, 1).matchRow.performLongClick();
		assertEquals("Arsenal - Chelsea is already in your watch list", ShadowToast.getTextOfLatestToast());
		// A second long press on the same match leaves a single entry, matched by its "home -
		// away" text.
		assertEquals(1, Livescore.watchList.size());

		// On the watch page a long press removes instead; once the list is empty its view is set
		// to GONE.
		row(R.id.watchListView, 1).matchRow.performLongClick();
		assertEquals("Arsenal - Chelsea removed from your watch list", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Livescore.watchList.size());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return livescore.findViewById(R.id.watchListView).getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void watchListIsSavedOnPauseAndReadOnTheNextStart() {
		start();
		Livescore.watchList.add("Arsenal - Chelsea");
		Livescore.watchList.add("Sevilla - Valencia");
		controller.pause();
		// pause stores the list as one string under watchListString, each entry preceded by "@@@".
		assertEquals("@@@Arsenal - Chelsea@@@Sevilla - Valencia", RuntimeEnvironment.getApplication()
				.getSharedPreferences(Livescore.PREFS_NAME, 0).getString("watchListString", null));
		// Emptying the static list makes the second start read it back from preferences rather
		// than keep it in memory.
		Livescore.watchList = new ArrayList<String>();
		start();
		assertEquals(Arrays.asList("Arsenal - Chelsea", "Sevilla - Valencia"), Livescore.watchList);
		assertEquals(4, rows(R.id.watchListView).size());
	}

	@Test
	public void goalInAWatchedMatchIsNotified() throws Exception {
		start();
		Livescore.watchList.add("Arsenal - Chelsea");
		// Only the first edit touches a watched match; the second adds a goal to a match not on
		// the list.
		edit("eng.txt", "Arsenal;11;England;Chelsea;12;England;2;1", "Arsenal;11;England;Chelsea;12;England;3;1");
		edit("eng.txt", "Everton;14;England;3;0", "Everton;14;England;4;0");
		livescore.findViewById(R.id.refresh).performClick();
		final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return goals(notifications).size() > 0;
			}
		});
		// Gives any further goal notification time to arrive before counting, so the count of 1
		// shows the unwatched match raised none.
		Thread.sleep(300);
		List<Notification> goals = goals(notifications);
		assertEquals(1, goals.size());
		assertEquals("Goal! Arsenal", shadowOf(goals.get(0)).getContentTitle());
		// The text carries the new score and, in brackets, the one before it: 3 - 1 after the
		// edit, 2 - 1 before.
		assertEquals("Arsenal 3 - 1 (2 - 1) Chelsea", shadowOf(goals.get(0)).getContentText());
	}

	static List<Notification> goals(NotificationManager notifications) {
		List<Notification> goals = new ArrayList<Notification>();
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			// String.valueOf turns a missing title into "null", so untitled notifications are
			// skipped instead of throwing.
			if (String.valueOf(shadowOf(n).getContentTitle()).startsWith("Goal!")) {
				goals.add(n);
			}
		}
		return goals;
	}

	@Test
	public void aboutOpensAndOkCloses() {
		start();
		// Menu item 5 opens the About dialog; its OK button dismisses it, and the looper must idle
		// before isShowing turns false.
		shadowOf(livescore).clickMenuItem(5);
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		assertEquals("Soccer Score 2 v2.0", shadowOf(about).getTitle());
		assertTrue(texts(about.getWindow().getDecorView()).contains("Example Software Limited"));
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}

	@Test
	public void exitStopsSavesCancelsAndEnds() {
		start();
		Livescore.watchList.add("Arsenal - Chelsea");
		// Menu item 6 stops LivescoreService, saves the watch list, leaves no notification with id
		// 2045 and kills the process.
		shadowOf(livescore).clickMenuItem(6);
		assertEquals(LivescoreService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals("@@@Arsenal - Chelsea", RuntimeEnvironment.getApplication()
				.getSharedPreferences(Livescore.PREFS_NAME, 0).getString("watchListString", null));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notifications).getNotification(2045));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backMovesTheAppBehindOthers() {
		start();
		// Back is consumed, returning true, and moves the task behind others without finishing the
		// activity.
		assertTrue(livescore.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(livescore).isTaskMovedToBack());
		assertFalse(livescore.isFinishing());
	}

	@Test
	public void eventRowsPutEachPlayerOnTheSideOfHisTeam() {
		start();
		// EventRow takes minute, event code, home player and away player, with "-" for the empty
		// side; the minute gains a trailing apostrophe.
		EventRow away = new EventRow(livescore, "30", "Y", "-", "Enzo");
		LinearLayout awayCell = (LinearLayout) away.getChildAt(2);
		assertEquals(Arrays.asList("30'", "", "Enzo"), texts(away));
		// An away player's cell is right-aligned with the icon after the name; a home player's is
		// left-aligned with the icon first.
		assertEquals(Gravity.RIGHT, awayCell.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertTrue(awayCell.getChildAt(1) instanceof MyImg);

		EventRow home = new EventRow(livescore, "12", "G", "Saka", "-");
		LinearLayout homeCell = (LinearLayout) home.getChildAt(2);
		// The middle text is "[G]" for code G but empty for Y and R.
		assertEquals(Arrays.asList("12'", "[G]", "Saka"), texts(home));
		assertEquals(Gravity.LEFT, homeCell.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertTrue(homeCell.getChildAt(0) instanceof MyImg);

		assertEquals(Arrays.asList("5'", "", ""), texts(new EventRow(livescore, "5", "R", "-", "-")));
	}
}
