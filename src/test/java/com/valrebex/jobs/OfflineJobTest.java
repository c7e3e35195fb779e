/*
 * Checks that with no network, each of the main screen's four ad buttons shows the
 * INTERNET_UNAVAILABLE toast and none starts a screen. Wi-Fi and mobile are both marked
 * disconnected and no network is active, so the app finds no connection whichever of these it asks
 * about.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.valrebex.MainActivity;
import com.valrebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineJobTest {

	@Test
	public void everyAdButtonReportsNoInternet() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowConnectivityManager network = shadowOf(activity.getSystemService(ConnectivityManager.class));
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					true, NetworkInfo.State.DISCONNECTED));
		}
		// Clearing the active network as well covers code that asks for it rather than for a
		// network type.
		network.setActiveNetworkInfo(null);
		((EditText) activity.findViewById(R.id.edtGuid)).setText("BOOM_GUID_5");
		for (int button : new int[] { R.id.preroll, R.id.rewards_yt, R.id.rewards_nonyt, R.id.offerlist }) {
			// Toasts are reset before each tap, so each check reads the toast from that button
			// alone.
			ShadowToast.reset();
			activity.findViewById(button).performClick();
			assertEquals("INTERNET_UNAVAILABLE", ShadowToast.getTextOfLatestToast());
		}
		// A null here shows that none of the four taps started an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
