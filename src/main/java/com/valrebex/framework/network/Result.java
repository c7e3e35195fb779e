/*
 * Mutable holder for one availability flag, handed to NetworkReachabilityInf.
 */
package com.valrebex.framework.network;

/**
 * Network status handed to NetworkReachabilityInf.
 */
public class Result {
	/**
	 * False until setNetworkAvailable(true) is called.
	 */
	private boolean mNetworkAvailable;

	public boolean isNetworkAvailable() {
		return mNetworkAvailable;
	}

	public void setNetworkAvailable(boolean networkAvailable) {
		mNetworkAvailable = networkAvailable;
	}

	@Override
	public String toString() {
		return "Result [networkAvailable=" + mNetworkAvailable + "]";
	}
}
