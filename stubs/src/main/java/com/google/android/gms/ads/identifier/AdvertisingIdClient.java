package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Play services' AdvertisingIdClient: the device's advertising id, here a random UUID
 * made once per process.
 */
public class AdvertisingIdClient {

	private static String sId;

	/**
	 * The advertising id. Not on the main thread (IllegalStateException); throws
	 * GooglePlayServicesNotAvailableException when Play services are not installed.
	 */
	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("getAdvertisingIdInfo blocks: call it off the main thread");
		}
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS) {
			throw new GooglePlayServicesNotAvailableException(status);
		}
		synchronized (AdvertisingIdClient.class) {
			if (sId == null) {
				// The id is a random UUID kept for the process, unlike Play services, which
				// returns the device's advertising id that lasts until the user resets it.
				sId = UUID.randomUUID().toString();
			}
			return new Info(sId);
		}
	}

	public static class Info {
		private final String mId;

		public Info(String id) {
			mId = id;
		}

		public String getId() {
			return mId;
		}
	}
}
