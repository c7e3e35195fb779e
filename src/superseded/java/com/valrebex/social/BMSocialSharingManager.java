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
 * Handles social sharing import. Used in full screen mode
 */
public class BMSocialSharingManager {

    private Context mContext;
    private BusinessRules model;

    /**
     * Social sharing constructor
     * @param context
     * @param _data
     */
    public BMSocialSharingManager(Context context,BusinessRules _data) {
        this.mContext= context;
        this.model = _data;
    }

    //Button Ids

    /**
     * Button id used fro social external sharing
     */
    public interface BUTTON_IDS {
        int FACEBOOK_BTN_ID = 100;
        int TWITTER_BTN_ID = 20;
        int GPLUS_BTN_ID = 30;
        int CLOSE_BTN_ID = 40;
        int ANNOTATION_BTN_ID = 50;
        int SHARE_BTN_ID = 60;
        int PLAYCLICK = 80;
        int YOUTUBEVIEW = 80;
        int NONYTLAYOUTID = 90;
    }


    public enum SOCIAL_PLATFORMS {
        FACEBOOK,TWITTER,GOOGLE_PLUS
    }


    /**
     * Social shaering on external social platform
     * @param platForm
     */
    public void shareTextUrl(SOCIAL_PLATFORMS platForm) {
        String url = null;

        OperationResult mOperationResult = new OperationResult();
        // Code 0 and a COMPLETED message are reported whether or not any share activity actually
        // starts.
        mOperationResult.setOperationalCode(OperationResult.SUCCESS);
        ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager.getInstance(mContext);
        switch (platForm) {
            case FACEBOOK:
                // The link is URL-encoded, so its own query parameters stay part of it.
                url = "http://m.facebook.com/sharer.php?u=" + Uri.encode(model.getYoutubeLink());
                // If the app is installed, the link goes through ACTION_SEND aimed at it.
                // Otherwise the sharer page opens in whatever app handles the URL.
                if(appInstalled("com.facebook.katana")) {
                    initShareIntent(url,"com.facebook.katana");
                } else {
                    initViewIntent(url);
                }
                mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.FACEBOOK_SHARE_COMPLETED);

                break;
            case TWITTER:
                url = "http://twitter.com/intent/tweet?text=" +Uri.encode(model.getYoutubeLink());
                initViewIntent(url);
                mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.TWITTER_SHARE_COMPLETED);
                break;
            case GOOGLE_PLUS:
                url = "https://plus.google.com/share?url="+ Uri.encode(model.getYoutubeLink());
                System.out.println("url--"+url);
                if(appInstalled("com.google.android.apps.plus")){
                    System.out.println("Case1 ");
                    initViewIntent(url);
                } else {
                    System.out.println("Case2 ");
                    initViewIntent(url);
                }
                mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.GOOGLE_SHARE_COMPLETED);
                break;
        }
        valreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
    }

    /**
     * Checks whether external application available in system or not
     * @param packageName
     * @return
     */
    private boolean appInstalled(String packageName){
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try{
            // Only existence matters. On Android 11 and later, a package that is not visible to
            // this app also throws NameNotFoundException and reads as absent.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e){
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Handles the intent when application intent is not available in system and corresponding webview will open
     * To Initialize the i9ntent when application not available directly in Phone
     * @param application_url
     */
    public void initViewIntent(String application_url) {
        // startActivity throws ActivityNotFoundException if nothing handles the URL, and that
        // exception reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(application_url));
        mContext.startActivity(intent);
    }

    /**
     * Once the sharing app is available in phone it will handle the intent here
     * @param appName url to share
     * @param Pname package name to match
     */
    private void initShareIntent(String appName,String Pname) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // This lists every app that accepts plain-text ACTION_SEND. The first whose package or
        // activity name contains Pname becomes the target.
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                // Only the installed names are lowercased, so Pname must already be lowercase to
                // match.
                if (info.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(Pname) ||
                        info.activityInfo.name.toLowerCase(Locale.getDefault()).contains(Pname)) {
                    share.putExtra(Intent.EXTRA_SUBJECT,  "Title Of The Post");
                    share.putExtra(Intent.EXTRA_TEXT, appName);
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // With no matching app, nothing is started and there is no fallback to the browser.
            if (!found)
                return;

            // Because setPackage was applied, the chooser lists only that package's activities.
            mContext.startActivity(Intent.createChooser(share, "Select"));
        }
    }

}
