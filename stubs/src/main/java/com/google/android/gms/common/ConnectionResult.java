package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult: the answers of
 * GooglePlayServicesUtil.isGooglePlayServicesAvailable.
 */
public class ConnectionResult {
	/**
	 * Only two of Play services' status codes exist in this stub.
	 */
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
