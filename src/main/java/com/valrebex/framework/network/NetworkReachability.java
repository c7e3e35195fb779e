/*
 * Watches connectivity-change broadcasts and tells a NetworkReachabilityInf listener whether Wi-Fi
 * or mobile data is connected. registerBroadCastReceiver must be called first: it stores the
 * listener and registers this receiver, and unRegisterBroadCastReceiver undoes the registration.
 * After the first delivery, each broadcast makes onReceive call isNetworkAvailable, which queries
 * ConnectivityManager and also records the active network's type and subtype. onReceive then hands
 * the outcome to the listener wrapped in a Result. getNetworkTypeName is a separate static lookup
 * from a type and subtype pair to a network generation.
 */
package com.valrebex.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkReachability extends BroadcastReceiver {
	private final String TAG = "NetworkReachability";
	/**
	 * Local subtype codes that getNetworkTypeName compares against its subtype argument, alongside
	 * the TelephonyManager constants.
	 */
	private static final int NETWORK_TYPE_IDEN=11;
	private static final int NETWORK_TYPE_EVDO_B=12;
	private static final int NETWORK_TYPE_LTE=13;
	private static final int NETWORK_TYPE_EHRPD=14;
	private static final int NETWORK_TYPE_HSPAP=15;
	/**
	 * Set to true on the first broadcast and never reset, so only the first delivery to this
	 * instance is skipped, even across unregister and register again.
	 */
	private boolean firstBroadcastSkipped=false;
	/**
	 * Written by isNetworkAvailable only when Wi-Fi or mobile is connected, so after a disconnect
	 * they keep the last connected values.
	 */
	private int netType ;
	private int netSubtype ;


	public enum NetworkType {
		TWO_G,THREE_G, FOUR_G, WIFI
	}
	/**
	 * Listener to notify about the network status when it gets change.
	 */
	private NetworkReachabilityInf mNetworkReachabilityInf = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		android.util.Log.d(TAG, "in onReceive");
		// The first broadcast is delivered right on registration and is ignored
		if(firstBroadcastSkipped)
		{
			android.util.Log.v(TAG, "Its second call from broadcast envoker");
			intent.getAction();
			// These extras are only logged. Availability is decided by querying
			// ConnectivityManager in isNetworkAvailable, not by reading the broadcast's own
			// fields.
			boolean noConnectivity =intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,false);
			String reason =intent.getStringExtra(ConnectivityManager.EXTRA_REASON); 
			boolean isFailover =  intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false); 
			NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);             
			NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

			Log.i(TAG,"Status : "+noConnectivity+", Reason :"+reason+", FailOver :"+isFailover+", Current Network Info : "+currentNetworkInfo+
					", OtherNetwork Info :"+otherNetworkInfo);

			Result result = new Result();

			if(isNetworkAvailable(context)){
				result.setNetworkAvailable(true);
			}else{
				result.setNetworkAvailable(false);
			}

			android.util.Log.d(TAG, ""+result.toString());
			// The listener gets a new Result on every broadcast after the first, whether or not
			// the availability actually changed.
			mNetworkReachabilityInf.onNetworkStatusChange(result);
		}
		else
		{
			firstBroadcastSkipped =true;
			android.util.Log.v(TAG, "Its first call from broadcast envoker");
		}
	}

	public boolean isNetworkAvailable(Context context) {
		android.util.Log.d(TAG, "isNetworkAvailable Start");
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWifiConn = false;
		boolean isMobileConn = false;

		// Wi-Fi and mobile are checked separately, and either one being connected makes the method
		// return true. Only in that case are the active network's type and subtype recorded.
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		isWifiConn = networkInfo != null && networkInfo.isConnected();
		networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(networkInfo != null)
		{
			isMobileConn = networkInfo.isConnected();
		}
		android.util.Log.d(TAG, "Wifi connected: " + isWifiConn);
		android.util.Log.d(TAG, "Mobile connected: " + isMobileConn);
		NetworkInfo info = connMgr.getActiveNetworkInfo();

		if (isWifiConn || isMobileConn) {
			netType = info.getType();
			netSubtype = info.getSubtype();
		}
		if(!isWifiConn && !isMobileConn)
		{
			return false;
		}

		return true;
	}

	public void registerBroadCastReceiver(Context context,NetworkReachabilityInf networkReachabilityInf){
		android.util.Log.d(TAG, "registerBroadCastReceiver Start");
		// The listener is stored before registerReceiver, so it is already in place before any
		// broadcast can reach onReceive.
		this.mNetworkReachabilityInf = networkReachabilityInf;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(NetworkReachability.this, filter);
		android.util.Log.d(TAG, "registerBroadCastReceiver End");

	}

	/**
	 * Must use a context this receiver was registered with; Android throws
	 * IllegalArgumentException when asked to unregister a receiver that is not registered.
	 */
	public void unRegisterBroadCastReceiver(Context context){
		context.unregisterReceiver(NetworkReachability.this);
	}

	/**
	 * Wi-Fi maps to WIFI whatever the subtype, and mobile subtypes map to a generation. For
	 * example, NETWORK_TYPE_LTE gives FOUR_G, NETWORK_TYPE_HSPAP gives THREE_G and
	 * NETWORK_TYPE_EDGE gives TWO_G. Any other type, or a mobile subtype not listed, returns null,
	 * so callers must handle null.
	 */
	public static NetworkType getNetworkTypeName(int type, int subType) {
		if (type == ConnectivityManager.TYPE_WIFI) {
			System.out.println("CONNECTED VIA WIFI");
			return NetworkType.WIFI;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return NetworkType.TWO_G;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return NetworkType.TWO_G;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return NetworkType.TWO_G;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return NetworkType.TWO_G;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return NetworkType.TWO_G;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return NetworkType.TWO_G;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					return NetworkType.THREE_G;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					return NetworkType.THREE_G;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return NetworkType.THREE_G;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return NetworkType.THREE_G;
				case  NETWORK_TYPE_EVDO_B:
					return NetworkType.THREE_G;
				case  NETWORK_TYPE_LTE:
					return NetworkType.FOUR_G;
				case  NETWORK_TYPE_HSPAP:
					return NetworkType.THREE_G;
				case  NETWORK_TYPE_EHRPD:
					return NetworkType.THREE_G;
				case  NETWORK_TYPE_IDEN:
					return NetworkType.TWO_G;
				default:
					return null;
			}
		}
		return null;
	}
}
