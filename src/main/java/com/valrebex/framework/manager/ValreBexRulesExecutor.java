/*
 * Chooses and launches the screen that shows an offer, based on the player type the caller picked
 * and the BusinessRules carried in an OperationResult. The constructor only stores the activity,
 * the result, the player type and the GUID. executeRules does all the work: it stamps the GUID
 * onto the rules, then starts an activity. An interstitial MRAID target, when present, takes
 * priority over every player type except OFFLIST.
 */
package com.valrebex.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.activities.BMOfferlistActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;
import com.valrebex.activities.InterstitialActivity;
import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.handler.BusinessRules;
import com.valrebex.util.Util;
import com.valrebex.videotracker.ValreBexResourceManager;

/**
 * This class will decide what action need to be taken from available actions.
 */
public class ValreBexRulesExecutor {
	private Activity mActivityContext = null;
	private OperationResult mOperationResult = null;
	private ValreBexResourceManager.VIDEO_PLAYER_TYPE mEnumUserSelectedVideoPlayerType;

	private String GUID = null;
	public ValreBexRulesExecutor(
			Activity activityContext,
			OperationResult operationResult,
			ValreBexResourceManager.VIDEO_PLAYER_TYPE enumUserSelectedVideoPlayerType, String GUID) {
		mOperationResult = operationResult;
		mActivityContext = activityContext;
		mEnumUserSelectedVideoPlayerType = enumUserSelectedVideoPlayerType;
		this.GUID = GUID;
	}

	public void executeRules() {
		BusinessRules businessRules = null;
		if(mOperationResult!=null){
			// The result payload must be a BusinessRules instance or this cast throws
			// ClassCastException. The GUID is set on the rules before they go into any intent, so
			// it travels inside them even to the player screens, which get no separate guid extra.
			businessRules = (BusinessRules) mOperationResult.getResult();
			businessRules.setmBoomguid(GUID);
			Logger.e("mOperationResult.getMessage()", " mOperationReult.getMessage()  " + mOperationResult.getMessage());
		}

		// The interstitial path needs a type other than OFFLIST, a non-empty MRAID URL and an
		// MRAID type equal to "Interstitial" ignoring case. When it is taken, the method returns
		// early, so neither a player nor the offer list starts.
		if (mEnumUserSelectedVideoPlayerType != ValreBexResourceManager.VIDEO_PLAYER_TYPE.OFFLIST
				&& !TextUtils.isEmpty(businessRules.getMraid_URL())
				&& businessRules.getMraid_URL() != null
				&& "Interstitial".equalsIgnoreCase(businessRules.getMraid_Type())) {
			String url = businessRules.getMraid_URL();
			Intent	intent = new Intent(mActivityContext, InterstitialActivity.class);
			intent.putExtra("BUSINESSRULES", businessRules);
			intent.putExtra("baseUrl",url);
			intent.putExtra("guid",GUID);
			mActivityContext.startActivity(intent);
			return;
		}
		Intent intent=null;
		// OFFLIST opens the offer list and passes the GUID. PREROLL and REWARDS both pick the
		// YouTube or non-YouTube player through Util.isYoutubeVideo and differ only in the
		// IS_REWARD extra, false and true.
		switch (mEnumUserSelectedVideoPlayerType) {
			case OFFLIST:
				intent = new Intent(mActivityContext, BMOfferlistActivity.class);
				intent.putExtra("BUSINESSRULES", businessRules);
				intent.putExtra("guid",GUID);
				break;
			case PREROLL:
				if(Util.isYoutubeVideo(businessRules)) {
					intent = new Intent(mActivityContext, BMYouTubePlayerViewActivity.class);
					intent.putExtra("BUSINESSRULES", businessRules);
					intent.putExtra("IS_REWARD", false);
				}else{
					intent = new Intent(mActivityContext, BMNonYoutubePlayerActivity.class);
					intent.putExtra("BUSINESSRULES", businessRules);
					intent.putExtra("IS_REWARD", false);
				}

				break;
			case REWARDS:
				if(Util.isYoutubeVideo(businessRules)) {
					intent = new Intent(mActivityContext, BMYouTubePlayerViewActivity.class);
					intent.putExtra("IS_REWARD", true);
					intent.putExtra("BUSINESSRULES", businessRules);
				}else {
					intent = new Intent(mActivityContext, BMNonYoutubePlayerActivity.class);
					intent.putExtra("BUSINESSRULES", businessRules);
					intent.putExtra("IS_REWARD", true);
				}
				break;
			default:
				break;
		}
		mActivityContext.startActivity(intent);
	}



}
