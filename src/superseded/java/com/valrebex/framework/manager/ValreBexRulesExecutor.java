/*
 * Picks and launches the screen that shows a campaign, based on the player type the caller chose
 * and the rules object carried in an OperationResult. The constructor only stores the activity,
 * result, player type and id, and executeRules does all the work. It pulls the BusinessRules out
 * of the result, stamps the id onto it, then builds an Intent: an interstitial when Mraid fields
 * ask for it and the type is not OFFLIST, otherwise the player or offer-list screen for the type.
 * The rules travel to that screen as an Intent extra, which relies on BusinessRules being
 * Serializable.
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

public class ValreBexRulesExecutor {
    private Activity mActivityContext = null;
    private OperationResult mOperationResult = null;
    /**
     * Fixed at construction, this player type decides both whether the interstitial path is
     * allowed and which switch branch runs.
     */
    private final ValreBexResourceManager.VIDEO_PLAYER_TYPE mEnumUserSelectedVideoPlayerType;
    /**
     * GUID is written into the rules through setmBoomguid and is also sent on its own as the
     * "guid" extra for the offer list.
     */
    private String GUID = null;

    public ValreBexRulesExecutor(Activity activityContext,
                                  OperationResult operationResult, ValreBexResourceManager.VIDEO_PLAYER_TYPE usVideoPlayer, String guid) {
        mOperationResult = operationResult;
        mActivityContext = activityContext;
        mEnumUserSelectedVideoPlayerType = usVideoPlayer;
        GUID = guid;
    }

    public void executeRules() {
        BusinessRules br = null;
        if (mOperationResult != null) {
            // The result is cast to BusinessRules, so the OperationResult must carry that type.
            // setmBoomguid changes this shared object before any activity receives it.
            br = (BusinessRules) mOperationResult.getResult();
            br.setmBoomguid(GUID);
            Logger.e("mOperationResult.getMessage()", " mOperationReult.getMessage()  " + mOperationResult.getMessage());
        }
        assert br != null;
        // The interstitial path needs all three: a type other than OFFLIST, a non-empty Mraid_URL,
        // and a Mraid_Type equal to "Interstitial" in any case. For example, REWARDS with a URL
        // and type "interstitial" opens InterstitialActivity, while OFFLIST with the same rules
        // still opens the offer list.
        if (mEnumUserSelectedVideoPlayerType != ValreBexResourceManager.VIDEO_PLAYER_TYPE.OFFLIST && !TextUtils.isEmpty(br.getMraid_URL()) && br.getMraid_URL() != null
                && "Interstitial".equalsIgnoreCase(br.getMraid_Type())) {
            String baseurl = br.getMraid_URL();
            Intent intent = new Intent(mActivityContext, InterstitialActivity.class);
            // Every branch stores the rules under the key "BUSINESSRULES". The baseUrl extra
            // repeats the Mraid_URL already held inside the rules.
            intent.putExtra("BUSINESSRULES", br);
            intent.putExtra("baseUrl", baseurl);
            mActivityContext.startActivity(intent);
        } else {
            Intent i = null;
            switch (mEnumUserSelectedVideoPlayerType) {
                // PREROLL and REWARDS build the same intents and differ only in IS_REWARD, false
                // here and true below. Util.isYoutubeVideo on the rules chooses between the
                // YouTube and non-YouTube player activities.
                case PREROLL:
                    if (Util.isYoutubeVideo(br)) {
                        i = new Intent(mActivityContext, BMYouTubePlayerViewActivity.class);
                        i.putExtra("BUSINESSRULES", br);
                        i.putExtra("IS_REWARD", false);
                    } else {
                        i = new Intent(mActivityContext, BMNonYoutubePlayerActivity.class);

                        i.putExtra("BUSINESSRULES", br);
                        i.putExtra("IS_REWARD", false);
                    }
                    break;
                case REWARDS:
                    if (Util.isYoutubeVideo(br)) {
                        i = new Intent(mActivityContext, BMYouTubePlayerViewActivity.class);
                        i.putExtra("IS_REWARD", true);
                        i.putExtra("BUSINESSRULES", br);

                    } else {
                        i = new Intent(mActivityContext, BMNonYoutubePlayerActivity.class);

                        i.putExtra("BUSINESSRULES", br);
                        i.putExtra("IS_REWARD", true);
                    }
                    break;
                // The offer list gets the id as a separate "guid" extra, although the rules
                // already carry it in mBoomguid. Control then falls into default, which only
                // breaks.
                case OFFLIST:
                    i = new Intent(mActivityContext, BMOfferlistActivity.class);
                    i.putExtra("BUSINESSRULES", br);
                    i.putExtra("guid", GUID);
                default:
                    break;
            }
            // The launch goes through the stored mActivityContext, so that activity must still be
            // usable when executeRules runs.
            mActivityContext.startActivity(i);
        }
    }
}
