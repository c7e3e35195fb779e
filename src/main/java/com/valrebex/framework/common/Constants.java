/*
 * Holds request URLs and parameter names as constants, plus two mutable statics that are shared
 * across the process.
 */
package com.valrebex.framework.common;

/**
 * Shared request values. FRE_VALUE and GC_VALUE are written by the players.
 */
public class Constants {
	public static final String BOOM_VIDEO_URL = "https://campaigns.example/MobileWS/GetCampaigns?";
	public static final String GENERATE_VPID_URL = "http://content.adtrack.example/alpha/ads_game/generatevpid.php?";
	public static final String GC = "gc";
	/** Seconds a loaded YouTube video may wait for play before the player finishes. */
	public static final int YOUTUBE_IDLE_TIME = 30;
	/**
	 * Public and not final: any class may overwrite it, and every reader sees the latest write.
	 */
	public static String FRE_VALUE = "1";
	/**
	 * Null until some class assigns it.
	 */
	public static String GC_VALUE;
}
