/*
 * Base for the tests that drive the SDK against the in-process ad server. The server starts once
 * per test class, and its request log is cleared before every test. Helpers build a tracker that
 * records each OperationResult it hears as text in events. They then poll, with the main looper
 * run between checks, until an expected event, request URL or started activity turns up. All waits
 * go through await, which gives up with a failure after about ten seconds.
 */
package com.valrebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;

import com.valrebex.framework.dto.OperationResult;
import com.valrebex.videotracker.ValreBexTrackerInf;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base of the tests that reach the ad server stand-in: starts it in this JVM (the hosts file in
 * surefire's argLine points the SDK's hosts at it) and waits for the requests the SDK sends.
 * Conscrypt is off (robolectric.properties): put first among the providers, it breaks the JDK's
 * TLS that the server's https side uses.
 */
public abstract class AdServerSupport {

	/** What the tracker from tracker(host) has heard, each as "MESSAGE points", oldest first. */
	protected final List<String> events = new CopyOnWriteArrayList<String>();

	/**
	 * Runs once per test class, before any test in it, so each subclass shares one running server
	 * for all of its tests.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		AdServer.start("stubs/campaigns.json", "stubs/www");
	}

	@Before
	public void clearServer() {
		// Emptying the log before each test means awaitRequest can only match requests sent by the
		// current test, not leftovers from an earlier one.
		AdServer.clearRequests();
	}

	/** A tracker on host that keeps what it hears in events. */
	protected ValreBexTrackerInf tracker(final Activity host) {
		return new ValreBexTrackerInf() {
			public void onVideoTrackEvent(OperationResult result) {
				// A message "DONE" with 3 points is stored as "DONE 3"; heard relies on this
				// single space between message and points.
				events.add(result.getResultMessages() + " " + result.getPoints());
			}

			public Activity getContext() {
				return host;
			}
		};
	}

	/** The event heard, given with its points or, where they do not matter, without; else null. */
	protected String heard(String event) {
		for (String heard : events) {
			// The trailing space on both sides makes the match stop at a word boundary. "DONE"
			// matches "DONE 3" but not "DONEX 3", and "DONE 3" matches only "DONE 3" itself.
			if ((heard + " ").startsWith(event + " ")) {
				return heard;
			}
		}
		return null;
	}

	/** Runs the main looper until the tracker has heard the event (as for heard). */
	protected void awaitEvent(final Object event) {
		// toString lets callers pass an enum constant or a plain string.
		await(() -> heard(event.toString()), "event " + event + " in " + events);
	}

	/** Runs the main looper until the server has answered a request whose URL holds part. */
	public static String awaitRequest(final String part) {
		return await(new Callable<String>() {
			public String call() {
				for (String url : AdServer.requests()) {
					if (url.contains(part)) {
						return url;
					}
				}
				return null;
			}
		}, "a request with " + part);
	}

	/** Runs the main looper until the activity has started another one, and returns its intent. */
	public static Intent awaitStarted(final Activity activity) {
		return await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(activity).getNextStartedActivity();
			}
		}, "a started activity");
	}

	/** Runs the main looper, for up to ten seconds, until what answers something. */
	public static <T> T await(Callable<T> what, String name) {
		try {
			// 200 rounds of 50 ms sleep give the ten-second limit. Each round first idles the main
			// looper, so callbacks posted to the main thread have run before the check.
			for (int i = 0; i < 200; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				T found = what.call();
				if (found != null) {
					return found;
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The message lists every request the server saw, to show what the SDK sent instead. fail
		// throws, so the return below is never reached.
		fail("no " + name + "; requests: " + AdServer.requests());
		return null;
	}
}
