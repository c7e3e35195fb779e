/*
 * Single callback that receives a Result whenever network availability changes.
 */
package com.valrebex.framework.network;

/**
 * Listener told by NetworkReachability when the network status changes.
 */
public interface NetworkReachabilityInf {

	public void onNetworkStatusChange(Result result);
}
