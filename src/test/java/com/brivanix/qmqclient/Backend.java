/*
 * Starts the stub backend for each test and drives the app against it from Robolectric. start()
 * must run first: it replaces any running StubServer on the same port, points the qmq.host
 * property at it and clears MainApp's login fields. login() then stores a user and waits for the
 * app's auto-login. waitFor() pumps the main looper so that replies the backend posts there get
 * handled.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.UserInfo;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.service.UserInfoService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The backend stand-in for the tests: each start() gives a fresh one, seeded from its data file, on
 * the one port that API.HOST points at (the system property qmq.host), and clears the app's login.
 */
public final class Backend {
	/**
	 * Kept across tests so the next start() can reuse its port; it is null only before the first
	 * start.
	 */
	private static StubServer server;

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the given one started last, opened. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	public static StubServer start() {
		try {
			// The first start passes 0 so StubServer picks a port; later starts pass the same
			// port, so the host written to qmq.host never changes between tests.
			int port = server == null ? 0 : server.port();
			if (server != null)
				server.stop();
			server = new StubServer(new File("stubs/server/data.json")).start(port);
			System.setProperty("qmq.host", "http://127.0.0.1:" + server.port() + "/doubao_inteface/");
		} catch (Exception e) {
			// Any failure to stop or start the server fails the test at once, rather than letting
			// it run against an old server or none.
			throw new AssertionError(e);
		}
		MainApp.isLogin = false;
		MainApp.userInfo = null;
		return server;
	}

	/** Logs a seeded user in (password 123456) as the app does with a stored user: LoginService. */
	public static void login(String phone) {
		UserInfo user = new UserInfo();
		user.setPhone(phone);
		user.setPassword("123456");
		new UserInfoService(RuntimeEnvironment.getApplication()).saveObject(user);
		// Cleared so the wait below can only end after autoLogin sets it again.
		MainApp.isLogin = false;
		new LoginService(RuntimeEnvironment.getApplication()).autoLogin();
		waitFor(() -> MainApp.isLogin);
	}

	/** Runs the main looper until done holds (the backend answers on other threads). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			// The 15000 ms cap makes a condition that never holds fail as a timeout instead of
			// hanging the run; the 10 ms sleep gives the backend's threads time to post.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
