/*
 * Gathers device details for a video ad request, then either asks a server for business rules or
 * runs the rules executor directly, depending on the player type. showVideoAds collects the
 * Android ID, the WebView user agent, the first non-loopback IPv4 address, the package name and
 * the locale country into fields, and shows a blocking progress dialog while the request is out.
 * The single instance is also the request callback: handleResponse dismisses the dialog and either
 * runs the rules on a successful GET_OFFER or forwards the result to the tracker. Because state
 * lives in fields, showVideoAds must run before the response and track-event methods, and
 * getMRAIDView must run before setDataTracking.
 */
package com.valrebex.videotracker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.basehandler.handlers.BusinessRulesHandler;
import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.framework.manager.ValreBexRulesExecutor;
import com.valrebex.framework.network.NetworkReachability;
import com.valrebex.handler.BusinessRules;
import com.valrebex.handler.SDKAnalyticsHandler;
import com.valrebex.mraid.BOOMMRAIDView;
import com.valrebex.mraid.MRAIDInterstitialActionListener;
import com.valrebex.mraid.MRAIDManager;
import com.valrebex.mraid.MRAIDOfferListListener;
import com.valrebex.mraid.MRAIDViewTrackerInf;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class manages all the resources and handlers
 */
public class ValreBexResourceManager implements HandlerInf {
    /**
     * Sent as the value of each unselected player-type flag, and returned by getLocalIpv4Address
     * when no IPv4 address is found.
     */
    public static final String NO_VALUE = "";
    public ValreBexTrackerInf mValreBexTrackerInf = null;
    public VIDEO_PLAYER_TYPE mEnumUserSelectedVideoPlayerType;
    /**
     * Created lazily by getInstance; the private constructor keeps other classes from making their
     * own instances.
     */
    private static ValreBexResourceManager stValreBexResourceManager = null;
    private Activity mActivityContext;
    private String GUID = null;
    private ProgressDialog dialog;
    private String mCountryCode;
    private MRAIDManager mManager;
    private String AdvertisID;
    private String user_agent;
    private String app_bundle;
    private String ip_add;

    private ValreBexResourceManager() {
    }

    /**
     * Logging is switched on at every call, even when the instance already exists; the lock and
     * second null check make only the first caller create it.
     */
    public static ValreBexResourceManager getInstance() {
        Logger.setLogging(true);
        if (stValreBexResourceManager == null) {
            synchronized (ValreBexResourceManager.class) {
                if (stValreBexResourceManager == null) {
                    stValreBexResourceManager = new ValreBexResourceManager();
                }
            }
        }
        return stValreBexResourceManager;
    }

    /**
     * @param VPID
     * @param mrAIDViewTrackerInf
     * @param mraidOfferListListners
     * @param MRAIDInterstitialActionListener
     */
    public void getMRAIDView(String VPID, MRAIDViewTrackerInf mrAIDViewTrackerInf, MRAIDOfferListListener mraidOfferListListners, MRAIDInterstitialActionListener MRAIDInterstitialActionListener) {

        // Each call replaces mManager, so setDataTracking always acts on the manager from the
        // latest call.
        mManager = new MRAIDManager(VPID, mrAIDViewTrackerInf, mraidOfferListListners, MRAIDInterstitialActionListener);
        mManager.requestMRAIDView();
    }

    /**
     * @param mraidView
     * @param mrAIDViewTrackerInf
     */
    public void mraidViewLoadindFinished(BOOMMRAIDView mraidView, MRAIDViewTrackerInf mrAIDViewTrackerInf) {
        // Forwards to the listener passed in; mManager is not consulted.
        mrAIDViewTrackerInf.viewLoadingFinished(mraidView);
    }

    /**
     * @param mraidView
     * @param mrAIDViewTrackerInf
     */
    public void mraidViewLoadingFailed(BOOMMRAIDView mraidView, MRAIDViewTrackerInf mrAIDViewTrackerInf) {
        mrAIDViewTrackerInf.viewLoadingFailed(mraidView);
    }

    /**
     * This method collects device data and starts loading video ads for the selected player type
     *
     * @param GUID
     * @param valreBexTrackerInf
     * @param enumVideoPlayerType
     */
    public void showVideoAds(String GUID, ValreBexTrackerInf valreBexTrackerInf, VIDEO_PLAYER_TYPE enumVideoPlayerType) {

        // These fields are read later by getBusinessRules and handleResponse, so a second call
        // overwrites the values a pending response will use.
        this.GUID = GUID;
        mValreBexTrackerInf = valreBexTrackerInf;
        this.mActivityContext = valreBexTrackerInf.getContext();
        try {
            // Reading the setting does not wait, so this catch only satisfies the declared
            // InterruptedException.
            get_advertising_ID(this.mActivityContext);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        app_bundle = this.mActivityContext.getPackageName();
        try {
            // The user agent is URL-encoded so it can travel as a request parameter; if creating
            // the WebView throws, user_agent keeps its value from the previous call, or null on
            // the first.
            user_agent = Uri.encode(get_useragent());
            Logger.e("BMVideoView", "Displayed here Nora id get user agent" + user_agent);
        } catch (Exception e) {
            Logger.e("BMVideoView", "Displayed here Nora id get user agent-error" + user_agent);
        }
        ip_add = getLocalIpv4Address();
        Logger.e("BMVideoView", "Displayed here Nora id get user ipaddress" + ip_add);
        // The dialog is created before the network check because the offline path calls
        // handleResponse, which dismisses this dialog. One still up from an earlier call that has
        // not been answered is dismissed first.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(this.mActivityContext);

        this.mEnumUserSelectedVideoPlayerType = enumVideoPlayerType;
        Locale locale = this.mActivityContext.getResources().getConfiguration().locale;

        // getCountry gives the region code, for example "US" for en_US, or an empty string when
        // the locale has no region.
        mCountryCode = locale.getCountry();
        NetworkReachability mNetworkReachability = new NetworkReachability();
        // When offline, an INTERNET_UNAVAILABLE result with code 2 goes through handleResponse as a
        // failed GET_OFFER, and no rules request is made.
        if (!mNetworkReachability.isNetworkAvailable(this.mActivityContext)) {
            OperationResult result = new OperationResult();
            result.setTrackingType(SDKAnalyticsHandler.TRACKING_TYPE.GET_OFFER);
            result.setOperationalCode(OperationResult.ERROR);
            result.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERNET_UNAVAILABLE);
            handleResponse(result);
            return;
        }

        // PREROLL and REWARDS both fetch rules from the server; OFFLIST passes a null result
        // straight to the executor, so the progress dialog is neither shown nor dismissed on that
        // path.
        switch (enumVideoPlayerType) {
            case PREROLL:
                getBusinessRules();
                break;
            case REWARDS:
                getBusinessRules();
                break;
            case OFFLIST:
                ValreBexRulesExecutor valreBexRulesExecutor = new ValreBexRulesExecutor(this.mActivityContext, null, mEnumUserSelectedVideoPlayerType, GUID);
                valreBexRulesExecutor.executeRules();
                break;
        }
    }

    /**
     * Throws NullPointerException if getMRAIDView has not been called yet, since mManager starts
     * as null.
     */
    public void setDataTracking(BusinessRules mBusinessRules, String mVPID) {
        mManager.setDataTracking(mBusinessRules, mVPID);


    }

    private void getBusinessRules() {

        // Passing this as the handler routes the server result back through handleResponse, tagged
        // as GET_OFFER.
        BusinessRulesHandler businessRulesHandler = new BusinessRulesHandler(this, SDKAnalyticsHandler.TRACKING_TYPE.GET_OFFER);
        ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
        alBasicNameValuePair.add(new BasicNameValuePair("publisherGUID", GUID));

        alBasicNameValuePair.add(new BasicNameValuePair("countrycode", mCountryCode));

        alBasicNameValuePair.add(new BasicNameValuePair("version", "2.1"));

        // Exactly one of offerList, Preroll and Reward is sent as "Y", the other two as NO_VALUE;
        // for example REWARDS sends offerList="", Preroll="" and Reward="Y".
        if (mEnumUserSelectedVideoPlayerType == VIDEO_PLAYER_TYPE.PREROLL) {
            alBasicNameValuePair.add(new BasicNameValuePair("offerList", NO_VALUE));
            alBasicNameValuePair.add(new BasicNameValuePair("Preroll", "Y"));
            alBasicNameValuePair.add(new BasicNameValuePair("Reward", NO_VALUE));

        } else if (mEnumUserSelectedVideoPlayerType == VIDEO_PLAYER_TYPE.REWARDS) {
            alBasicNameValuePair.add(new BasicNameValuePair("offerList", NO_VALUE));
            alBasicNameValuePair.add(new BasicNameValuePair("Preroll", NO_VALUE));
            alBasicNameValuePair.add(new BasicNameValuePair("Reward", "Y"));

        } else if (mEnumUserSelectedVideoPlayerType == VIDEO_PLAYER_TYPE.OFFLIST) {
            alBasicNameValuePair.add(new BasicNameValuePair("offerList", "Y"));
            alBasicNameValuePair.add(new BasicNameValuePair("Preroll", NO_VALUE));
            alBasicNameValuePair.add(new BasicNameValuePair("Reward", NO_VALUE));
        }

        // device_ifa carries the Android ID read by get_advertising_ID.
        alBasicNameValuePair.add(new BasicNameValuePair("device_ifa", AdvertisID));
        alBasicNameValuePair.add(new BasicNameValuePair("device_ua", user_agent));
        alBasicNameValuePair.add(new BasicNameValuePair("ip_addr", ip_add));
        alBasicNameValuePair.add(new BasicNameValuePair("app_bundle", app_bundle));
        Logger.e("BMVideoView", "Displayed here Nora id get user agent" + user_agent + app_bundle);
        businessRulesHandler.setRequestParameter(alBasicNameValuePair);
        businessRulesHandler.execute();
        // The dialog is shown after the request starts and is dismissed again in handleResponse.
        showProgressDialog(true);
    }

    /**
     * Requires dialog to have been created by showVideoAds; since setCancelable(false) blocks the
     * back key, only handleResponse or a later showVideoAds call closes it.
     */
    private void showProgressDialog(boolean toshow) {

        dialog.setMessage("Please wait");

        if (toshow)
            dialog.show();
        else
            dialog.dismiss();
        dialog.setCancelable(false);
    }

    @Override
    public void handleResponse(OperationResult operationResult) {
        showProgressDialog(false);

        // A null result or a null tracking type only dismisses the dialog; types other than
        // GET_OFFER are likewise ignored.
        if (operationResult != null && operationResult.getTrackingType() != null)
            switch (operationResult.getTrackingType()) {
                case GET_OFFER:
                    // Success hands the server result to the rules executor; any other code, such
                    // as the offline INTERNET_UNAVAILABLE result, goes to the tracker unchanged.
                    if (operationResult.getOperationalCode() == OperationResult.SUCCESS) {
                        ValreBexRulesExecutor valreBexRulesExecutor = new ValreBexRulesExecutor(mActivityContext, operationResult, mEnumUserSelectedVideoPlayerType, GUID);
                        valreBexRulesExecutor.executeRules();
                    } else {
                        triggerVideoTrackEvent(operationResult);
                    }
                    break;
                default:
                    break;
            }
    }

    /*
     * We are preventing the object to behave as cloneable
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Whether super.clone returns or throws, the method ends in CloneNotSupportedException, so
        // the single instance cannot be copied.
        super.clone();
        throw new CloneNotSupportedException();
    }

    /**
     * @param operationResultIn
     * @param enumMessageType
     * @param iPoints
     */
    public void triggerVideoTrackEvent(OperationResult operationResultIn, OperationResult.OPERATIONAL_RESULT_MESSAGES enumMessageType, int iPoints) {
        // This changes the passed object itself, setting its message type and points before
        // forwarding it. mValreBexTrackerInf must already be set by showVideoAds.
        Logger.e(NO_VALUE, operationResultIn.getMessage());
        operationResultIn.setResultMessages(enumMessageType);
        operationResultIn.setPoints(iPoints);
        mValreBexTrackerInf.onVideoTrackEvent(operationResultIn);
    }

    /**
     * @param operationResultIn
     */
    public void triggerVideoTrackEvent(OperationResult operationResultIn) {

        // Forwards the result as is, without changing its message or points.
        mValreBexTrackerInf.onVideoTrackEvent(operationResultIn);
    }

    public void get_advertising_ID(Context context) throws InterruptedException {

        // Stores Settings.Secure.ANDROID_ID in AdvertisID, which getBusinessRules later sends as
        // device_ifa.
        AdvertisID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public String get_useragent() {

        // A new WebView is built on each call just to read its default user agent; WebView must be
        // created on the UI thread, and any exception is caught in showVideoAds.
        return new WebView(this.mActivityContext).getSettings().getUserAgentString();

    }

    public String getLocalIpv4Address() {

        List<NetworkInterface> interfaces = null;
        try {
            // On SocketException interfaces stays null, and the method returns NO_VALUE.
            interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (interfaces != null && interfaces.size() > 0)
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                if (addrs.size() > 0)
                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress()) {
                            String addresVal = addr.getHostAddress();
                            boolean isIPv4 = InetAddressUtils.isIPv4Address(addresVal);
                            if (isIPv4) return addresVal;
                        }

                    }
            }
        return NO_VALUE;
    }

    //Enums to hold video player types
    public enum VIDEO_PLAYER_TYPE {
        /**
         * showVideoAds picks the request path from this value, and getBusinessRules maps it to the
         * three flags.
         */
        PREROLL, REWARDS, OFFLIST
    }
}
