/*
 * A JUnit rule with static helpers for Robolectric tests. before and after bracket each test with
 * the backend and a database reset. The wait helpers poll the main looper until background work
 * shows a result, and holdBackground holds AsyncTasks back. serve runs a small HTTP server that
 * gives a chosen reply.
 */
package com.brasario.mobile;

import android.os.Looper;
import android.widget.AdapterView;

import com.brasario.mobile.database.DatabaseHelper;
import com.brasario.stub.Backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper, a rule each test class holds: the stand-in backend, a fresh database each
 * test, waiting for background work.
 */
public final class Harness extends ExternalResource {

	/** Starts the stand-in backend once. */
	@Override
	protected void before() throws Exception {
		Backend.start();
	}

	/** Drops the database helper singleton, so the next test's application opens its own. */
	@Override
	protected void after() {
		try {
			// Reads the private static field by its name, so renaming it in DatabaseHelper makes
			// every test fail here with a wrapped NoSuchFieldException.
			Field f = DatabaseHelper.class.getDeclaredField("instance");
			f.setAccessible(true);
			DatabaseHelper old = (DatabaseHelper) f.get(null);
			// Closed before being cleared, so the old helper's database is not left open when the
			// next test opens a new one.
			if (old != null) {
				old.close();
			}
			f.set(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Idles the main looper until done is true: AsyncTasks and image loads run on real threads. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs everything already posted to the main looper, such as results
			// handed back by background threads, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, which also ends the loop.
				fail("timed out waiting for background work");
			}
			// A short pause lets the real background threads make progress between polls.
			Thread.sleep(20);
		}
	}

	/** Holds every AsyncTask until the given executor's runAll, for what happens before a load ends. */
	public static PausedExecutorService holdBackground() {
		PausedExecutorService background = new PausedExecutorService();
		// Applies to every AsyncTask started afterwards; tests call runAll on the returned
		// executor to let the queued work go on.
		ShadowPausedAsyncTask.overrideExecutor(background);
		return background;
	}

	/** Waits until the list shows at least n rows. */
	public static void waitForRows(final AdapterView<?> view, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getAdapter() != null && view.getAdapter().getCount() >= n;
			}
		});
	}

	/** Waits for a toast and gives its text. */
	public static String waitForToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	private static HttpServer replies;
	/**
	 * Volatile because the server's handler thread reads it while the test thread writes it.
	 */
	private static volatile String reply = "";

	/** Gives a URL on 127.0.0.1 that answers body to every request, for replies the backend never sends. */
	public static String serve(String body) throws Exception {
		// Each call changes the body for every URL handed out earlier too, since there is only one
		// server and one reply.
		reply = body;
		if (replies == null) {
			// Port 0 asks for any free port; the server is created once and shared by all later
			// calls.
			replies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			replies.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws java.io.IOException {
					byte[] b = reply.getBytes("UTF-8");
					ex.sendResponseHeaders(200, b.length);
					OutputStream out = ex.getResponseBody();
					out.write(b);
					out.close();
				}
			});
			replies.start();
		}
		// The handler at "/" answers every path the same way, so the path and query here don't
		// change the reply.
		return "http://127.0.0.1:" + replies.getAddress().getPort() + "/mobile_app.php?action=x";
	}

	/** Lets background work that shows nothing finish, then runs what it posted. */
	public static void settle() throws Exception {
		// A fixed delay, not a condition, for work with no visible result to wait for; slower work
		// can still be running afterwards.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
