/*
 * Checks that MainActivity, once fully set up, shows each of its five ad buttons.
 */
package com.valrebex;

import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithItsAdButtons() {
		// setup() takes the activity through create, start and resume, so the layout is inflated.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.preroll, R.id.rewards_yt, R.id.rewards_nonyt, R.id.offerlist, R.id.btnBannerAd };
		for (int id : ids) {
			// instanceof is false for null, so an id missing from the layout fails too.
			assertTrue(activity.findViewById(id) instanceof Button);
		}
	}
}
