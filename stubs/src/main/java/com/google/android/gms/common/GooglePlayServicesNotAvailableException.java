package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesNotAvailableException: Play services are missing.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException(int errorCode) {
		// The code goes only into the message; Play services' exception also keeps it in a public
		// errorCode field.
		super("Google Play services not available (" + errorCode + ")");
	}
}
