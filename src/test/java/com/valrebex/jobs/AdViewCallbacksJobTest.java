/*
 * Checks that the ad-view callbacks fire only at the edges: AD_VIEW_LOADED when the first player
 * screen opens and AD_VIEW_CLOSED when the last one closes. Screens opened, closed or recreated in
 * between report nothing. The open count is a static field of BaseActivity that every test shares,
 * so it is reset by reflection before anything opens.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.res.Configuration;

import com.valrebex.AdServerSupport;
import com.valrebex.MainActivity;
import com.valrebex.activities.BaseActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;
import com.valrebex.videotracker.ValreBexResourceManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdViewCallbacksJobTest extends AdServerSupport {

	@Test
	public void firstScreenOpenedAndLastScreenClosedAreReported() throws Exception {
		// Screens other tests left open count in BaseActivity's shared counter: start from none.
		Field open = BaseActivity.class.getDeclaredField("activityAdCallbackIndex");
		open.setAccessible(true);
		open.setInt(null, 0);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ValreBexResourceManager.getInstance(main).showVideoAds("BOOM_GUID_6", tracker(main),
				ValreBexResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
		// Both player screens are built from the intent the resource manager starts for the
		// pre-roll.
		Intent intent = awaitStarted(main);
		ActivityController<BMYouTubePlayerViewActivity> first = Robolectric.buildActivity(BMYouTubePlayerViewActivity.class, intent).setup();
		BMYouTubePlayerViewActivity second = Robolectric.buildActivity(BMYouTubePlayerViewActivity.class, intent).setup().get();
		// Two screens are open, yet only one LOADED is heard. Closing the second screen leaves the
		// first one open, so no CLOSED follows.
		assertEquals(Arrays.asList("AD_VIEW_LOADED 0"), adViewEvents());
		second.onBackPressed();
		assertEquals(Arrays.asList("AD_VIEW_LOADED 0"), adViewEvents());
		// The device turns while the first screen is open, then a change the screen does not
		// handle itself makes it again.
		Configuration landscape = new Configuration(first.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The configuration change and recreate destroy the first screen and create it again. The
		// count must not reach zero in between, so only the final back press yields
		// AD_VIEW_CLOSED.
		first.configurationChange(landscape);
		first.recreate();
		first.get().onBackPressed();
		assertEquals(Arrays.asList("AD_VIEW_LOADED 0", "AD_VIEW_CLOSED 0"), adViewEvents());
	}

	/**
	 * Keeps only the ad-view entries of the shared events list, in order, so other events the
	 * player sends don't affect the comparisons.
	 */
	private List<String> adViewEvents() {
		return events.stream().filter(event -> event.startsWith("AD_VIEW")).collect(Collectors.toList());
	}
}
