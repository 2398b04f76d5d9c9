package com.valbevia.livescore2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevia.livescore.server.LivescoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app as the host would, against the stub server on scores.example:443 and
 * scores-backup.example:443 (127.0.0.1 and 127.0.0.2 through stubs/hosts), serving a fresh copy of
 * stubs/data for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LivescoreTestCase {
	protected static final String DEVICE_ID = "354000000000009";

	protected File data;
	protected LivescoreServer server;
	protected ServerSocket primary, backup;
	protected ActivityController<Livescore> controller;
	protected Livescore livescore;
	protected LivescoreService service;

	@Before
	public void setUpHost() throws Exception {
		data = Files.createTempDirectory("livescore").toFile();
		for (File file : new File("stubs/data").listFiles()) {
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		}
		server = new LivescoreServer(data);
		primary = listen("127.0.0.1");
		backup = listen("127.0.0.2");
		Livescore.watchList = new ArrayList<String>();
		Livescore.allLeagues = Livescore.privious_allLeagues = Livescore.tempAllLeagues = Livescore.allCountry = null;
		// A fresh process: no Livescore has started yet.
		Field started = Livescore.class.getDeclaredField("appStarted");
		started.setAccessible(true);
		started.setInt(null, 0);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
	}

	@After
	public void tearDownHost() throws IOException {
		stopServing(primary);
		stopServing(backup);
	}

	/**
	 * Takes a server down. While the server waits in accept, the JVM may keep the socket listening
	 * for a moment after close, so this returns only once connections are refused.
	 */
	public static void stopServing(ServerSocket socket) throws IOException {
		socket.close();
		while (true) {
			try {
				new Socket(socket.getInetAddress(), socket.getLocalPort()).close();
			} catch (ConnectException refused) {
				return;
			} catch (IOException reset) {
			}
		}
	}

	private ServerSocket listen(String address) throws IOException {
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName(address), 443));
		server.serve(socket);
		return socket;
	}

	/** Starts Livescore and the service it asks for, and waits for the first fetch. */
	protected Livescore start() {
		controller = Robolectric.buildActivity(Livescore.class).setup();
		livescore = controller.get();
		service = Robolectric.buildService(LivescoreService.class).create().get();
		waitForLoad();
		return livescore;
	}

	protected void waitForLoad() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !livescore.isLoading;
			}
		});
	}

	/** Lets the background tasks and the main looper run until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 20000;
		try {
			do {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
			} while (System.currentTimeMillis() < deadline);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** Replaces text in one of the served data files. */
	protected void edit(String file, String from, String to) throws IOException {
		File f = new File(data, file);
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		if (!text.contains(from)) {
			fail(from + " not in " + file);
		}
		Files.write(f.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** What each row of one of the main screen's lists shows. */
	protected List<String> rows(int listId) {
		ListView list = (ListView) livescore.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(Start.describe(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	protected String label() {
		return ((TextView) livescore.findViewById(R.id.filteredMatch)).getText().toString();
	}

	protected static String string(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}
}
