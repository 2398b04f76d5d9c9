/*
 * Robolectric tests of the news page, the comments screen and likes, run against the test server
 * that LivescoreTestCase serves. Likes are stored on the server under USER, and assertLike() polls
 * for the stored value: 2 is a like and 1 a dislike, so a value of 1 from another user shows as
 * "dislike 1". News and comment ages are set by rewriting dates in the news file with times made
 * by utc() relative to now. Most tests store a user name first, because the comments screen asks
 * for one when none is stored.
 */
package com.valbevia.livescore2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevia.livescore.dto.GetLikeNewsRequest;
import com.valbevia.livescore.dto.LikeNewsRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NewsTest extends LivescoreTestCase {
	/**
	 * The name part must equal what setUserName() stores, because assertLike() looks the like up
	 * by this whole string.
	 */
	private static final String USER = "Bob" + Livescore.seperateString + DEVICE_ID;

	/**
	 * getView() with no recycled view builds a fresh row for the position, so its fields show the
	 * adapter's current data.
	 */
	private LivescoreNewsRow newsRow(int position) {
		ListView list = (ListView) livescore.findViewById(R.id.newsListView);
		return (LivescoreNewsRow) list.getAdapter().getView(position, null, list);
	}

	/** Waits until the server holds the expected like: the like call reads no answer. */
	private void assertLike(final int expected, String user, int newsID) {
		final GetLikeNewsRequest req = new GetLikeNewsRequest();
		req.username = user;
		req.newsID = newsID;
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return server.getLikeNews(req).like == expected;
			}
		});
	}

	/** Waits for the toast: the long-press menu sends off the main thread and then shows it. */
	private static void assertToast(final String text) {
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Formats now minus agoMillis in UTC, with fixed UK month names. A negative agoMillis gives a
	 * time in the future.
	 */
	private static String utc(String pattern, long agoMillis) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.UK);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(System.currentTimeMillis() - agoMillis));
	}

	/**
	 * commit() stores the name before start() or the comments screen reads it.
	 */
	private void setUserName(String name) {
		RuntimeEnvironment.getApplication().getSharedPreferences(Livescore.PREFS_NAME, 0).edit()
				.putString("username", name).commit();
	}

	/**
	 * The news date is moved to 5 minutes before now, so the age reads "5 mins ago". Row 0 and row
	 * 1 also show different provider logos.
	 */
	@Test
	public void newsRowsShowHeadlineProviderCountsAndAge() throws Exception {
		edit("news-eng.txt", "17-Dec 21:40", utc("dd-MMM HH:mm", 5 * 60000));
		LikeNewsRequest like = new LikeNewsRequest();
		like.newsId = 730;
		like.like = 1;
		like.username = "ann";
		server.likeNews(like);
		start();
		assertEquals("Arsenal beat Chelsea in a London derby  [like 0, dislike 1, 5 mins ago]", rows(R.id.newsListView).get(0));
		assertEquals(R.drawable.espn, shadowOf(newsRow(0).newsProviderImg.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.skysports, shadowOf(newsRow(1).newsProviderImg.getDrawable()).getCreatedFromResId());
		assertEquals("Soccer news (4)", string(R.string.soccer_news, 4));
	}

	/**
	 * The click starts LivescoreWeb. The test builds that activity from the started intent and
	 * checks the URL its WebView loaded for news 730.
	 */
	@Test
	public void tappingANewsRowOpensTheArticle() {
		start();
		newsRow(0).performClick();
		Intent intent = shadowOf(livescore).getNextStartedActivity();
		LivescoreWeb web = Robolectric.buildActivity(LivescoreWeb.class, intent).setup().get();
		assertEquals("http://scores.example/news/730", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/**
	 * The ACTION_DOWN on row 1 selects the row the context menu acts on, news 7323. Menu items 1,
	 * 2 and 3 like it, dislike it and open its comments, and the info button opens the same
	 * comments for the same id.
	 */
	@Test
	public void longPressMenuLikesDislikesAndOpensComments() {
		setUserName("Bob");
		start();
		LivescoreNewsRow row = newsRow(1);
		row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		livescore.onContextItemSelected(new RoboMenuItem(1));
		assertLike(2, USER, 7323);
		assertToast("You like this news");
		livescore.onContextItemSelected(new RoboMenuItem(2));
		assertLike(1, USER, 7323);
		assertToast("You dislike this news");
		livescore.onContextItemSelected(new RoboMenuItem(3));
		Intent comments = shadowOf(livescore).getNextStartedActivity();
		assertEquals(LivescoreComments.class.getName(), comments.getComponent().getClassName());
		assertEquals(7323, comments.getIntExtra("NEWSID", 0));

		row.infoBtn.performClick();
		assertEquals(7323, shadowOf(livescore).getNextStartedActivity().getIntExtra("NEWSID", 0));
	}

	/**
	 * NEWSID picks the news item. setup() runs the full create, start and resume cycle.
	 */
	private LivescoreComments comments(int newsID) {
		Intent intent = new Intent(livescore, LivescoreComments.class).putExtra("NEWSID", newsID);
		return Robolectric.buildActivity(LivescoreComments.class, intent).setup().get();
	}

	/**
	 * Each comment is rendered as "name (age): text" from a freshly built row.
	 */
	private static List<String> commentRows(LivescoreComments screen) {
		ListView list = (ListView) screen.findViewById(R.id.commentList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			LivescoreCommentRow row = (LivescoreCommentRow) list.getAdapter().getView(i, null, list);
			rows.add(row.userName.getText() + " (" + row.time.getText() + "): " + row.comment.getText());
		}
		return rows;
	}

	/**
	 * edit() replaces the one stored comment with seven seeded ones, so the list holds exactly
	 * those. Ages round down to whole units: 90 minutes reads "1 hour" and 25 hours reads "1 day",
	 * and a comment stamped 5 minutes ahead reads "0 min ago".
	 */
	@Test
	public void commentsScreenListsTheCommentsWithNamesAndAges() throws Exception {
		setUserName("Bob");
		String seeds = "";
		// The data file holds whole minutes, so each age may grow by up to a minute.
		long[] ages = { -5 * 60000, 60000, 5 * 60000, 90 * 60000, 5 * 3600000, 25 * 3600000, 3 * 86400000 };
		// Each product in ages is below 2^31, so the int multiplications cannot overflow before
		// widening to long.
		for (long age : ages) {
			seeds += "C;730;Al#(_)*1;" + utc("yyyy-MM-dd HH:mm", age) + ";c\n";
		}
		edit("news-eng.txt", "C;730;Ann#(_)*354000000000002;2026-12-17 21:45;Well deserved.\n", seeds);
		start();
		LivescoreComments screen = comments(730);
		assertEquals("Arsenal beat Chelsea in a London derby", ((TextView) screen.findViewById(R.id.newsHeadline)).getText().toString());
		assertEquals(Arrays.asList("Al (0 min ago): c", "Al (1 min ago): c",
				"Al (5 mins ago): c", "Al (1 hour ago): c", "Al (5 hours ago): c", "Al (1 day ago): c",
				"Al (3 days ago): c"), commentRows(screen));
	}

	/**
	 * Like then dislike on the comments screen. The dislike toast is read at once here, with no
	 * polling.
	 */
	@Test
	public void likeAndDislikeButtonsSend() {
		setUserName("Bob");
		start();
		LivescoreComments screen = comments(7323);
		screen.findViewById(R.id.likeBtn).performClick();
		assertLike(2, USER, 7323);
		screen.findViewById(R.id.dislikeBtn).performClick();
		assertLike(1, USER, 7323);
		assertEquals("You dislike this news", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Both hosts are stopped, and the comments screen's button shows the error at once. The toast
	 * is then reset so the later wait for the long-press result can only match a new toast.
	 */
	@Test
	public void aLikeThatCannotBeSentShowsTheError() throws Exception {
		setUserName("Bob");
		start();
		LivescoreComments screen = comments(7323);
		stopServing(primary);
		stopServing(backup);
		screen.findViewById(R.id.likeBtn).performClick();
		assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		newsRow(1).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		livescore.onContextItemSelected(new RoboMenuItem(1));
		assertToast(string(R.string.network_error));
	}

	/**
	 * An empty field posts nothing, by button or by Enter, so the single stored comment remains.
	 * Each real post clears the field, and the two new comments land at positions 1 and 2, after
	 * the stored one.
	 */
	@Test
	public void commentIsPostedByTheButtonOrEnterAndAnEmptyOneIsNot() {
		setUserName("Bob");
		start();
		LivescoreComments screen = comments(7323);
		TextView field = (TextView) screen.findViewById(R.id.commentField);
		screen.findViewById(R.id.commentBtn).performClick();
		assertEquals(1, commentRows(screen).size());
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, commentRows(screen).size());

		field.setText("Great game");
		screen.findViewById(R.id.commentBtn).performClick();
		assertEquals("", field.getText().toString());
		assertEquals("Comment sent", ShadowToast.getTextOfLatestToast());
		field.setText("Second half now");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("", field.getText().toString());
		List<String> rows = commentRows(screen);
		assertEquals(Arrays.asList("Bob (0 mins ago): Great game", "Bob (0 mins ago): Second half now"), rows.subList(1, 3));
	}

	/**
	 * With no name stored, opening comments shows the name dialog. Cancel leaves the preference at
	 * its default even with text typed, while OK stores the typed name and sets
	 * Livescore.username. Idling the looper runs the work each click posted.
	 */
	@Test
	public void anonymousUserIsAskedForANameThatOkSavesAndCancelKeeps() {
		start();
		comments(7323);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof UserNameDialog && ask.isShowing());
		MainScreenJobsTest.find(ask.getWindow().getDecorView(), android.widget.AutoCompleteTextView.class).get(0).setText("Carl");
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("anonymous", RuntimeEnvironment.getApplication().getSharedPreferences(Livescore.PREFS_NAME, 0).getString("username", "anonymous"));

		comments(7323);
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		MainScreenJobsTest.find(ask.getWindow().getDecorView(), android.widget.AutoCompleteTextView.class).get(0).setText("Carl");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Carl", RuntimeEnvironment.getApplication().getSharedPreferences(Livescore.PREFS_NAME, 0).getString("username", null));
		assertEquals("Carl", Livescore.username);
	}
}
