package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Play services' GooglePlayServicesUtil: Play services are there when their package
 * is installed.
 */
public class GooglePlayServicesUtil {

	/** The package of Play services. */
	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	/** SUCCESS when GOOGLE_PLAY_SERVICES_PACKAGE is installed, else SERVICE_MISSING. */
	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			// Only installation counts here; Play services also reports outdated or disabled
			// packages.
			context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
