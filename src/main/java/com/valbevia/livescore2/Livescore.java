/*
 * Runs the main screen of a live soccer score app. It fetches leagues, matches and news from a
 * remote service and shows them as four pages in a horizontal scroller: news, all matches, live
 * matches and watched matches. It also keeps a status notification. A refresh enters through
 * callUpdate (the refresh button, a shake, or any other caller) and runs updateData off the main
 * thread, which posts DISPLAY. display() then turns allLeagues into row lists for the three match
 * adapters, posts UPDATE_SCROLL_VIEW so updateHSV can clear isLoading, and starts checkScoreUpdate
 * to compare the new fetch with the previous one and notify goals in watched matches. Settings,
 * the locale and the watch list live in SharedPreferences. Much of the state is static (league
 * lists, watch list, client, drawables), so every instance in the process shares it.
 */
package com.valbevia.livescore2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevia.livescore.client.LiveScoreServiceClient;
import com.valbevia.livescore.dto.GetLeagueResult4;
import com.valbevia.livescore.dto.League4;
import com.valbevia.livescore.dto.LikeNewsRequest;
import com.valbevia.livescore.dto.Match4;
import com.valbevia.livescore.dto.ResultNews;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * The activity is its own accelerometer listener, used for shake-to-refresh, and its own touch
 * listener for the horizontal scroller, used to snap between pages.
 */
public class Livescore extends Activity implements SensorEventListener,
		View.OnTouchListener {
	// Constants
	// Handler messages
	public static final int DISPLAY = 1;
	/**
	 * Message codes read by handler: UPDATE_DATA starts a fetch, DISPLAY rebuilds the lists from
	 * allLeagues, SHOW_PROGRESS and DISMISS_PROGRESS toggle the spinner, SHOW_ERROR_DIALOG shows
	 * the network error toast, and UPDATE_SCROLL_VIEW runs updateHSV.
	 */
	public static final int UPDATE_DATA = 2;
	public static final int SHOW_PROGRESS = 5;
	public static final int DISMISS_PROGRESS = 6;
	public static final int SHOW_ERROR_DIALOG = 7;
	public static final int UPDATE_SCROLL_VIEW = 8;

	// Menu ID
	private final int MENU_SHOW_ALL = 1;
	/**
	 * Options menu item ids 1 to 6. MENU_LIKE, MENU_DISLIKE and MENU_COMMENT reuse the values 1 to
	 * 3, but they are only read in onContextItemSelected, so the two sets never meet.
	 */
	private final int MENU_LIVE_ONLY = 2;
	private final int MENU_SHOW_WATCH_LIST = 3;
	private final int MENU_SETTINGS = 4;
	private final int MENU_ABOUT = 5;
	private final int MENU_EXIT = 6;
	private final int MENU_LIKE = 1;
	private final int MENU_DISLIKE = 2;
	private final int MENU_COMMENT = 3;

	// Host name and port number
	public static final String HOST_NAME1 = "scores.example";
	/**
	 * The second host is only used by the retry inside updateData. Its finally block always sets
	 * client.hostName back to HOST_NAME1.
	 */
	public static final String HOST_NAME2 = "scores-backup.example";
	private final int PORT = 443;

	// Goal/RC/YC card
	public static final int YELLOW_CARD = 0;
	public static final int RED_CARD = 1;
	public static final int BALL = 2;

	// Tracker ID
	public static final String ANALYTICS_ID = "UA-00000000-0";
	public GoogleAnalyticsTracker tracker;

	// Ad ID
	public static final String ADSENSE_ID = "ca-mb-app-pub-0000000000000000";
	public static final String CHANNEL_ID = "0000000000";
	// Keywords for AdSense
	public static final String[] KEYWORDS = { "soccer", "football",
			"sports+bet", "africa+2010", "soccer+jerseys", "android",
			"iphone", "iphone4", "ipad", "iphone+4g", "apple", "app",
			"canon", "nikon", "android+game", "soccer+game", "mobile",
			"FIFA", "game", "ps3", "xbox360", "wii", "windows+mobile",
			"sony", "car", "primer+league", "Manchester+United", "nsdl",
			"nintendo+3ds", "nds", "la+galaxy", "facebook", "htc", "liverpool",
			"arsenal", "worldcup", "ac+milan", "barcelona", "Real+Madrid",
			"goal", "championship+league", "UEFA", "MLS"};

	// Row background drawables
	private static Drawable white1, white2, white3, white4, grass_dark1,
			grass_dark2, grass_dark3, grass_dark4, grass_light1, grass_light2,
			grass_light3, grass_light4, black1, black2;

	// Shake threshold and notification IDs
	private static int SHAKE_THRESHOLD = 2000;
	/**
	 * Goal notifications take APP_ID and then increment it, so each one gets its own id starting
	 * at 2046. The ongoing status notification always uses SERVICE_APP_ID, so each new post
	 * replaces the previous one.
	 */
	private static int APP_ID = 2046;
	private static int SERVICE_APP_ID = 2045;

	// Live Score and News List,WatchList
	public static List<League4> allLeagues, allCountry, privious_allLeagues,
			tempAllLeagues;
	/**
	 * allNews is filled by updateData from the first news type of the English news call, whatever
	 * the locale.
	 */
	public static List<ResultNews> allNews;
	/**
	 * Entries have the form "Home - Away", the same string display(), checkScoreUpdate and the
	 * match long-click data build. savePreference and loadPreference persist the list as one
	 * "@@@"-joined string.
	 */
	public static ArrayList<String> watchList = new ArrayList<String>();

	// Layout Params
	public static final LayoutParams WIDTHFILL_HEIGHTFILL = new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	public static final LayoutParams WIDTHFILL_HEIGHTWRAP = new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	public static final TableRow.LayoutParams TABLE_WIDTHWRAP_HEIGHTFILL = new TableRow.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	public static final TableRow.LayoutParams TABLE_WIDTHWRAP_HEIGHWRAP = new TableRow.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	public static final TableRow.LayoutParams TABLE_WIDTHFILL_HEIGHTWRAP = new TableRow.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	public static final TableRow.LayoutParams TABLE_WIDTHFILL_HEIGHTFILL = new TableRow.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	public static final TableRow.LayoutParams TEAMCELLS_PARAMS = new TableRow.LayoutParams(
			240, LayoutParams.FILL_PARENT);

	/**
	 * The value is in milliseconds. loadPreference replaces this initial 60000 with the stored
	 * string, or with 600000 when none is stored, and savePreference writes it back.
	 */
	public static int reload_period = 60000;
	public static final int FONT_SIZE = 13;
	/**
	 * When false, checkScoreUpdate does nothing, so no goal notifications are sent.
	 */
	public static boolean enableNotification = true;

	public static final int FILTER_REQUEST_CODE = 1;
	/**
	 * PREFS_NAME holds the settings, the username and the watch list.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Holds one boolean per league, keyed by flagTransform(flag), telling whether the league is
	 * shown.
	 */
	public static final String FILTER_PREFS_NAME = "filterPrefs";
	/**
	 * Names a separate preferences file whose "updated" boolean tells onActivityResult that the
	 * league filter changed.
	 */
	public static final String FILTER_UPDATED = "filterUpdated";
	public static String username;
	/**
	 * Joins the username and the device id into the single username field of a like request.
	 */
	public static String seperateString = "#(_)*";

	// User Settings
	private String colorPreference;

	// Country Flags
	public static HashMap<String, Bitmap> countryFlags = new HashMap<String, Bitmap>();

	// Date format
	public static SimpleDateFormat sdfNewsGMT = new SimpleDateFormat(
			"yyyy dd-MMM HH:mm", Locale.UK);

	// Current time
	public static Calendar systemTime = Calendar.getInstance();

	// Web Service Client
	public static LiveScoreServiceClient client = new LiveScoreServiceClient();

	// App Name
	public static final String APP_NAME = "Soccer Score 2";
	public static final String COMPANY_NAME = "Example Software Limited";

	/**
	 * A count of live instances in the process, checked in onCreate. onActivityResult lowers it
	 * before it starts a replacement instance.
	 */
	private static int appStarted = 0;

	private Intent service;
	private NotificationManager notificationManager;

	// Main Activity
	public static Livescore MAIN_ACTIVITY;

	// Live Score and News View
	private ListView listView, liveListView, newsListView, watchListView;
	private LivescoreAdapter adapter, liveAdapter, watchAdapter;
	private LivescoreNewsAdapter newsAdapter;
	private HorizontalScrollView horizontalScrollView;

	/**
	 * Header texts for the news, all, live and watch pages. updateHSV, onTouch and the menu copy
	 * the right one into filteredMatch for the page in view.
	 */
	private String soccerNewsString, filteredMatchString, liveFilteredMatchString, watchFilteredMatchString;
	private TextView filteredMatch;
	private ProgressBar progress;
	private ImageButton refresh;

	// WakeLock
	private PowerManager pm;
	/**
	 * A full wake lock that callUpdate takes with a 30 second timeout around each refresh.
	 */
	private PowerManager.WakeLock wl;

	// Accelerometer
	boolean accelSupported = false;
	/**
	 * The previous accelerometer reading, used by onSensorChanged to measure how fast the axis sum
	 * changes.
	 */
	private float x, y, z, last_x, last_y, last_z;
	private SensorManager sensorMgr;
	private Sensor sensor;

	// For Google AdSense
	private AdView ad;

	// Device ID
	public static String imei;

	// Yellow card/Red Card/GoalBall picture
	public static Bitmap ycBmp, rcBmp, goalBmp;

	/**
	 * Used as the loop variable for matches inside display().
	 */
	private Match4 currentMatch;

	public static int longClickNewsID;
	public boolean firstStart;

	private MotionEvent lastEvent;

	/**
	 * Set in display(). When a page has no rows, its view is GONE, and these flags stop the menu
	 * and the header logic from scrolling to it or labelling it.
	 */
	private boolean liveListViewEnabled, watchListViewEnabled;

	/**
	 * Set by callUpdate and cleared by updateHSV after a successful display, or by updateData when
	 * both hosts fail. While it is true, further refreshes and redisplays triggered by settings
	 * are skipped.
	 */
	public boolean isLoading = false;

	public static Toast errorMsg;

	private boolean titleIconEnabled;
	/**
	 * A locale string such as "en_US" or "zh_TW", split on "_" into language and country when the
	 * locale is applied.
	 */
	private String stringLocale = null;
	private String tempStringLocale = null;
	/**
	 * Snapshots of the settings taken before the settings screen opens. onActivityResult compares
	 * them with the reloaded values to decide whether to restart or redisplay.
	 */
	private String tempColorPreference;
	private boolean notificationSound = true;
	private boolean notificationVibrate = true;
	private boolean topLeaguePreference = true;
	private boolean tempTopLeaguePreference = true;

	/**
	 * sdfGMT reads start times as UTC (the zone is set in onCreate). sdflocal formats them as
	 * HH:mm in the device's default zone.
	 */
	SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy dd-MMM HH:mm", Locale.UK);
	SimpleDateFormat sdflocal = new SimpleDateFormat("HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// appStarted is static, so a second instance started in the same process while the first
		// still counts kills the process. A language change hands the count over first (see
		// onActivityResult).
		appStarted++;
		activityStarted++;
		if (appStarted > 1) {
			appStarted--;
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
		// Initialization
		firstStart = true;
		// Both the match and news timestamps come as UTC, so both parsers need the zone set before
		// any row is bound.
		sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdfNewsGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Each session starts on the primary host.
		client.hostName = HOST_NAME1;
		client.port = PORT;
		// Preferences must load before the locale is applied, because stringLocale comes from
		// them. Example: "en_US" gives Locale("en", "US"), and "fr" gives Locale("fr").
		loadPreference();
		String[] localeArray = stringLocale.split("_");
		Locale locale;
		if (localeArray.length == 2) {
			locale = new Locale(localeArray[0], localeArray[1]);
		} else {
			locale = new Locale(localeArray[0]);
		}
		Locale.setDefault(locale);
		Configuration config = getBaseContext().getResources()
				.getConfiguration();
		config.locale = locale;
		// The locale is applied before setContentView, so the layout inflates with strings for
		// that locale.
		getBaseContext().getResources().updateConfiguration(config, null);

		// Notification manager
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Accelerometer
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Shake-to-refresh is enabled only when the device reports an accelerometer. Otherwise
		// onResume and onPause skip the listener.
		List<Sensor> sensors = sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			sensor = sensors.get(0);
			accelSupported = true;
		}

		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// The three match pages share LivescoreAdapter. The watch page uses the subclass so its
		// new rows are WatchLivescoreRow.
		adapter = new LivescoreAdapter(this);
		liveAdapter = new LivescoreAdapter(this);
		watchAdapter = new WatchLivescoreAdapter(this);
		newsAdapter = new LivescoreNewsAdapter(this);

		// The scroller gets this activity as touch listener so a drag ends snapped to one page,
		// see onTouch.
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		horizontalScrollView.setOnTouchListener(this);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);

		newsListView = (ListView) findViewById(R.id.newsListView);
		newsListView.setAdapter(newsAdapter);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		liveListView = (ListView) findViewById(R.id.liveListView);
		liveListView.setAdapter(liveAdapter);
		liveListView.setDividerHeight(0);
		watchListView = (ListView) findViewById(R.id.watchListView);
		watchListView.setAdapter(watchAdapter);
		watchListView.setDividerHeight(0);

		// Randomly pick a keyword for the ad
		String s = KEYWORDS[(int) (Math.random() * KEYWORDS.length)];
		// A single toast instance that SHOW_ERROR_DIALOG and failed like requests both show.
		errorMsg = Toast
				.makeText(this, R.string.network_error, Toast.LENGTH_LONG);

		filteredMatch = (TextView) findViewById(R.id.filteredMatch);

		progress = (ProgressBar) findViewById(R.id.progress);
		refresh = (ImageButton) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				callUpdate();
			}
		});
		// Load Yellow card/Red Card/Football bitmap
		ycBmp = BitmapFactory.decodeResource(getResources(), R.drawable.yellow);
		rcBmp = BitmapFactory.decodeResource(getResources(), R.drawable.red);
		goalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.goal);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but only acquired in callUpdate.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "LivescoreWL");
		MAIN_ACTIVITY = this;

		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id becomes part of every like or dislike request.
		imei = mTelephonyMgr.getDeviceId();
		service = new Intent(Livescore.this, LivescoreService.class);
		// The background service is stopped in onDestroy and in MENU_EXIT.
		startService(service);
		if (titleIconEnabled) {
			sendNotification(getResources().getString(R.string.notificate_title), getResources().getString(R.string.notificate_msg_on_create), true, R.drawable.icon);
		}

		// Page views go to the analytics tracker. onDestroy stops it.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(ANALYTICS_ID, 2, this);
		tracker.trackPageView("/soccerscore2");
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The "UPDATE" int flag makes the update dialog show once per install. It is set to 1
		// right after the first show.
		if (settings.getInt("UPDATE", 0) < 1) {
			UpdateDialog uDialog = new UpdateDialog(this);
			uDialog.show();
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("UPDATE", 1);
			editor.commit();
		}
		
		ad = (AdView) this.findViewById(R.id.ad);
	}

	/**
	 * Runs before onStart when the activity comes back from being stopped, so preferences and
	 * stringLocale are fresh before onStart applies the locale again.
	 */
	protected void onRestart() {
		super.onRestart();
		loadPreference();
		String[] localeArray = stringLocale.split("_");
		Locale locale;
		if (localeArray.length == 2) {
			locale = new Locale(localeArray[0], localeArray[1]);
		} else {
			locale = new Locale(localeArray[0]);
		}
		Locale.setDefault(locale);
		Configuration config = getBaseContext().getResources()
				.getConfiguration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, null);
	}

	/**
	 * Reapplies the stored locale each time the activity becomes visible. It relies on
	 * stringLocale already being set by onCreate or onRestart.
	 */
	protected void onStart() {
		super.onStart();
		String[] localeArray = stringLocale.split("_");
		Locale locale;
		if (localeArray.length == 2) {
			locale = new Locale(localeArray[0], localeArray[1]);
		} else {
			locale = new Locale(localeArray[0]);
		}
		Locale.setDefault(locale);
		Configuration config = getBaseContext().getResources()
				.getConfiguration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, null);
	}

	/**
	 * Applies the locale again and, when an accelerometer exists, registers for readings at game
	 * rate. onPause removes them.
	 */
	protected void onResume() {
		super.onResume();
		String[] localeArray = stringLocale.split("_");
		Locale locale;
		if (localeArray.length == 2) {
			locale = new Locale(localeArray[0], localeArray[1]);
		} else {
			locale = new Locale(localeArray[0]);
		}
		Locale.setDefault(locale);
		Configuration config = getBaseContext().getResources()
				.getConfiguration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, null);
		if (accelSupported) {
			sensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Removes the ongoing status notification and stops the service and the tracker together with
	 * the activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		notificationManager.cancel(SERVICE_APP_ID);
		stopService(service);
		tracker.stop();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Stops shake detection while the activity is not in front and saves the reload period and the
	 * watch list.
	 */
	protected void onPause() {
		super.onPause();
		if (accelSupported) {
			sensorMgr.unregisterListener(this);
		}
		savePreference();
	}

	private int activityStarted = 0;

	/**
	 * Back moves the task behind others instead of finishing, so the activity, its lists and the
	 * service keep running.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads every setting from PREFS_NAME. It runs in onCreate, in onRestart and after the
	 * settings screen returns.
	 */
	private void loadPreference() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Integer.valueOf throws on a stored value that is not a number.
		reload_period = Integer.valueOf(settings.getString(
				"str_reload_period", "600000"));
		colorPreference = settings.getString("color_preference", "Grass");
		enableNotification = settings.getBoolean("notification_preference",
				true);
		notificationSound = settings.getBoolean("notification_sound", true);
		notificationVibrate = settings.getBoolean("notification_vibrate", true);
		titleIconEnabled = settings.getBoolean("title_icon_preference", true);
		topLeaguePreference = settings.getBoolean("top_league_preference", true);
		this.stringLocale = settings.getString("stringLocale", "en_US");
		int shake_pref = settings.getInt("shakePref", 80);
		if (shake_pref != 0) {
			// A higher preference gives a lower, more sensitive threshold. 80 gives (105 - 80) *
			// 80 = 2000, 100 gives 400 and 5 gives 8000. A preference of 0 sets the bar to 100000.
			SHAKE_THRESHOLD = (105 - shake_pref) * 80;
		} else {
			SHAKE_THRESHOLD = 100000;
		}

		// The stored string starts with the separator, so element 0 of the split is empty and the
		// loop starts at 1. Example: "@@@A - B@@@C - D" splits into "", "A - B", "C - D". An empty
		// string yields no entries.
		String str = settings.getString("watchListString", "");
		String[] wlarray = str.split("@@@");
		ArrayList<String> newList = new ArrayList<String>();
		for (int i = 1; i < wlarray.length; i++) {
			newList.add(wlarray[i]);
		}
		watchList = newList;
	}

	/**
	 * Writes only the reload period and the watch list. The other settings are written elsewhere.
	 */
	private void savePreference() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("str_reload_period", String.valueOf(reload_period));
		StringBuilder sb = new StringBuilder();
		// Each entry is prefixed with "@@@", which matches the reader that skips element 0.
		for (int i = 0; i < watchList.size(); i++) {
			sb.append("@@@");
			sb.append(watchList.get(i));
		}
		editor.putString("watchListString", sb.toString());
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SHOW_ALL, 1, R.string.off_live_only).setIcon(
				android.R.drawable.ic_menu_view);
		menu.add(0, MENU_LIVE_ONLY, 2, R.string.live_only).setIcon(
				android.R.drawable.ic_menu_recent_history);
		menu.add(0, MENU_SHOW_WATCH_LIST, 3, R.string.watch_list_only)
				.setIcon(R.drawable.ic_menu_star);
		menu.add(0, MENU_SETTINGS, 4, R.string.setting).setIcon(
				android.R.drawable.ic_menu_preferences);
		menu.add(0, MENU_ABOUT, 5, R.string.about).setIcon(
				android.R.drawable.ic_menu_info_details);
		menu.add(0, MENU_EXIT, 6, R.string.exit).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	/**
	 * Called when the settings screen (request code 1) returns. Preferences are reloaded, then
	 * each temp snapshot is compared with the new value.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadPreference();
		// A changed locale needs freshly inflated resources, so a new instance is started.
		// appStarted is lowered first, so the new instance's onCreate counts 1, not 2, and does
		// not kill the process.
		if (tempStringLocale != null && !tempStringLocale.equals(stringLocale)) {
			Intent mainActivityIntent = new Intent(this, this.getClass());
			mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appStarted--;
			startActivity(mainActivityIntent);
		}
		// The title icon setting shows or removes the ongoing notification at once.
		if (!titleIconEnabled) {
			notificationManager.cancel(SERVICE_APP_ID);
		} else {
			// Create notification
			sendNotification(getResources().getString(R.string.notificate_title), getResources().getString(R.string.notificate_msg), true, R.drawable.icon);
		}

		// The filter flag is read from the FILTER_UPDATED file and reset to false after use, so
		// one change causes one redisplay.
		SharedPreferences settings = getSharedPreferences(
				Livescore.FILTER_UPDATED, MODE_PRIVATE);
		boolean filterUpdated = settings.getBoolean("updated", false);
		if (filterUpdated) {
			// DISPLAY rebuilds from the allLeagues already held without fetching again. It is
			// skipped while a fetch runs, because that fetch ends in its own DISPLAY.
			if (!isLoading) {
				handler.sendEmptyMessage(Livescore.SHOW_PROGRESS);
				handler.sendEmptyMessage(Livescore.DISPLAY);
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("updated", false);
			editor.commit();
		} else if (this.tempColorPreference != null && !this.tempColorPreference.equalsIgnoreCase(this.colorPreference) && !isLoading) {
			handler.sendEmptyMessage(Livescore.SHOW_PROGRESS);
			handler.sendEmptyMessage(Livescore.DISPLAY);			
		}

		// Checked separately from the two branches above, so a change of the top-league setting
		// together with another change can post DISPLAY twice.
		if (tempTopLeaguePreference != this.topLeaguePreference && !isLoading) {
			handler.sendEmptyMessage(Livescore.SHOW_PROGRESS);
			handler.sendEmptyMessage(Livescore.DISPLAY);
		}
	}

	/**
	 * Only group 0 items are handled. Anything else returns false so other handlers can take it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuid = item.getItemId();
		if (item.getGroupId() == 0) {
			if (menuid == MENU_ABOUT) {
				AboutDialog aDialog = new AboutDialog(this);
				aDialog.show();
			} else if (menuid == MENU_SETTINGS) {
				// The current settings are snapshotted before the settings screen opens, for
				// onActivityResult to compare.
				tempAllLeagues = allCountry;
				tempColorPreference = colorPreference;
				tempStringLocale = stringLocale;
				tempTopLeaguePreference = topLeaguePreference;
				Intent settingActivityIntent = new Intent();
				settingActivityIntent
						.setAction("com.valbevia.livescore2.ui.SettingActivity");
				// The settings screen is started by its action string, with request code 1.
				startActivityForResult(settingActivityIntent, 1);
			} else if (menuid == MENU_LIVE_ONLY) {
				// The live and watch pages are only scrolled to when they have rows, but their
				// header text is set either way.
				if (this.liveListViewEnabled) {
					int llvLeft = liveListView.getLeft();
					horizontalScrollView.smoothScrollTo(llvLeft, 0);
				}
				filteredMatch.setText(liveFilteredMatchString);
			} else if (menuid == MENU_SHOW_WATCH_LIST) {
				if (this.watchListViewEnabled) {
					int wlvLeft = watchListView.getLeft();
					horizontalScrollView.smoothScrollTo(wlvLeft, 0);
				}
				filteredMatch.setText(watchFilteredMatchString);
			} else if (menuid == MENU_SHOW_ALL) {
				int lvLeft = listView.getLeft();
				horizontalScrollView.smoothScrollTo(lvLeft, 0);
				filteredMatch.setText(filteredMatchString);
			} else if (menuid == MENU_EXIT) {
				// The process is killed right after, so the service, the watch list and the
				// notification are dealt with here because onPause and onDestroy may never run.
				stopService(service);
				savePreference();
				notificationManager.cancel(SERVICE_APP_ID);
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Rows are a mix of league headers (LEAGUE_ROW) and matches (MATCH_ROW). Reused views are
	 * rebound field by field. v, d and sb are shared across calls, so binding happens on one
	 * thread only.
	 */
	private class LivescoreAdapter extends BaseAdapter {
		private LivescoreData d;
		private View v;
		public ArrayList<LivescoreData> rows = new ArrayList<LivescoreData>();
		private StringBuilder sb = new StringBuilder();
		protected Context context;

		public LivescoreAdapter(Context c) {
			context = c;
		}

		/**
		 * A factory hook that WatchLivescoreAdapter overrides, so subclasses change only the row
		 * class.
		 */
		public LivescoreRow createRow() {
			return new LivescoreRow(context);
		}

		/**
		 * Binds one row. With no convertView it builds a new LivescoreRow; otherwise it rebinds
		 * every field of the reused one, because a reused view may have shown the other row type.
		 */
		public View getView(int position, View convertView) {
			// The current year is prepended so the date and start time can be parsed by sdfGMT's
			// "yyyy dd-MMM HH:mm" pattern in setTime.
			systemTime.setTimeInMillis(System.currentTimeMillis());
			v = convertView;
			d = rows.get(position);
			sb.delete(0, sb.length());
			sb.append(systemTime.get(Calendar.YEAR));
			sb.append(" ");
			sb.append(d.matchDate);
			sb.append(" ");
			sb.append(d.startTime);
			String timeString = sb.toString();
			// New rows are built for league and match types. The header and match sub-rows both
			// exist in each row, and visibility picks which one shows.
			if (v == null) {
				
				if (d.rowType == LivescoreData.LEAGUE_ROW) {					
					LivescoreRow r = createRow();
					
					r.leagueFlag.setImageBitmap(getFlag(d.flag));
					r.leagueName.setText(d.leagueName);
					r.date.setText(d.matchDate);
					r.rowType = LivescoreRow.LEAGUE_ROW;
					r.leagueRow.setVisibility(View.VISIBLE);
					r.matchRow.setVisibility(View.GONE);
					// League header background: black for the Grass and White themes, dark gray
					// otherwise.
					if (colorPreference.equalsIgnoreCase("Grass")
							|| colorPreference.equalsIgnoreCase("White")) {
						r.setBackgroundColor(Color.BLACK);
					} else {
						r.setBackgroundColor(Color.DKGRAY);
					}
					
					// The header's click handler gets the league name and its standings.
					r.leagueRowClick.setData(d.leagueName, d.standing);
					
					
					return r;
				} else if (d.rowType == LivescoreData.MATCH_ROW) {
					LivescoreRow r = createRow();

					r.homeFlag.setImageBitmap(getFlag(d.homeFlag));
					r.homeTeam.setText(d.homeTeam);
					r.awayFlag.setImageBitmap(getFlag(d.awayFlag));
					r.awayTeam.setText(d.awayTeam);
					r.homeScore.setText(d.homeScore);
					r.awayScore.setText(d.awayScore);
					// Both team cells are cleared and refilled in order: flag, name, any cards,
					// then score. That way cards sit between name and score and never pile up when
					// a row is rebound.
					r.homeCell.removeAllViews();
					r.awayCell.removeAllViews();
					r.homeCell.addView(r.homeFlag);
					r.homeCell.addView(r.homeTeam);
					r.awayCell.addView(r.awayFlag);
					r.awayCell.addView(r.awayTeam);
					// addCard parses the event string only when it holds a yellow or red card
					// marker.
					if (d.events.contains("^Y^") || d.events.contains("^R^")) {
						addCard(context, d.events, r.homeCell, r.awayCell);
					}
					r.homeCell.addView(r.homeScore);
					r.awayCell.addView(r.awayScore);
					

					// The match row background comes from the code that display() chose, see
					// setBgImg.
					setBgImg(r.matchRow, d.bgImg);
					if (colorPreference.equalsIgnoreCase("Grass")
							|| colorPreference.equalsIgnoreCase("Black")) {
						r.timeCell.setTextColor(Color.WHITE);
						r.homeTeam.setTextColor(Color.WHITE);
						r.awayTeam.setTextColor(Color.WHITE);
						r.homeScore.setTextColor(Color.WHITE);
						r.awayScore.setTextColor(Color.WHITE);
					} else {
						r.timeCell.setTextColor(Color.BLACK);
						r.homeTeam.setTextColor(Color.BLACK);
						r.awayTeam.setTextColor(Color.BLACK);
						r.homeScore.setTextColor(Color.BLACK);
						r.awayScore.setTextColor(Color.BLACK);
					}
					// setTime runs after the theme colours are set, so its live colour for White
					// and Black overrides them.
					setTime(r.timeCell, d.playedTime, timeString);

					r.rowType = LivescoreRow.MATCH_ROW;
					r.leagueRow.setVisibility(View.GONE);
					r.matchRow.setVisibility(View.VISIBLE);
					// sb is cleared before it is reused, so the long-click data holds only "Home -
					// Away", the same form as watch list entries.
					sb.delete(0, sb.length());
					sb.append(d.homeTeam);
					sb.append(" - ");
					sb.append(d.awayTeam);
					r.matchRowClick.setData(d);

					r.matchRowLongClick.setData(sb.toString());

					return r;
				}
			} else {
				// On a reused row, any rowType other than LEAGUE_ROW is bound as a match.
				if (d.rowType == LivescoreData.LEAGUE_ROW) {
					((LivescoreRow) v).leagueFlag.setImageBitmap(getFlag(d.flag));
					((LivescoreRow) v).leagueName.setText(d.leagueName);
					((LivescoreRow) v).date.setText(d.matchDate);
					((LivescoreRow) v).matchRow.setVisibility(View.GONE);
					((LivescoreRow) v).leagueRow.setVisibility(View.VISIBLE);
					((LivescoreRow) v).rowType = LivescoreRow.LEAGUE_ROW;

					if (colorPreference.equalsIgnoreCase("Grass")
							|| colorPreference.equalsIgnoreCase("White")) {
						((LivescoreRow) v).setBackgroundColor(Color.BLACK);
					} else {
						((LivescoreRow) v).setBackgroundColor(Color.DKGRAY);
					}
					((LivescoreRow) v).leagueRowClick.setData(d.leagueName, d.standing);
				} else {
					((LivescoreRow) v).homeFlag.setImageBitmap(getFlag(d.homeFlag));
					((LivescoreRow) v).homeTeam.setText(d.homeTeam);
					((LivescoreRow) v).awayFlag.setImageBitmap(getFlag(d.awayFlag));
					((LivescoreRow) v).awayTeam.setText(d.awayTeam);
					((LivescoreRow) v).homeScore.setText(d.homeScore);
					((LivescoreRow) v).awayScore.setText(d.awayScore);
					((LivescoreRow) v).homeCell.removeAllViews();
					((LivescoreRow) v).awayCell.removeAllViews();
					((LivescoreRow) v).homeCell.addView(((LivescoreRow) v).homeFlag);
					((LivescoreRow) v).homeCell.addView(((LivescoreRow) v).homeTeam);
					((LivescoreRow) v).awayCell.addView(((LivescoreRow) v).awayFlag);
					((LivescoreRow) v).awayCell.addView(((LivescoreRow) v).awayTeam);
					if (d.events.contains("^Y^") || d.events.contains("^R^")) {
						addCard(context, d.events, ((LivescoreRow) v).homeCell, ((LivescoreRow) v).awayCell);
					}
					((LivescoreRow) v).homeCell.addView(((LivescoreRow) v).homeScore);
					((LivescoreRow) v).awayCell.addView(((LivescoreRow) v).awayScore);
					setBgImg(((LivescoreRow) v).matchRow, d.bgImg);
					if (colorPreference.equalsIgnoreCase("Grass")
							|| colorPreference.equalsIgnoreCase("Black")) {
						((LivescoreRow) v).timeCell.setTextColor(Color.WHITE);
						((LivescoreRow) v).homeTeam.setTextColor(Color.WHITE);
						((LivescoreRow) v).awayTeam.setTextColor(Color.WHITE);
						((LivescoreRow) v).homeScore.setTextColor(Color.WHITE);
						((LivescoreRow) v).awayScore.setTextColor(Color.WHITE);
					} else {
						((LivescoreRow) v).timeCell.setTextColor(Color.BLACK);
						((LivescoreRow) v).homeTeam.setTextColor(Color.BLACK);
						((LivescoreRow) v).awayTeam.setTextColor(Color.BLACK);
						((LivescoreRow) v).homeScore.setTextColor(Color.BLACK);
						((LivescoreRow) v).awayScore.setTextColor(Color.BLACK);
					}
					setTime(((LivescoreRow) v).timeCell, d.playedTime, timeString);
					((LivescoreRow) v).matchRow.setVisibility(View.VISIBLE);
					((LivescoreRow) v).leagueRow.setVisibility(View.GONE);
					((LivescoreRow) v).rowType = LivescoreRow.MATCH_ROW;
					sb.delete(0, sb.length());
					sb.append(d.homeTeam);
					sb.append(" - ");
					sb.append(d.awayTeam);
					((LivescoreRow) v).matchRowClick.setData(d);

					((LivescoreRow) v).matchRowLongClick.setData(sb.toString());
				}
			}
			
			
			
			// For a reused row the same view comes back after rebinding.
			return v;
		}

		/**
		 * Picks the time text. An empty played time means not started, so the UTC start time is
		 * shown in local HH:mm. Postponed gets a short label. Anything else is the match clock.
		 */
		private void setTime(TextView timeCell, String playedTime, String startTime) {
			// If the start time fails to parse, the raw string is shown instead.
			if (playedTime.equalsIgnoreCase("")) {
				try {
					timeCell.setText(sdflocal.format(sdfGMT.parse(startTime)));
				} catch (ParseException e) {
					timeCell.setText(startTime);
				}
			} else if (playedTime.equalsIgnoreCase(getResources().getString(
					R.string.postpone))) {
				timeCell.setText(getResources().getString(R.string.postpone_short));
			} else {
				// A numeric played time gets a minute mark: "67" shows as "67'". Text such as a
				// half-time label shows unchanged.
				try {
					Integer.parseInt(playedTime);
					timeCell.setText(playedTime + "'");
				} catch (NumberFormatException ex) {
					timeCell.setText(playedTime);
				}
				// Matches not full time or abandoned are treated as running: dark green text on
				// White, green on Black. Grass keeps the white set earlier.
				if (!playedTime.equalsIgnoreCase(getResources().getString(
						R.string.full_time))
						&& !playedTime.equalsIgnoreCase(getResources()
								.getString(R.string.abd))) {
					if (colorPreference.equalsIgnoreCase("White")) {
						timeCell.setTextColor(0xFF006600);
					} else if (colorPreference.equalsIgnoreCase("Black")) {
						timeCell.setTextColor(Color.GREEN);
					}
				}
			}
		}

		/**
		 * Codes outside WH1 to BK2 leave the background untouched, so a reused row keeps its old
		 * one. Drawables of a theme other than the current one are null after setBgImages().
		 */
		private void setBgImg(TableRow r, int imgCode) {
			switch (imgCode) {
			case LivescoreData.WH1:
				r.setBackgroundDrawable(white1);
				break;
			case LivescoreData.WH2:
				r.setBackgroundDrawable(white2);
				break;
			case LivescoreData.WH3:
				r.setBackgroundDrawable(white3);
				break;
			case LivescoreData.WH4:
				r.setBackgroundDrawable(white4);
				break;
			case LivescoreData.GRD1:
				r.setBackgroundDrawable(grass_dark1);
				break;
			case LivescoreData.GRD2:
				r.setBackgroundDrawable(grass_dark2);
				break;
			case LivescoreData.GRD3:
				r.setBackgroundDrawable(grass_dark3);
				break;
			case LivescoreData.GRD4:
				r.setBackgroundDrawable(grass_dark4);
				break;
			case LivescoreData.GRL1:
				r.setBackgroundDrawable(grass_light1);
				break;
			case LivescoreData.GRL2:
				r.setBackgroundDrawable(grass_light2);
				break;
			case LivescoreData.GRL3:
				r.setBackgroundDrawable(grass_light3);
				break;
			case LivescoreData.GRL4:
				r.setBackgroundDrawable(grass_light4);
				break;
			case LivescoreData.BK1:
				r.setBackgroundDrawable(black1);
				break;
			case LivescoreData.BK2:
				r.setBackgroundDrawable(black2);
				break;
			}
		}

		@Override
		public int getCount() {
			return this.rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The list's three-argument call goes to the two-argument binder above. The parent is
			// not used.
			return getView(position, convertView);
		}

	}

	/**
	 * Differs from its parent only in the row class it creates for new rows. Binding is inherited.
	 */
	private class WatchLivescoreAdapter extends LivescoreAdapter {
		public WatchLivescoreAdapter(Context c) {
			super(c);
		}

		@Override
		public WatchLivescoreRow createRow() {
			return new WatchLivescoreRow(context);
		}
	}

	/**
	 * Binds news rows and shows each item's age relative to now instead of its timestamp.
	 */
	private class LivescoreNewsAdapter extends BaseAdapter {
		public List<ResultNews> rows = new ArrayList<ResultNews>();
		private Context context;
		private ResultNews data;
		private View v;

		public LivescoreNewsAdapter(Context c) {
			context = c;
		}

		/**
		 * Fields v and data are reused across calls, as in LivescoreAdapter, so binding stays on
		 * the main thread.
		 */
		public View getView(int position, View convertView) {
			systemTime.setTimeInMillis(System.currentTimeMillis());
			v = convertView;
			data = rows.get(position);
			// The current year is prepended so the day-month-time string can be parsed by
			// sdfNewsGMT as UTC.
			String dateString = systemTime.get(Calendar.YEAR) + " " + data.newsDate;
			String outDateString;
			try {
				Date now = sdfNewsGMT.parse(dateString);

				// Age in milliseconds, bucketed as minutes up to one hour, hours up to one day,
				// then days. Example: 5,400,000 ms is past one hour, and 5,400,000 / 3,600,000 =
				// 1, so it shows with the singular hour string.
				long timeDiff = System.currentTimeMillis() - now.getTime();

				// Any time at or after now shows as zero minutes.
				if (timeDiff <= 0) {
					outDateString = context.getResources().getString(
							R.string.min_ago, String.valueOf(0));
				} else if (timeDiff <= 3600000) {
					// Singular or plural string by whether the whole count is 1. Exactly 3,600,000
					// ms stays in the minute bucket as 60 with the plural string.
					if (String.valueOf(timeDiff / 60000).equalsIgnoreCase("1")) {
						outDateString = context.getResources().getString(
								R.string.min_ago,
								String.valueOf(timeDiff / 60000));
					} else {
						outDateString = context.getResources().getString(
								R.string.mins_ago,
								String.valueOf(timeDiff / 60000));
					}
				} else if (timeDiff <= 86400000) {
					if (String.valueOf(timeDiff / 3600000)
							.equalsIgnoreCase("1")) {
						outDateString = context.getResources().getString(
								R.string.hour_ago,
								String.valueOf(timeDiff / 3600000));
					} else {
						outDateString = context.getResources().getString(
								R.string.hours_ago,
								String.valueOf(timeDiff / 3600000));
					}
				} else {
					if (String.valueOf(timeDiff / 86400000)
							.equalsIgnoreCase("1")) {
						outDateString = context.getResources().getString(
								R.string.day_ago,
								String.valueOf(timeDiff / 86400000));
					} else {
						outDateString = context.getResources().getString(
								R.string.days_ago,
								String.valueOf(timeDiff / 86400000));
					}
				}

			} catch (ParseException e) {
				outDateString = data.newsDate;
			}
			// New news rows register for the context menu that offers like, dislike and comments.
			if (v == null) {
				LivescoreNewsRow news = new LivescoreNewsRow(context);
				registerForContextMenu(news);
				news.newsID = data.newsID;
				news.newsHeadline.setText(data.newsTitle);
				news.likeCount.setText(String.valueOf(data.likeCount));
				news.dislikeCount.setText(String.valueOf(data.dislikeCount));
				news.newsTime.setText(outDateString);
				news.setMyOnLickListener(data.newsContent);
				news.setInfoBtnOnClickListener(data.newsID);
				news.setProviderImg(data.newsCat);
				v = news;
			} else {
				((LivescoreNewsRow) v).newsID = data.newsID;
				((LivescoreNewsRow) v).newsHeadline.setText(data.newsTitle);
				((LivescoreNewsRow) v).newsTime.setText(outDateString);
				((LivescoreNewsRow) v).likeCount.setText(String
						.valueOf(data.likeCount));
				((LivescoreNewsRow) v).dislikeCount.setText(String
						.valueOf(data.dislikeCount));
				((LivescoreNewsRow) v).setMyOnLickListener(data.newsContent);
				((LivescoreNewsRow) v).setInfoBtnOnClickListener(data.newsID);
				((LivescoreNewsRow) v).setProviderImg(data.newsCat);
			}
			return v;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getView(position, convertView);
		}
	}

	/**
	 * Constructed during activity creation on the main thread without a Looper argument, so it
	 * runs there. Background tasks post to it to touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DATA:
				// Each UPDATE_DATA starts a new fetch task. callUpdate's isLoading check keeps
				// those it sends to one at a time.
				new updateData().execute((Object[]) null);
				break;
			case DISPLAY:
				display();

				break;
			case SHOW_PROGRESS:
				progress.setVisibility(View.VISIBLE);
				break;
			case DISMISS_PROGRESS:
				progress.setVisibility(View.INVISIBLE);
				break;
			// Any exception from showing the toast is ignored.
			case SHOW_ERROR_DIALOG:
				try {
					errorMsg.show();
				} catch (Exception e) {
				}
				break;
			case UPDATE_SCROLL_VIEW:
				// Queued from display(), so it runs after display() returns and the adapters have
				// their new rows.
				updateHSV();
				break;
			}
		}
	};

	/**
	 * Fetches leagues, countries and news on a background thread, first from HOST_NAME1, then once
	 * more from HOST_NAME2, and posts DISPLAY on success.
	 */
	public class updateData extends AsyncTask {

		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				// The previous leagues are kept so checkScoreUpdate can compare old and new scores
				// after display().
				privious_allLeagues = allLeagues;
				GetLeagueResult4 getLeagueResult;
				// Only the "zh_TW" locale uses the Chinese league call. Every other locale gets
				// the English one.
				if ("zh_TW".equals(stringLocale)) {
					getLeagueResult = client.getAllChiLeagues4();
				} else {
					getLeagueResult = client.getAllEngLeagues4();
				}
				allLeagues = getLeagueResult.getListLeague();
				allCountry = getLeagueResult.getListCountry();
				// An empty news type list throws here, which sends the fetch to the backup host
				// like any other failure.
				allNews = client.getAllEngNews().newsTypes.get(0).news;
				// isLoading stays true after this. updateHSV clears it at the end of the display
				// chain.
				handler.sendEmptyMessage(Livescore.DISPLAY);

			} catch (Exception asyncException) {
				// Retry with the backup host
				try {
					client.hostName = HOST_NAME2;
					// The primary host may have replaced the leagues before failing, so the
					// snapshot taken before it is restored.
					allLeagues = privious_allLeagues;
					GetLeagueResult4 getLeagueResult;
					if ("zh_TW".equals(stringLocale)) {
						getLeagueResult = client.getAllChiLeagues4();
					} else {
						getLeagueResult = client.getAllEngLeagues4();
					}
					allLeagues = getLeagueResult.getListLeague();
					allCountry = getLeagueResult.getListCountry();
					allNews = client.getAllEngNews().newsTypes.get(0).news;
					handler.sendEmptyMessage(Livescore.DISPLAY);
				} catch (Exception e) {
					// Both hosts failed: hide the spinner, show the network error, and clear
					// isLoading here, since no DISPLAY will reach updateHSV.
					handler.sendEmptyMessage(Livescore.DISMISS_PROGRESS);
					handler.sendEmptyMessage(Livescore.SHOW_ERROR_DIALOG);
					isLoading = false;
					return null;
				}
			} finally {
				// Runs on success and failure alike, so the next fetch starts on the primary host
				// again.
				client.hostName = HOST_NAME1;
			}

			return null;
		}
	}

	/**
	 * Runs off the main thread after a display that followed a fetch. It compares watched matches
	 * in allLeagues with the same matches in privious_allLeagues and sends a notification for each
	 * side whose score rose. It also prunes the watch list.
	 */
	private class checkScoreUpdate extends AsyncTask {
		@Override
		protected Object doInBackground(Object... arg0) {
			// With notifications off, the comparison and the watch list pruning are both skipped.
			if (Livescore.enableNotification) {
				try {
					int i, j, k, l, numOfLeagues, numOfMatches, temp_numOfLeagues, temp_numOfMatches;
					League4 tempCurrentLeague, currentLeague;
					Match4 tempCurrentMatch, _currentMatch;
					numOfLeagues = allLeagues.size();
					temp_numOfLeagues = privious_allLeagues.size();
					// newWL collects the watched entries found in this pass and may replace
					// watchList at the end.
					ArrayList<String> newWL = new ArrayList<String>();
					int watchListSize = watchList.size();
					StringBuilder sb = new StringBuilder();
					for (i = 0; i < numOfLeagues; i++) {
						currentLeague = allLeagues.get(i);
						for (j = 0; j < temp_numOfLeagues; j++) {
							tempCurrentLeague = privious_allLeagues.get(j);
							if (currentLeague.leagueName.equalsIgnoreCase(tempCurrentLeague.leagueName)) {
								numOfMatches = currentLeague.matches.size();
								temp_numOfMatches = tempCurrentLeague.matches.size();
								for (k = 0; k < numOfMatches; k++) {
									_currentMatch = currentLeague.matches.get(k);
									sb.delete(0, sb.length());
									sb.append(_currentMatch.homeTeam);
									sb.append(" - ");
									sb.append(_currentMatch.awayTeam);
									// Only watched matches are compared. The entry is kept in
									// newWL even when its scores are not yet numbers.
									if (watchList.indexOf(sb.toString()) >= 0) {
										newWL.add(sb.toString());
										// A "-" score on both sides means no score yet, so there
										// is nothing to compare.
										if (_currentMatch.currentHomeScore.equalsIgnoreCase("-") && _currentMatch.currentAwayScore.equalsIgnoreCase("-")) {
											continue;
										}
										// The previous match is found by home team within the
										// league of the same name.
										for (l = 0; l < temp_numOfMatches; l++) {
											tempCurrentMatch = tempCurrentLeague.matches.get(l);
											if (!_currentMatch.homeTeam.equalsIgnoreCase(tempCurrentMatch.homeTeam)) {
												continue;
											}
											try {
												// Example: previous 1 - 0, now 2 - 0, so the home
												// goal fires with the message "A 2 - 0 (1 - 0) B".
												// Scores that are not integers throw, and the catch
												// below skips that pair.
												if (Integer.parseInt(_currentMatch.currentHomeScore) > Integer.parseInt(tempCurrentMatch.currentHomeScore)) {
													String title = getResources().getString(R.string.goal_notificate_title, _currentMatch.homeTeam);
													String msg = _currentMatch.homeTeam + " " + _currentMatch.currentHomeScore + " - " + _currentMatch.currentAwayScore + " (" + tempCurrentMatch.currentHomeScore + " - " + tempCurrentMatch.currentAwayScore + ") " + _currentMatch.awayTeam;
													sendNotification(title, msg, false, R.drawable.footballicon);
												}
												if (Integer.parseInt(_currentMatch.currentAwayScore) > Integer.parseInt(tempCurrentMatch.currentAwayScore)) {
													String title = getResources().getString(R.string.goal_notificate_title, _currentMatch.awayTeam);
													String msg = _currentMatch.homeTeam + " " + _currentMatch.currentHomeScore + " - " + _currentMatch.currentAwayScore + " (" + tempCurrentMatch.currentHomeScore + " - " + tempCurrentMatch.currentAwayScore + ") " + _currentMatch.awayTeam;
													sendNotification(title, msg, false, R.drawable.footballicon);
												}
											} catch (Exception e) {
												
											}
										}
									}
								}
							}
						}
					}
					// If the watch list changed size while this ran, the rebuilt list is dropped
					// so the user's edit is not lost. Otherwise, entries not found in a league
					// present in both fetches drop out.
					if(watchListSize == watchList.size()) {
						watchList = newWL;
					}
					// Clearing the snapshot means a later DISPLAY without a fetch, such as a
					// filter change, does not rerun the comparison and repeat notifications.
					privious_allLeagues = null;
					return null;
				} catch (Exception e) {
					return null;
				}
			}
			return null;
		}
	}

	/**
	 * Ends a load: sets the header text for the page in view, hides the spinner and clears
	 * isLoading.
	 */
	public void updateHSV() {
		int nlvLeft = newsListView.getLeft();
		int lvLeft = listView.getLeft();
		int llvLeft = liveListView.getLeft();
		int wlvLeft = watchListView.getLeft();
		// A page counts as in view when its left edge is within 1 pixel of the scroll offset.
		// Example: offset 481 and listView at 480 gives the all-matches text.
		int scroll = horizontalScrollView.getScrollX();
		// After the first display the scroller jumps to the all-matches page instead of matching
		// the current offset.
		if (firstStart) {
			filteredMatch.setText(filteredMatchString);
			horizontalScrollView.smoothScrollTo(lvLeft, 0);
			firstStart = false;
		} else {
			if (nlvLeft >= scroll - 1 && nlvLeft <= scroll + 1) {
				filteredMatch.setText(soccerNewsString);
			} else if (lvLeft >= scroll - 1 && lvLeft <= scroll + 1) {
				filteredMatch.setText(filteredMatchString);
			} else if (llvLeft >= scroll - 1 && llvLeft <= scroll + 1 && this.liveListViewEnabled) {
				filteredMatch.setText(liveFilteredMatchString);
			} else if (this.watchListViewEnabled && wlvLeft >= scroll - 1 && wlvLeft <= scroll + 1) {
				filteredMatch.setText(watchFilteredMatchString);
			}
		}
		handler.sendEmptyMessage(Livescore.DISMISS_PROGRESS);
		isLoading = false;
	}

	/**
	 * Row lists for the all, live and watch pages. display() replaces them with new lists each
	 * time and hands them to the adapters.
	 */
	private ArrayList<LivescoreData> data = new ArrayList<LivescoreData>();
	private ArrayList<LivescoreData> liveData = new ArrayList<LivescoreData>();
	private ArrayList<LivescoreData> watchData = new ArrayList<LivescoreData>();

	/**
	 * Rebuilds the three match row lists from allLeagues, using the league filter, the top-league
	 * setting, the watch list and the colour theme. It then updates header strings, page
	 * visibility and adapters, and chains to updateHSV and checkScoreUpdate.
	 */
	private void display() {
		SharedPreferences settings = getSharedPreferences(FILTER_PREFS_NAME, MODE_PRIVATE);
		// New list objects are made instead of clearing, so adapters still showing the old lists
		// are not changed until they are reassigned at the end.
		data = null;
		data = new ArrayList<LivescoreData>();
		liveData = null;
		liveData = new ArrayList<LivescoreData>();
		watchData = null;
		watchData = new ArrayList<LivescoreData>();
		// matchCount, liveMatchCount and watchMatchCount count the rows shown on each page. The
		// three bg indexes drive Grass alternation per page. The live and watch league counts mark
		// the first row of a league on those pages.
		int matchCount = 0, liveMatchCount = 0, watchMatchCount = 0, bgIndex = 0, liveBgIndex = 0, watchBgIndex = 0, liveLeagueMatchCount = 0, watchLeagueMatchCount = 0;
		LivescoreData league = null, match = null, liveMatch = null, watchMatch = null;
		String filteredString, liveFilteredString, watchFilteredString;
		StringBuilder sb = new StringBuilder();
		// Number of leagues hidden by the filters
		int count = 0;
		// Before the first successful fetch there is nothing to list.
		if (allLeagues == null) {
			handler.sendEmptyMessage(Livescore.DISMISS_PROGRESS);
			return;
		}
		int numOfLeagues = allLeagues.size();
		for (int i = 0; i < numOfLeagues; i++) {
			League4 currentLeague = allLeagues.get(i);
			String flag = flagTransform(currentLeague.flag);

			// A league is shown when its filter key, for example "SAUDI_ARABIA" turned into "Saudi
			// Arabia", is set to true, or is unset and the league's defaultShow is true.
			if (settings.getBoolean(flag, currentLeague.defaultShow)) {
				// With the top-league setting on, only leagues whose leagueClass is "1" pass. The
				// others add to the hidden count.
				if (!this.topLeaguePreference || (this.topLeaguePreference && "1".equals(currentLeague.leagueClass))) {
					int numOfMatches = currentLeague.matches.size();
					boolean isLiveLeague = false, isWatchLeague = false;
					// First pass: the league header goes on the live page if any match is live,
					// meaning its played time is an integer minute, "45+", "90+" or the localized
					// half-time string. For example "67" is live, while "" or a full-time label is
					// not.
					for (int l = 0; l < numOfMatches; l++) {
						currentMatch = currentLeague.matches.get(l);
						String matchPlayedTime = currentMatch.matchPlayedTime;
						try {
							Integer.parseInt(matchPlayedTime);
							isLiveLeague = true;
						} catch (NumberFormatException ex) {
							if (matchPlayedTime.equalsIgnoreCase("45+") || matchPlayedTime.equalsIgnoreCase("90+") || matchPlayedTime.equalsIgnoreCase(getResources().getString(R.string.half_time))) {
								isLiveLeague = true;
							}
						}
					}
					// Second pass: the league header also goes on the watch page if any of its
					// "Home - Away" strings is in the watch list.
					for (int k = 0; k < numOfMatches; k++) {
						currentMatch = currentLeague.matches.get(k);
						sb.delete(0, sb.length());
						sb.append(currentMatch.homeTeam);
						sb.append(" - ");
						sb.append(currentMatch.awayTeam);
						if (watchList.indexOf(sb.toString()) >= 0) {
							isWatchLeague = true;
							break;
						}
					}
					league = new LivescoreData();
					league.rowType = LivescoreData.LEAGUE_ROW;
					league.flag = currentLeague.flag;
					league.leagueName = currentLeague.leagueName;
					// The header date comes from the first match not marked finished, or from the
					// first match when all are finished.
					for (int z = 0; z < currentLeague.matches.size(); z++) {
						if (!(currentLeague.matches.get(z).matchPlayedTime.equalsIgnoreCase(getString(R.string.ft)))) {
							league.matchDate = currentLeague.matches.get(z).matchDate;
							break;
						}
					}
					if (league.matchDate == null) {
						league.matchDate = currentLeague.matches.get(0).matchDate;
					}
					league.standing = currentLeague.liveStandings;
					data.add(league);
					// leagueMatchCount restarts for each league on the all page. The live and
					// watch counts restart only when this league's header is added to that page.
					int leagueMatchCount = 0;
					if (isLiveLeague) {
						liveData.add(league);
						liveLeagueMatchCount = 0;
					}
					if (isWatchLeague) {
						watchData.add(league);
						watchLeagueMatchCount = 0;
					}
					for (int j = 0; j < numOfMatches; j++) {
						currentMatch = currentLeague.matches.get(j);
						String matchPlayedTime = currentMatch.matchPlayedTime;
						matchCount++;
						// The two flags are reused per match: each match goes to the live and
						// watch pages by its own state, not by its league's.
						isLiveLeague = false;
						try {
							Integer.parseInt(matchPlayedTime);
							liveMatchCount++;
							isLiveLeague = true;
						} catch (NumberFormatException ex) {
							if (matchPlayedTime.equalsIgnoreCase("45+") || matchPlayedTime.equalsIgnoreCase("90+") || matchPlayedTime.equalsIgnoreCase(getResources().getString(R.string.half_time))) {
								liveMatchCount++;
								isLiveLeague = true;
							}
						}
						isWatchLeague = false;
						currentMatch = currentLeague.matches.get(j);
						sb.delete(0, sb.length());
						sb.append(currentMatch.homeTeam);
						sb.append(" - ");
						sb.append(currentMatch.awayTeam);
						if (watchList.indexOf(sb.toString()) >= 0) {
							isWatchLeague = true;
							watchMatchCount++;
						}
						// Loads the current theme's drawables if needed and clears the others, so
						// the codes set below have images behind them.
						setBgImages();
						match = new LivescoreData();
						match.rowType = LivescoreData.MATCH_ROW;
						match.startTime = currentMatch.matchStartTime;
						match.playedTime = matchPlayedTime;
						match.homeTeam = currentMatch.homeTeam;
						match.awayTeam = currentMatch.awayTeam;
						match.homeScore = currentMatch.currentHomeScore;
						match.homeHTScore = currentMatch.halfTimeHomeScore;
						match.awayScore = currentMatch.currentAwayScore;
						match.awayHTScore = currentMatch.halfTimeAwayScore;
						match.homeFlag = currentMatch.homeTeamFlag;
						match.awayFlag = currentMatch.awayTeamFlag;
						match.events = currentMatch.events;
						match.matchDate = currentMatch.matchDate;

						// Background codes per row: WH1-WH4 are white, GRD1-GRD4 grass dark,
						// GRL1-GRL4 grass light, BK1-BK2 black. The first match of a league gets a
						// top piece (GRD1, GRL1, WH1 or BK1) and later matches get a middle piece
						// (GRD2, GRL2, WH2 or BK2). For Grass only, dark and light alternate by
						// bgIndex, which keeps counting across leagues. Example: a grass league of
						// three matches starting at bgIndex 0 gets GRD1, GRL2, GRD2.
						if (colorPreference.equalsIgnoreCase("Grass")) {
							if (bgIndex % 2 == 0) {
								if (leagueMatchCount == 0) {
									match.bgImg = LivescoreData.GRD1;
								} else {
									match.bgImg = LivescoreData.GRD2;
								}
							} else {
								if (leagueMatchCount == 0) {
									match.bgImg = LivescoreData.GRL1;
								} else {
									match.bgImg = LivescoreData.GRL2;
								}
							}
							bgIndex++;
						} else if (colorPreference.equalsIgnoreCase("White")) {
							if (leagueMatchCount == 0) {
								match.bgImg = LivescoreData.WH1;
							} else {
								match.bgImg = LivescoreData.WH2;
							}
						} else {
							if (leagueMatchCount == 0) {
								match.bgImg = LivescoreData.BK1;
							} else {
								match.bgImg = LivescoreData.BK2;
							}
						}
						data.add(match);
						// Counted after the code is chosen, so only the first match of the league
						// sees 0 and gets a top piece.
						leagueMatchCount++;

						// Live rows pick their background codes with their own counters, so the
						// live page alternates and caps independently of the all page.
						if (isLiveLeague) {
							
							
							liveMatch = new LivescoreData();
							liveMatch.rowType = LivescoreData.MATCH_ROW;
							liveMatch.startTime = currentMatch.matchStartTime;
							liveMatch.playedTime = matchPlayedTime;
							liveMatch.homeTeam = currentMatch.homeTeam;
							liveMatch.awayTeam = currentMatch.awayTeam;
							liveMatch.homeScore = currentMatch.currentHomeScore;
							liveMatch.awayScore = currentMatch.currentAwayScore;
							liveMatch.events = currentMatch.events;
							liveMatch.homeFlag = currentMatch.homeTeamFlag;
							liveMatch.awayFlag = currentMatch.awayTeamFlag;
							liveMatch.homeHTScore = currentMatch.halfTimeHomeScore;
							liveMatch.awayHTScore = currentMatch.halfTimeAwayScore;
							liveMatch.matchDate = currentMatch.matchDate;
							
							
							if (colorPreference.equalsIgnoreCase("Grass")) {
								if (liveBgIndex % 2 == 0) {
									if (liveLeagueMatchCount == 0) {
										liveMatch.bgImg = LivescoreData.GRD1;
									} else {
										liveMatch.bgImg = LivescoreData.GRD2;
									}
								} else {
									if (liveLeagueMatchCount == 0) {
										liveMatch.bgImg = LivescoreData.GRL1;
									} else {
										liveMatch.bgImg = LivescoreData.GRL2;
									}
								}
								liveBgIndex++;
							} else if (colorPreference.equalsIgnoreCase("White")) {
								if (liveLeagueMatchCount == 0) {
									liveMatch.bgImg = LivescoreData.WH1;
								} else {
									liveMatch.bgImg = LivescoreData.WH2;
								}
							} else {
								if (liveLeagueMatchCount == 0) {
									liveMatch.bgImg = LivescoreData.BK1;
								} else {
									liveMatch.bgImg = LivescoreData.BK2;
								}
							}
							liveData.add(liveMatch);
							liveLeagueMatchCount++;
						}
						// Watch rows likewise use their own counters.
						if (isWatchLeague) {
							watchMatch = new LivescoreData();
							watchMatch.rowType = LivescoreData.MATCH_ROW;
							watchMatch.startTime = currentMatch.matchStartTime;
							watchMatch.playedTime = matchPlayedTime;
							watchMatch.homeTeam = currentMatch.homeTeam;
							watchMatch.awayTeam = currentMatch.awayTeam;
							watchMatch.homeScore = currentMatch.currentHomeScore;
							watchMatch.awayScore = currentMatch.currentAwayScore;
							watchMatch.events = currentMatch.events;
							watchMatch.matchDate = currentMatch.matchDate;
							watchMatch.homeFlag = currentMatch.homeTeamFlag;
							watchMatch.awayFlag = currentMatch.awayTeamFlag;
							watchMatch.homeHTScore = currentMatch.halfTimeHomeScore;
							watchMatch.awayHTScore = currentMatch.halfTimeAwayScore;

							if (colorPreference.equalsIgnoreCase("Grass")) {
								if (watchBgIndex % 2 == 0) {
									if (watchLeagueMatchCount == 0) {
										watchMatch.bgImg = LivescoreData.GRD1;
									} else {
										watchMatch.bgImg = LivescoreData.GRD2;
									}
								} else {
									if (watchLeagueMatchCount == 0) {
										watchMatch.bgImg = LivescoreData.GRL1;
									} else {
										watchMatch.bgImg = LivescoreData.GRL2;
									}
								}
								watchBgIndex++;
							} else if (colorPreference.equalsIgnoreCase("White")) {
								if (watchLeagueMatchCount == 0) {
									watchMatch.bgImg = LivescoreData.WH1;
								} else {
									watchMatch.bgImg = LivescoreData.WH2;
								}
							} else {
								if (watchLeagueMatchCount == 0) {
									watchMatch.bgImg = LivescoreData.BK1;
								} else {
									watchMatch.bgImg = LivescoreData.BK2;
								}
							}
							watchData.add(watchMatch);
							watchLeagueMatchCount++;
						}
					}
					// Turns the last row of the league into a bottom piece: GRD1→GRD4, GRD2→GRD3,
					// GRL1→GRL4, GRL2→GRL3, WH1→WH4, WH2→WH3. Black has no bottom piece. match,
					// liveMatch and watchMatch are not reset per league, so a row left from an
					// earlier league may pass through here again. Remapped codes have no further
					// mapping, so it stays unchanged. In the example above, GRD2 becomes GRD3.
					if (match != null) {
						if (match.bgImg == LivescoreData.GRD1) {
							match.bgImg = LivescoreData.GRD4;
						} else if (match.bgImg == LivescoreData.GRD2) {
							match.bgImg = LivescoreData.GRD3;
						} else if (match.bgImg == LivescoreData.GRL1) {
							match.bgImg = LivescoreData.GRL4;
						} else if (match.bgImg == LivescoreData.GRL2) {
							match.bgImg = LivescoreData.GRL3;
						} else if (match.bgImg == LivescoreData.WH1) {
							match.bgImg = LivescoreData.WH4;
						} else if (match.bgImg == LivescoreData.WH2) {
							match.bgImg = LivescoreData.WH3;
						}
					}
					if (liveMatch != null) {
						if (liveMatch.bgImg == LivescoreData.GRD1) {
							liveMatch.bgImg = LivescoreData.GRD4;
						} else if (liveMatch.bgImg == LivescoreData.GRD2) {
							liveMatch.bgImg = LivescoreData.GRD3;
						} else if (liveMatch.bgImg == LivescoreData.GRL1) {
							liveMatch.bgImg = LivescoreData.GRL4;
						} else if (liveMatch.bgImg == LivescoreData.GRL2) {
							liveMatch.bgImg = LivescoreData.GRL3;
						} else if (liveMatch.bgImg == LivescoreData.WH1) {
							liveMatch.bgImg = LivescoreData.WH4;
						} else if (liveMatch.bgImg == LivescoreData.WH2) {
							liveMatch.bgImg = LivescoreData.WH3;
						}
					}
					if (watchMatch != null) {
						if (watchMatch.bgImg == LivescoreData.GRD1) {
							watchMatch.bgImg = LivescoreData.GRD4;
						} else if (watchMatch.bgImg == LivescoreData.GRD2) {
							watchMatch.bgImg = LivescoreData.GRD3;
						} else if (watchMatch.bgImg == LivescoreData.GRL1) {
							watchMatch.bgImg = LivescoreData.GRL4;
						} else if (watchMatch.bgImg == LivescoreData.GRL2) {
							watchMatch.bgImg = LivescoreData.GRL3;
						} else if (watchMatch.bgImg == LivescoreData.WH1) {
							watchMatch.bgImg = LivescoreData.WH4;
						} else if (watchMatch.bgImg == LivescoreData.WH2) {
							watchMatch.bgImg = LivescoreData.WH3;
						}
					}
				} else {
					count++;					
				}
			} else {
				count++;
			}
		}

		// The news header shows the number of news items.
		soccerNewsString = getResources().getString(R.string.soccer_news,
				allNews.size());

		// The watch page is hidden when no watched match is shown, and its header says so.
		if (watchMatchCount != 0) {
			watchFilteredString = getResources().getString(R.string.watch_list_only) + "\n ";
			watchFilteredString += getResources().getString(R.string.string_watch_list_here, watchMatchCount);
			watchListView.setVisibility(View.VISIBLE);
			this.watchListViewEnabled = true;
		} else {
			watchFilteredString = getResources().getString(R.string.string_no_watch_list) + "\n ";
			watchListView.setVisibility(View.GONE);
			this.watchListViewEnabled = false;
		}
		watchFilteredMatchString = watchFilteredString;
		liveFilteredString = getResources().getString(R.string.live_only);
		filteredString = getResources().getString(R.string.off_live_only);

		// The all-page header says either that every league is filtered out, or how many leagues
		// are hidden. The "\n " keeps a second line when neither applies.
		if (matchCount == 0) {
			filteredString += "\n " + getResources().getString(R.string.all_league_filtered);
			
		} else if (count != 0) {
			filteredString += "\n " + getResources().getString(R.string.string_league_filtered, count);			
		} else {
			filteredString += "\n ";
		}
		filteredMatchString = filteredString;
		// With no live match the live page is hidden and its header text is replaced. Otherwise
		// the header adds the same hidden-league count as the all page.
		if (liveMatchCount == 0) {
			liveListViewEnabled = false;
			liveListView.setVisibility(View.GONE);
			liveFilteredString = getResources().getString(R.string.no_live_filtered) + "\n ";
		} else {
			liveListViewEnabled = true;
			liveListView.setVisibility(View.VISIBLE);
			if (count != 0) {
				liveFilteredString += "\n " + getResources().getString(R.string.string_league_filtered, count);
			} else {
				liveFilteredString += "\n ";
			}
		}
		liveFilteredMatchString = liveFilteredString;

		// Each adapter gets its new list before notifyDataSetChanged, so the lists redraw from the
		// new rows.
		watchAdapter.rows = this.watchData;
		watchAdapter.notifyDataSetChanged();

		adapter.rows = this.data;
		adapter.notifyDataSetChanged();

		liveAdapter.rows = this.liveData;
		liveAdapter.notifyDataSetChanged();

		newsAdapter.rows = allNews;
		newsAdapter.notifyDataSetChanged();
		// The header, spinner and isLoading are handled by updateHSV after this method returns.
		handler.sendEmptyMessage(Livescore.UPDATE_SCROLL_VIEW);
		// Only non-null when a fetch just replaced the leagues, see updateData.
		if (privious_allLeagues != null) {
			checkScoreUpdate check = new checkScoreUpdate();
			check.execute((Object[]) null);
		}
		// Each display refreshes the ongoing notification, which keeps one id so it replaces
		// itself.
		if (titleIconEnabled) {
			sendNotification(getResources().getString(R.string.notificate_title), getResources().getString(R.string.notificate_msg), true, R.drawable.icon);
		}
	}

	/**
	 * Maps a team or league name to a flag bitmap loaded from the app's own resources, cached by
	 * its normalized name.
	 */
	private Bitmap getFlag(String country) {
		Bitmap flag;
		// Everything from "(" on is dropped. Example: "Saudi Arabia (KSA)" becomes "Saudi Arabia
		// ", then "saudi_arabia" after the next line.
		if (country.indexOf("(") >= 0) {
			country = country.substring(0, country.indexOf("("));
		}
		// Spaces and apostrophes become "_". The "d.c." argument is a regular expression, where
		// "." matches any character.
		country = country.toLowerCase().trim().replaceAll(" ", "_").replaceAll("'", "_").replaceAll("d.c.", "dc");
		if (countryFlags.containsKey(country)) {
			flag = countryFlags.get(country);
		} else {
			// Whatever decodeStream returns is cached, so each normalized name is looked up only
			// once.
			flag = BitmapFactory.decodeStream(getClassLoader().getResourceAsStream("res/drawable/" + country + ".png"));
			countryFlags.put(country, flag);
		}
		return flag;
	}

	/**
	 * Turns an upper-case underscored flag name into capitalized words, used as the league filter
	 * key. Example: "SAUDI_ARABIA" becomes "Saudi Arabia". A null flag comes back unchanged.
	 */
	public static String flagTransform(String flag) {
		if (flag == null || "".equals(flag.length())) {
			return flag;
		}
		// Empty pieces from doubled underscores are kept as is, so "A__B" becomes "A  B".
		String[] flagSplit = flag.split("_");
		flag = "";
		for (String s : flagSplit) {
			if (s.length() != 0) {
				s = s.substring(0, 1).toUpperCase() + s.substring(1, s.length()).toLowerCase();
			}
			flag += s + " ";
		}
		// Drops the space added after the last word.
		flag = flag.substring(0, flag.length() - 1);
		return flag;
	}

	/**
	 * Keeps only the current theme's drawables. They load the first time they are needed, and the
	 * other themes' fields are set to null.
	 */
	private void setBgImages() {
		if (colorPreference.equalsIgnoreCase("Grass")) {
			if (grass_dark1 == null) {
				grass_dark1 = getResources().getDrawable(R.drawable.grass_dark1);
				grass_dark2 = getResources().getDrawable(R.drawable.grass_dark2);
				grass_dark3 = getResources().getDrawable(R.drawable.grass_dark3);
				grass_dark4 = getResources().getDrawable(R.drawable.grass_dark4);

				grass_light1 = getResources().getDrawable(R.drawable.grass_light1);
				grass_light2 = getResources().getDrawable(R.drawable.grass_light2);
				grass_light3 = getResources().getDrawable(R.drawable.grass_light3);
				grass_light4 = getResources().getDrawable(R.drawable.grass_light4);
			}
			// Drawables of other themes are released on every call, so switching themes reloads
			// them the next time.
			white1 = white2 = white3 = white4 = black1 = black2 = null;
		} else if (colorPreference.equalsIgnoreCase("White")) {
			if (white1 == null) {
				white1 = getResources().getDrawable(R.drawable.white1);
				white2 = getResources().getDrawable(R.drawable.white2);
				white3 = getResources().getDrawable(R.drawable.white3);
				white4 = getResources().getDrawable(R.drawable.white4);
			}
			grass_dark1 = grass_dark2 = grass_dark3 = grass_dark4 = grass_light1 = grass_light2 = grass_light3 = grass_light4 = black1 = black2 = null;
		} else {
			if (black1 == null) {
				black1 = getResources().getDrawable(R.drawable.black1);
				black2 = getResources().getDrawable(R.drawable.black2);
			}
			white1 = white2 = white3 = white4 = grass_dark1 = grass_dark2 = grass_dark3 = grass_dark4 = grass_light1 = grass_light2 = grass_light3 = grass_light4 = null;
		}
	}

	/**
	 * Posts either the ongoing status notification (onGoing true) or a goal alert. Any failure is
	 * swallowed, so callers on the background thread are never interrupted.
	 */
	private void sendNotification(String title, String msg, boolean onGoing, int img) {
		try {
			Context context = getApplicationContext();
			// Reuses this activity's launch intent, so tapping either notification brings the app
			// back.
			Intent notifyIntent = getIntent();
			PendingIntent intent = PendingIntent.getActivity(this, 0, notifyIntent, 1048576);

			Notification n = new Notification(img, title, System.currentTimeMillis());
			n.setLatestEventInfo(context, title, msg, intent);
			// Sound and vibration apply only to goal alerts, never to the ongoing notification,
			// and each depends on its own setting.
			if (notificationSound && !onGoing) {
				n.defaults |= Notification.DEFAULT_SOUND;
				n.sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
			}
			if (notificationVibrate && !onGoing) {
				n.defaults |= Notification.DEFAULT_VIBRATE;
				// Android's pattern form: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
				long[] vibrate = { 0, 100, 200, 300 };
				n.vibrate = vibrate;
			}
			n.defaults |= Notification.DEFAULT_LIGHTS;
			n.ledARGB = Color.GREEN;
			n.ledOnMS = 300;
			n.ledOffMS = 1000;
			// The ongoing notification cannot be cleared by the user and keeps SERVICE_APP_ID.
			// onDestroy, MENU_EXIT and the title icon setting remove it.
			if (onGoing) {
				n.flags |= Notification.FLAG_ONGOING_EVENT;
				n.flags |= Notification.FLAG_NO_CLEAR;
				notificationManager.notify(SERVICE_APP_ID, n);
			} else {
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				n.flags |= Notification.FLAG_SHOW_LIGHTS;
				// Post-increment: the first alert uses 2046, the next 2047, so alerts stack
				// instead of replacing each other.
				notificationManager.notify(APP_ID++, n);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Starts a refresh unless one is running. The messages run in order: spinner first, then the
	 * fetch task.
	 */
	public void callUpdate() {
		if (!isLoading) {
			// The timed acquire lets the full wake lock lapse after 30 seconds, keeping the screen
			// on through a typical fetch.
			wl.acquire(30000);
			isLoading = true;
			handler.sendEmptyMessage(Livescore.SHOW_PROGRESS);
			handler.sendEmptyMessage(Livescore.UPDATE_DATA);
		}
	}

	/**
	 * Adds card icons to the home or away cell. It runs between the team name and the score in
	 * getView, which sets where the icons appear.
	 */
	public void addCard(Context context, String events, LinearLayout homeCell,
			LinearLayout awayCell) {

		// Events are separated by "|", and each event is split on "^" into four parts: an ignored
		// first part, the kind, the home player and the away player. Example: "12^Y^X^-" puts a
		// yellow card in the home cell.
		StringTokenizer eventToken = new StringTokenizer(events, "|");
		int tokenCount = eventToken.countTokens();
		for (int i = 0; i < tokenCount; i++) {
			String singleEvent = eventToken.nextToken();
			try {
				StringTokenizer eventDetailToken = new StringTokenizer(
						singleEvent, "^");
				// An event with fewer than four parts throws here and is logged, and the remaining
				// events still run.
				eventDetailToken.nextToken();
				String whatEvent = eventDetailToken.nextToken();
				String homePlayer = eventDetailToken.nextToken();
				String awayPlayer = eventDetailToken.nextToken();
				if (whatEvent.equalsIgnoreCase("Y")) {
					ImageView ycImg = new ImageView(context);
					ycImg.setImageBitmap(ycBmp);
					ycImg.setPadding(2, 7, 0, 3);

					// "-" means no player on that side. The home side is checked first, so one
					// icon is added per event.
					if (!homePlayer.equalsIgnoreCase("-")) {
						homeCell.addView(ycImg);

					} else if (!awayPlayer.equalsIgnoreCase("-")) {
						awayCell.addView(ycImg);
					}
				} else if (whatEvent.equalsIgnoreCase("R")) {
					ImageView rcImg = new ImageView(context);
					rcImg.setImageBitmap(rcBmp);
					rcImg.setPadding(2, 7, 0, 3);

					if (!homePlayer.equalsIgnoreCase("-")) {
						homeCell.addView(rcImg);
					} else if (!awayPlayer.equalsIgnoreCase("-")) {
						awayCell.addView(rcImg);
					}
				}
			} catch (Exception ex) {
				Log.e("Live score Event", events);
			}
		}
	}

	/**
	 * Starts at -1 so the first reading always passes the 100 ms gate.
	 */
	private long lastMotionUpdate = -1;

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Shake detection: measures how fast the sum of the three axes changes and refreshes when
		// the rate passes SHAKE_THRESHOLD.
		long curTime = System.currentTimeMillis();
		// only allow one update every 100ms.
		if ((curTime - lastMotionUpdate) > 100) {
			// On the first reading the gap is the whole epoch time and the last values are 0, so
			// the speed is near zero and no refresh fires.
			long diffTime = (curTime - lastMotionUpdate);
			lastMotionUpdate = curTime;
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
			// Float math. Example with threshold 2000: a change of 25 over 125 ms gives 25 / 125 *
			// 10000 = 2000, not above it. A change of 30 gives 2400 and triggers.
			float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
			if (speed > SHAKE_THRESHOLD) {
				// Shakes count only while the window has focus, so dialogs and other screens are
				// not refreshed.
				if(hasWindowFocus()) {
					try {
						// The vibration only confirms a refresh that will start, since callUpdate
						// does nothing while isLoading is true.
						if (!isLoading) {
							Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
							vibrator.vibrate(200);
						}
					} catch (Exception ex) {
					}
					callUpdate();
				}
			}
			// The reading is stored even without a shake, so the next speed compares neighbouring
			// samples.
			last_x = x;
			last_y = y;
			last_z = z;
		}
	}

	/**
	 * Snaps the horizontal scroller to one page when the finger lifts, using the drag direction
	 * or, failing that, the nearer neighbour.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming ACTION_UP with true keeps the scroller's own fling from running, so only the
		// snap moves the view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Snapping needs a neighbour on each side and an earlier move event to measure
			// direction.
			if (horizontalScrollView.focusSearch(View.FOCUS_LEFT) != null
					&& horizontalScrollView.focusSearch(View.FOCUS_RIGHT) != null
					&& lastEvent != null) {
				View leftView = horizontalScrollView
						.focusSearch(View.FOCUS_LEFT);
				int left = leftView.getLeft();
				int scroll = horizontalScrollView.getScrollX();
				View rightView = horizontalScrollView
						.focusSearch(View.FOCUS_RIGHT);
				int right = rightView.getLeft();
				try {
					// A drag more than 2 px to the right since the first historical point of the
					// last move goes to the left page, and one more than 2 px to the left goes to
					// the right page. An event without history throws, and the catch falls back to
					// the nearer page.
					if (event.getX() - lastEvent.getHistoricalX(0) > 2) {
						horizontalScrollView.smoothScrollTo(left, 0);
						scroll = left;
					} else if (event.getX() - lastEvent.getHistoricalX(0) < -2) {
						horizontalScrollView.smoothScrollTo(right, 0);
						scroll = right;
					} else if (scroll - left < right - scroll) {
						horizontalScrollView.smoothScrollTo(left, 0);
						scroll = left;
					} else {
						horizontalScrollView.smoothScrollTo(right, 0);
						scroll = right;
					}
				} catch (Exception ex) {
				
					if (scroll - left < right - scroll) {
						horizontalScrollView.smoothScrollTo(left, 0);
						scroll = left;
					} else {
						horizontalScrollView.smoothScrollTo(right, 0);
						scroll = right;
					}
				}finally {
					// Sets the header text for the page being snapped to, with the same 1 pixel
					// tolerance as updateHSV.
					int nlvLeft = newsListView.getLeft();
					int lvLeft = listView.getLeft();
					int llvLeft = liveListView.getLeft();
					int wlvLeft = watchListView.getLeft();
					if (nlvLeft >= scroll - 1 && nlvLeft <= scroll + 1) {
						filteredMatch.setText(soccerNewsString);
					} else if (lvLeft >= scroll - 1 && lvLeft <= scroll + 1) {
						filteredMatch.setText(filteredMatchString);
					} else if (llvLeft >= scroll - 1 && llvLeft <= scroll + 1 && this.liveListViewEnabled) {
						filteredMatch.setText(liveFilteredMatchString);
					} else if (this.watchListViewEnabled && wlvLeft >= scroll - 1 && wlvLeft <= scroll + 1) {
						filteredMatch.setText(watchFilteredMatchString);
					}
				}
			}
			// Clearing the stored event means the next lift snaps only if a new move is seen
			// first.
			lastEvent = null;
			return true;
		} else {
			// The host recycles the event after dispatch, so a copy is kept.
			lastEvent = MotionEvent.obtain(event);
		}
		// Other actions return false so the scroller still scrolls with the finger.
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Offered on long press of any news row registered in LivescoreNewsAdapter.
		menu.add(0, MENU_LIKE, 0, R.string.like);
		menu.add(0, MENU_DISLIKE, 0, R.string.dislike);
		menu.add(0, MENU_COMMENT, 0, R.string.comments);
	}

	/**
	 * Acts on the news item in longClickNewsID. Like and dislike go to the server through
	 * sendLike, and comments open in a new screen.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		super.onContextItemSelected(item);
		switch (item.getItemId()) {
		case MENU_LIKE:
			username = loadUsername();
			LikeNewsRequest likeNewsR = new LikeNewsRequest();
			// The like field is 2 for like and 1 for dislike.
			likeNewsR.like = 2;
			likeNewsR.newsId = longClickNewsID;
			// The username and the device id travel together in one field, split by
			// seperateString.
			likeNewsR.username = username + seperateString + imei;
			Toast likeMsg = Toast.makeText(this, R.string.you_like_this_news, Toast.LENGTH_LONG);
			new sendLike(likeMsg).execute(likeNewsR);
			break;
		case MENU_DISLIKE:
			username = loadUsername();
			LikeNewsRequest dislikeNewsR = new LikeNewsRequest();
			dislikeNewsR.like = 1;
			dislikeNewsR.newsId = longClickNewsID;
			dislikeNewsR.username = username + seperateString + imei;
			Toast dislikeMsg = Toast.makeText(this,
					R.string.you_dislike_this_news, Toast.LENGTH_LONG);
			new sendLike(dislikeMsg).execute(dislikeNewsR);
			break;
		case MENU_COMMENT:
			// The news id is passed in the extras under "NEWSID".
			Intent commentsIntent = new Intent(this, LivescoreComments.class);
			Bundle b = new Bundle();
			b.putInt("NEWSID", longClickNewsID);
			commentsIntent.putExtras(b);
			startActivity(commentsIntent);
			break;
		}
		return true;
	}

	/**
	 * Sends a like or dislike off the main thread, then shows its message, or the error message
	 * when the request fails.
	 */
	private class sendLike extends AsyncTask {
		private Toast sentMsg;

		public sendLike(Toast sentMsg) {
			this.sentMsg = sentMsg;
		}

		@Override
		protected Object doInBackground(Object... request) {
			try {
				client.likeNews((LikeNewsRequest) request[0]);
				return sentMsg;
			} catch (Exception e) {
				return errorMsg;
			}
		}

		@Override
		protected void onPostExecute(Object msg) {
			((Toast) msg).show();
		}
	}

	/**
	 * Reads the stored username. A missing or empty one becomes "anonymous".
	 */
	private String loadUsername() {
		SharedPreferences settings = getSharedPreferences(Livescore.PREFS_NAME,
				Activity.MODE_PRIVATE);
		String username = settings.getString("username", "anonymous");
		if ("".equals(username)) {
			username = "anonymous";
		}
		return username;
	}

}
