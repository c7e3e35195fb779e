package com.valrebex.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valrebex.framework.dto.OperationResult;
import com.valrebex.handler.BusinessRules;
import com.valrebex.videotracker.ValreBexResourceManager;

import java.util.List;
import java.util.Locale;

/**
 * This is a helper class provided for sharing the URL to various social platforms.This is based on the platform we can do the following : 
 * 1) Open the Twitter web intent prepopulated with the link
 * 2) If there is no FB App installed in the mobile then it will open mobile website other wise it will invoke the FB App
 * 3) Open the G+ share page through a view intent
 */


public class BMSocialSharingManager {

	/**
	 * All the social platforms are defined here and newly added platforms can be added here and should be updated in the switch case.
	 *
	 */
	public enum SOCIAL_PLATFORMS {
		FACEBOOK, TWITTER, GOOGLE_PLUS
	};

	/**
	 * Context used to query packages and start activities
	 */
	private Context mContext;

	/**
	 * Model providing the link to share
	 */
	private BusinessRules model;

	public BMSocialSharingManager(Context p_context, BusinessRules p_model) {
		this.mContext = p_context;
		this.model = p_model;
	}

	/**
	 * PLAYCLICK and YOUTUBEVIEW hold the same value, so a comparison by id cannot tell them apart.
	 */
	public static interface BUTTON_IDS {
		public static int FACEBOOK_BTN_ID = 100;
		public static int TWITTER_BTN_ID = 20;
		public static int GPLUS_BTN_ID = 30;
		public static int CLOSE_BTN_ID = 40;
		public static int ANNOTATION_BTN_ID = 50;
		public static int SHARE_BTN_ID = 60;
		public static int PLAYCLICK = 80;
		public static int YOUTUBEVIEW = 80;
		public static int NONYTLAYOUTID = 90;
		
	}

	/**
	 * Share the video link on the given platform
	 */
	public void shareTextUrl(SOCIAL_PLATFORMS platform) {

		String url = null;
		// Code 0 is set before the switch. A platform with no case still triggers the track event,
		// with no result message set.
		OperationResult mOperationResult = new OperationResult();
		mOperationResult.setOperationalCode(OperationResult.SUCCESS);
		ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager.getInstance(mContext);

		switch (platform) {
		case FACEBOOK:
			url = "http://m.facebook.com/sharer.php?u=" + Uri.encode(model.getYoutubeLink());
			// When the Facebook app is installed, the link goes to it through ACTION_SEND.
			// Otherwise the sharer URL opens in whatever handles ACTION_VIEW.
			if (appInstalled("com.facebook.katana"))
				initShareIntent(url, "com.facebook.katana");
			else

			{
				// WebView or browser based sharing
				initViewIntent(url);

			}
			mOperationResult
					.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.FACEBOOK_SHARE_COMPLETED);
			break;
		case TWITTER:
			// share on default twitter launcher
			url = "http://twitter.com/intent/tweet?text="
					+ Uri.encode(model.getYoutubeLink());
			initViewIntent(url);
			mOperationResult
					.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.TWITTER_SHARE_COMPLETED);
			break;
		case GOOGLE_PLUS:
			// Form the URL
			url = "https://plus.google.com/share?url="  +Uri.encode(model.getYoutubeLink());
			System.out.println("url--" + url);

			if (appInstalled("com.google.android.apps.plus")) {
				System.out.println("Case1 ");
				initViewIntent(url);
			}

			else {
				System.out.println("Case2 ");
				initViewIntent(url);

			}

			mOperationResult
					.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.GOOGLE_SHARE_COMPLETED);
			break;
		default:
			break;

		}
		// This fires once the activity has been started, whether or not the user finishes sharing.
		valreBexResourceManager.triggerVideoTrackEvent(mOperationResult);

	}

	/**
	 * Check whether the app installed or not
	 * 
	 * @param packageName
	 * @return
	 */
	private boolean appInstalled(String packageName) {

		// Query the package manager and get the status
		PackageManager pm = mContext.getPackageManager();

		// By default the install status is false
		boolean app_installed = false;

		// Package existence check block
		try {
			// Only the package's existence matters here. Any NameNotFoundException means not
			// installed.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}

		return app_installed;
	}

	/**
	 * View intent
	 * 
	 * @param url
	 */
	public void initViewIntent(String url) {
		// No FLAG_ACTIVITY_NEW_TASK is set, so mContext needs to be an Activity. With no handler
		// for the URL, startActivity throws.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		mContext.startActivity(intent);

	}

	/**
	 * This is used for invoking the relevant package
	 * 
	 * @param url
	 * @param packageToCompare
	 */
	@SuppressWarnings("rawtypes")
	private void initShareIntent(String url, String packageToCompare) {
		boolean found = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// gets the list of intents that can be loaded.
		List resInfo = mContext.getPackageManager().queryIntentActivities(share, 0);
		// If no sender is found, or none matches, the method returns without sharing anything.
		if (!resInfo.isEmpty()) {
			for (Object resInfoObj : resInfo) {
				ResolveInfo info = (ResolveInfo) resInfoObj;
				// This is a substring match on the lower-cased package or activity name. The first
				// match wins and pins the intent to that package.
				if (info.activityInfo.packageName
						.toLowerCase(Locale.getDefault()).contains(
								packageToCompare)
						|| info.activityInfo.name.toLowerCase(Locale.getDefault())
								.contains(packageToCompare)) {
					share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
					share.putExtra(Intent.EXTRA_TEXT, url);
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found)
				return;

			mContext.startActivity(Intent.createChooser(share, "Select"));

		}
	}

}
