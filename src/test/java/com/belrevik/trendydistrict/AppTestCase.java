package com.belrevik.trendydistrict;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.belrevik.trendydistrict.util.PromoteConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Base of the screens' tests: the stand-in server runs from its seed for each test, nobody is
 * logged in, and waitForAnswers() runs the main looper until the app's requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
		PromoteConfig.userid = 0;
		PromoteConfig.isLogin = false;
		PromoteConfig.avator = null;
		PromoteConfig.nickname = null;
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	/** Runs the main looper until no request of the app is in flight and nothing is due. */
	public static void waitForAnswers() {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// threads first: a request that ended has already posted its answer to the looper
			if (!requestsInFlight() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("the app's requests got no answer");
	}

	private static boolean requestsInFlight() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("xutils-http") && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** Logs in as the seed user uid, stored as LoginActivity stores a login. */
	protected static void logIn(int uid) {
		JsonObject user = StandInServer.store().find("users", "uid", uid);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("login", 0).edit().putInt("usrid", uid).putBoolean("isLogin", true)
				.putString("avator", user.get("avatar").getAsString())
				.putString("nickname", user.get("nickname").getAsString()).commit();
		PromoteConfig.userid = uid;
		PromoteConfig.isLogin = true;
		PromoteConfig.avator = user.get("avatar").getAsString();
		PromoteConfig.nickname = user.get("nickname").getAsString();
	}

	/** A finger dragged down from the list's top and released past its refresh header's height. */
	protected static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 660; y += 200) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 660, 0));
		waitForAnswers();
	}

	/** Starts an activity as the system would, shows it, and waits for its answers. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		waitForAnswers();
		return activity;
	}

	/**
	 * Starts the activity that from asked for last (from the application when from is null), and
	 * waits for its answers.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				: shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		try {
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
