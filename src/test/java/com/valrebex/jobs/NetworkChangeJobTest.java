/*
 * Registers NetworkReachability's receiver and sends three connectivity broadcasts: one with the
 * network as found, one with the mobile network removed, and one with it put back. Only two
 * reports reach the listener, false and then true, so the first broadcast is not passed on while
 * each later one is.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valrebex.framework.network.NetworkReachability;
import com.valrebex.framework.network.NetworkReachabilityInf;
import com.valrebex.framework.network.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeJobTest {

	@Test
	public void eachChangeAfterTheFirstBroadcastReachesTheListener() {
		Application app = RuntimeEnvironment.getApplication();
		final List<Boolean> heard = new ArrayList<Boolean>();
		new NetworkReachability().registerBroadCastReceiver(app, new NetworkReachabilityInf() {
			public void onNetworkStatusChange(Result result) {
				heard.add(result.isNetworkAvailable());
			}
		});
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile NetworkInfo is saved so the same object can be put back for the third
		// broadcast.
		NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		broadcast(app);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		broadcast(app);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		broadcast(app);
		assertEquals(Arrays.asList(false, true), heard);
	}

	private static void broadcast(Application app) {
		// The broadcast is delivered on the main looper, so idling it runs the receiver before the
		// next change.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
