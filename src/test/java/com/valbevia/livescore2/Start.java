package com.valbevia.livescore2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as the Android host: it grants the manifest's permissions,
 * builds and sets up Livescore, creates the LivescoreService that Livescore starts, lets the fetch
 * and the loopers run, then prints what each page of the main screen shows. It is not a test (the
 * default test run leaves it out); the README says how to run it against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WAKE_LOCK,
				Manifest.permission.VIBRATE);
		Livescore livescore = Robolectric.buildActivity(Livescore.class).setup().get();
		Robolectric.buildService(LivescoreService.class).create();
		long deadline = System.currentTimeMillis() + 30000;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (livescore.isLoading && System.currentTimeMillis() < deadline);

		System.out.println(((TextView) livescore.findViewById(R.id.filteredMatch)).getText());
		for (int id : new int[] { R.id.newsListView, R.id.listView, R.id.liveListView, R.id.watchListView }) {
			ListView list = (ListView) livescore.findViewById(id);
			System.out.println("---- " + livescore.getResources().getResourceEntryName(id)
					+ (list.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(describe(list.getAdapter().getView(i, null, list)));
			}
		}
	}

	/** A row as a person reads it: a news row, a league header, or a match with its cards. */
	static String describe(View row) {
		if (row instanceof LivescoreNewsRow) {
			LivescoreNewsRow news = (LivescoreNewsRow) row;
			return news.newsHeadline.getText() + "  [like " + news.likeCount.getText() + ", dislike "
					+ news.dislikeCount.getText() + ", " + news.newsTime.getText() + "]";
		}
		LivescoreRow r = (LivescoreRow) row;
		if (r.rowType == 0) {
			return "== " + r.leagueName.getText() + "  " + r.date.getText();
		}
		return r.timeCell.getText() + " " + r.homeTeam.getText() + cards(r.homeCell) + " "
				+ r.homeScore.getText() + " - " + r.awayScore.getText() + " " + r.awayTeam.getText()
				+ cards(r.awayCell);
	}

	/** The card images between a team's name and its score: Y for yellow, R for red. */
	static String cards(ViewGroup cell) {
		StringBuilder sb = new StringBuilder();
		for (int i = 2; i < cell.getChildCount() - 1; i++) {
			ImageView card = (ImageView) cell.getChildAt(i);
			sb.append(card.getDrawable() != null
					&& ((android.graphics.drawable.BitmapDrawable) card.getDrawable()).getBitmap() == Livescore.rcBmp ? " R" : " Y");
		}
		return sb.toString();
	}
}
