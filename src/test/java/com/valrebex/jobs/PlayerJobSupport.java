/*
 * Base class for player tests. rules loads one campaign from stubs/campaigns.json, and start
 * prepares the resource manager singleton and launches a player with the extras it reads. The
 * helpers move the main looper's clock, pause and resume the player, count the requests sent and
 * read the screen last started. start clears the server's request log and the tracker events
 * first, so a test can start several players in turn and see only the newest one's records.
 */
package com.valrebex.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import adserver.AdServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrebex.AdServerSupport;
import com.valrebex.handler.BusinessRules;
import com.valrebex.videotracker.ValreBexResourceManager;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;

/**
 * Starts a player as the rules executor does (rules of stubs/campaigns.json read with Gson, the
 * GUID set, extras BUSINESSRULES and IS_REWARD) and keeps what the tracker hears.
 */
public abstract class PlayerJobSupport extends AdServerSupport {

	/** The campaign at index in stubs/campaigns.json. */
	protected static BusinessRules rules(int index) throws IOException {
		// The path is relative to the working directory. Each call parses the whole file again, so
		// callers get a new object they can change without affecting later calls. An index past
		// the end throws IndexOutOfBoundsException.
		try (Reader in = new FileReader("stubs/campaigns.json")) {
			List<BusinessRules> all = new Gson().fromJson(in, new TypeToken<List<BusinessRules>>() {
			}.getType());
			BusinessRules rules = all.get(index);
			// The request checks in the subclasses expect this GUID.
			rules.setmBoomguid("BOOM_GUID_1");
			return rules;
		}
	}

	/** Starts the player on fresh server and tracker records, once its VPID is asked for. */
	protected <T extends Activity> T start(Class<T> player, BusinessRules rules, boolean reward) {
		AdServer.clearRequests();
		events.clear();
		ValreBexResourceManager manager = ValreBexResourceManager.getInstance();
		// The player type and tracker are set directly on the singleton in place of a showVideoAds
		// call. REWARDS or PREROLL follows the reward flag, which is also sent as IS_REWARD.
		manager.mEnumUserSelectedVideoPlayerType = reward ? ValreBexResourceManager.VIDEO_PLAYER_TYPE.REWARDS
				: ValreBexResourceManager.VIDEO_PLAYER_TYPE.PREROLL;
		manager.mValreBexTrackerInf = tracker(null);
		Intent intent = new Intent().putExtra("BUSINESSRULES", rules).putExtra("IS_REWARD", reward);
		T activity = Robolectric.buildActivity(player, intent).setup().get();
		// Once the VPID request is seen, the player has been created, so later clicks and clock
		// moves reach a running screen.
		awaitRequest("generatevpid.php?boomguid=BOOM_GUID_1");
		return activity;
	}

	/** Runs the main looper's clock on by seconds. */
	protected static void play(int seconds) {
		// For example, play(3) runs every main-looper task due within the next three seconds, in
		// time order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The player goes under another screen. */
	protected static void pause(Activity player) {
		new Instrumentation().callActivityOnPause(player);
	}

	/** The player comes back. */
	protected static void resume(Activity player) {
		new Instrumentation().callActivityOnResume(player);
	}

	/** How many requests holding part went out, once the tracking requests queued so far are answered. */
	protected static long sent(String part) {
		AtomicBoolean answered = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in order, so the marker runs only after every
		// task queued before it. The count is then taken once those are done.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> answered.set(true));
		await(() -> answered.get() ? true : null, "the queued requests");
		return AdServer.requests().stream().filter(url -> url.contains(part)).count();
	}

	/** The data of the activity the player started last. */
	protected static String opened(Activity player) {
		// getNextStartedActivity takes the oldest started intent off the queue, so each call reads
		// the next one. If nothing was started it returns null and this throws.
		return shadowOf(player).getNextStartedActivity().getDataString();
	}
}
