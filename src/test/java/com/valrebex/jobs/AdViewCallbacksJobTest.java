package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.valrebex.AdServerSupport;
import com.valrebex.MainActivity;
import com.valrebex.activities.BaseActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.valrebex.videotracker.ValreBexTrackerInf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewCallbacksJobTest extends AdServerSupport {

	@Test
	public void firstScreenOpenedAndLastScreenClosedAreReported() throws Exception {
		// Screens other tests left open count in BaseActivity's shared counter: start from none.
		Field open = BaseActivity.class.getDeclaredField("activityAdCallbackIndex");
		open.setAccessible(true);
		open.setInt(null, 0);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final List<String> heard = new ArrayList<String>();
		ValreBexTrackerInf tracker = new ValreBexTrackerInf() {
			public void onVideoTrackEvent(OperationResult result) {
				if (result.getResultMessages().name().startsWith("AD_VIEW")) {
					heard.add(result.getResultMessages().name());
				}
			}

			public Activity getContext() {
				return main;
			}
		};
		ValreBexResourceManager.getInstance(main).showVideoAds("BOOM_GUID_6", tracker,
				ValreBexResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
		Intent intent = awaitStarted(main);
		BMYouTubePlayerViewActivity first = Robolectric.buildActivity(BMYouTubePlayerViewActivity.class, intent).setup().get();
		BMYouTubePlayerViewActivity second = Robolectric.buildActivity(BMYouTubePlayerViewActivity.class, intent).setup().get();
		assertEquals(Arrays.asList("AD_VIEW_LOADED"), heard);
		second.onBackPressed();
		assertEquals(Arrays.asList("AD_VIEW_LOADED"), heard);
		first.onBackPressed();
		assertEquals(Arrays.asList("AD_VIEW_LOADED", "AD_VIEW_CLOSED"), heard);
	}
}
