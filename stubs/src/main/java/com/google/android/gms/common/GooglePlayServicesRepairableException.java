package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesRepairableException: Play services are there but
 * need the user's action. The stand-in never meets that case; callers catch it.
 */
public class GooglePlayServicesRepairableException extends Exception {
	/**
	 * Takes only a message, unlike Play services' constructor, which also takes a status code and
	 * a repair Intent.
	 */
	public GooglePlayServicesRepairableException(String message) {
		super(message);
	}
}
