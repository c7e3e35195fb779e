/*
 * Static wrapper over android.util.Log with one switch for the whole process; every level method
 * checks that switch before it logs.
 */
package com.valrebex.framework.common;

import android.util.Log;

/**
 * Passes messages to android.util.Log while logging is on.
 */
public class Logger {
	/**
	 * Off by default, so nothing is logged until setLogging(true) is called.
	 */
	private static boolean mLogging = false;

	public static void setLogging(boolean logging) {
		mLogging = logging;
	}

	public static void d(String tag, String msg) {
		if (mLogging) Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (mLogging) Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (mLogging) Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (mLogging) Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (mLogging) Log.w(tag, msg);
	}
}
