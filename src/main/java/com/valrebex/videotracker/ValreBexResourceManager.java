/*
 * Keeps one shared manager that starts ad requests and passes their results back to a caller's
 * tracker. showVideoAds first records the user GUID, the tracker and the player type. It also
 * gathers device details: the Android ID, an encoded WebView user agent, a local IPv4 address, the
 * package name and the locale country. It then reports an offline failure, sends a business-rules
 * request, or runs a rules executor directly for OFFLIST. The request's answer arrives in
 * handleResponse, which dismisses the progress dialog and then either runs the rules executor on a
 * successful GET_OFFER or forwards the failure to the tracker. The getMRAIDView overloads start a
 * fresh MRAIDManager kept in mManager, so setDataTracking needs one of them to run first.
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
import com.valrebex.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.message.BasicNameValuePair;

public class ValreBexResourceManager implements HandlerInf {

	public static final String NO_VALUE = "";
	/**
	 * Created once by getInstance and then returned to every caller.
	 */
	private static ValreBexResourceManager stValreBexResourceManager = null;
	private Activity mActivityContext = null;
	/**
	 * Every triggerVideoTrackEvent overload calls this tracker, so showVideoAds or the
	 * six-argument getMRAIDView must have set it first.
	 */
	public ValreBexTrackerInf mValreBexTrackerInf = null;
	/**
	 * Sent as publisherGUID and passed to each ValreBexRulesExecutor.
	 */
	private String GUID = null;
	public VIDEO_PLAYER_TYPE mEnumUserSelectedVideoPlayerType = null;
	public enum VIDEO_PLAYER_TYPE {
		PREROLL, REWARDS, OFFLIST
	};

	private BusinessRulesHandler businessRulesHandler = null;
	private ProgressDialog dialog = null;
	private String mCountryCode = null;
	/**
	 * Replaced on every getMRAIDView call; setDataTracking acts on the latest one.
	 */
	private MRAIDManager mManager=null;
		/**
	 * Constructor of class ValreBexResourceManager.
	 */
	private ValreBexResourceManager() {

	}
	/**
	 * Holds the Android ID and is sent as device_ifa; it stays null if the lookup never succeeded.
	 */
	private String AdvertisID = null; 
	
	/**
	 * Stored URI-encoded, as produced in showVideoAds.
	 */
	private String user_agent = null;
	
	private String ip_add = null;
	
	private String app_bundle = null;

	/**
	 * Gets the singleton instance of ValreBexResourceManager.
	 * 
	 * @param context
	 *            The activity to be passed
	 * @return ValreBexResourceManager The singleton instance
	 * @see ValreBexResourceManager
	 */
	public static ValreBexResourceManager getInstance(Context context) {
		// Logging is switched on for every call, before the instance check.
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
	 * The same shared instance as {@link #getInstance(Context)}, which does not use its context.
	 */
	public static ValreBexResourceManager getInstance() {
		return getInstance(null);
	}
	 
	public void getMRAIDView(String url,MRAIDViewTrackerInf mraidViewTrackerInf,ValreBexTrackerInf valreBexTrackerInf,String type,MRAIDOfferListListener mRAIDOfferListListners,MRAIDInterstitialActionListener mRAIDInterstitialActionListener)
	{
		// Only this overload replaces the tracker; the other keeps whichever tracker was set
		// before.
		mValreBexTrackerInf=valreBexTrackerInf;
		mManager=new MRAIDManager(url,mraidViewTrackerInf,type,mRAIDOfferListListners,mRAIDInterstitialActionListener);
		// The request starts as soon as the manager is built.
		mManager.requestMRAIDView();
	}
	
	public void getMRAIDView(String url,MRAIDViewTrackerInf mraidViewTrackerInf,String type,MRAIDOfferListListener mRAIDOfferListListners,MRAIDInterstitialActionListener mRAIDInterstitialActionListener)
	{
		mManager=new MRAIDManager(url,mraidViewTrackerInf,type,mRAIDOfferListListners,mRAIDInterstitialActionListener);
		mManager.requestMRAIDView();
	}
	
	public void mraidViewLoadindFinished(BOOMMRAIDView mraidView, MRAIDViewTrackerInf mraidViewTrackerInf)
	{
		// Forwards straight to the given listener; no state in this class changes.
		mraidViewTrackerInf.viewLoadingFinished(mraidView);
	}
	public void mraidViewLoadingFailed(BOOMMRAIDView mraidView, MRAIDViewTrackerInf mraidViewTrackerInf)
	{
		mraidViewTrackerInf.viewLoadingFailed(mraidView);
	}
	
	/**
	 * Display the video ads to the user.
	 * 
	 * @param userGUID
	 *            The Custom UserId or GAID to be passed as a parameter.
	 * @param valreBexTrackerInf
	 *            A handler to be passed to notify the status of the Video Ads.
	 * @param enumVideoPlayerType
	 *            The kind of video player to show.
	 */
	public void showVideoAds(String userGUID,
			ValreBexTrackerInf valreBexTrackerInf,VIDEO_PLAYER_TYPE enumVideoPlayerType) {
		GUID=userGUID;
		mValreBexTrackerInf = valreBexTrackerInf;
		// Later steps use this context for the package name, dialog, resources and WebView, so the
		// tracker must return a non-null context.
		mActivityContext=valreBexTrackerInf.getContext();
		try{
		// A failed lookup leaves AdvertisID at its previous value, null on the first call.
		get_advertising_ID(mActivityContext);}catch(Exception e){}
		app_bundle=mActivityContext.getPackageName();
		try{
			// get_useragent builds a WebView from mActivityContext, so it must come after the
			// context is set; on failure user_agent keeps its earlier value.
			user_agent=Uri.encode(get_useragent());
		Logger.e("BMVideoView", "Displayed here Lena id get user agent"+user_agent);
		}catch(Exception e){
			
			Logger.e("BMVideoView", "Displayed here Lena id get user agent-error"+user_agent);
		}
		// Can be an empty string when no address qualifies.
		ip_add=getLocalIpv4Address();
		Logger.e("BMVideoView", "Displayed here Lena id get user ipaddress"+ip_add);
		// A new dialog is made on every call. getBusinessRules shows it and handleResponse
		// dismisses it; one still up from an earlier call that has not been answered goes first.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new ProgressDialog(mActivityContext);
		mEnumUserSelectedVideoPlayerType = enumVideoPlayerType;
		// The two-letter region of the current locale, for example "US", sent as countrycode.
		mCountryCode = mActivityContext.getResources().getConfiguration().locale
				.getCountry();
		NetworkReachability reachability = new NetworkReachability();
		// When offline, the result goes through handleResponse with operational code 2 as a
		// failed GET_OFFER, so the tracker hears it.
		if (!reachability.isNetworkAvailable(mActivityContext)) {
			OperationResult operationResult = new OperationResult();
			operationResult.setTrackingType(SDKAnalyticsHandler.TRACKING_TYPE.GET_OFFER);
			operationResult
					.setOperationalCode(OperationResult.ERROR);
			operationResult
					.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERNET_UNAVAILABLE);
			handleResponse(operationResult);
			return;
 
		} else {
			// PREROLL and REWARDS go through the rules request and dialog. OFFLIST runs the
			// executor at once with a null result, so no dialog is shown and handleResponse is not
			// involved.
			switch (enumVideoPlayerType) {

			case PREROLL:
				getBusinessRules();
				break;
			case REWARDS:
				getBusinessRules();
				break;
				case OFFLIST:
					ValreBexRulesExecutor valreBexRulesExecutor = new ValreBexRulesExecutor(
							mActivityContext, null,mEnumUserSelectedVideoPlayerType,GUID);
					valreBexRulesExecutor.executeRules();

				break;
			}
		}
	}
	
	/**
	 * Uses mManager, which only exists after a getMRAIDView call.
	 */
	public void setDataTracking(String GUID,BusinessRules mBusinessRules,String mVPID)
	{
		mManager.setDataTracking(GUID, mBusinessRules, mVPID);
	}
	
	private void getBusinessRules() {

		businessRulesHandler = new BusinessRulesHandler(this,
				SDKAnalyticsHandler.TRACKING_TYPE.GET_OFFER);
		ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		alBasicNameValuePair.add(new BasicNameValuePair("publisherGUID", GUID));
		alBasicNameValuePair.add(new BasicNameValuePair("countrycode",
				mCountryCode));
		alBasicNameValuePair.add(new BasicNameValuePair("version", "2.0"));
		 // Only one of the three flags is "Y", chosen by player type; for REWARDS this gives
		 // offerList="", Preroll="", Reward="Y".
		 if (mEnumUserSelectedVideoPlayerType == VIDEO_PLAYER_TYPE.PREROLL) {
		alBasicNameValuePair.add(new BasicNameValuePair("offerList", ""));
		alBasicNameValuePair.add(new BasicNameValuePair("Preroll", "Y"));
		 alBasicNameValuePair.add(new BasicNameValuePair("Reward", ""));
		 }
		
		 else if (mEnumUserSelectedVideoPlayerType == VIDEO_PLAYER_TYPE.REWARDS)
		 {
		 alBasicNameValuePair.add(new BasicNameValuePair("offerList", ""));
		 alBasicNameValuePair.add(new BasicNameValuePair("Preroll", ""));
		 alBasicNameValuePair.add(new BasicNameValuePair("Reward", "Y"));
		 } else if (mEnumUserSelectedVideoPlayerType ==
		 VIDEO_PLAYER_TYPE.OFFLIST) {
		 alBasicNameValuePair.add(new BasicNameValuePair("offerList", "Y"));
		 alBasicNameValuePair.add(new BasicNameValuePair("Preroll", ""));
		 alBasicNameValuePair.add(new BasicNameValuePair("Reward", ""));
		 }
		 // Any of these four values may be null or empty when its lookup in showVideoAds failed.
		 alBasicNameValuePair.add(new BasicNameValuePair("device_ifa",AdvertisID));
		 alBasicNameValuePair.add(new BasicNameValuePair("device_ua",user_agent));
		 alBasicNameValuePair.add(new BasicNameValuePair("ip_addr",ip_add));
		 alBasicNameValuePair.add(new BasicNameValuePair("app_bundle", app_bundle));
		 Logger.e("BMVideoView", "Displayed here Lena id get user agent"+user_agent+app_bundle);
		 businessRulesHandler.setRequestParameter(alBasicNameValuePair);
		businessRulesHandler.execute();
		// The dialog appears after the request starts and stays up until handleResponse dismisses
		// it.
		showProgressDialog(true);
	}

	/**
	 * The message is reset on every call, and the dialog is made non-cancelable so the user cannot
	 * back out while a request is pending.
	 */
	private void showProgressDialog(boolean isToShow) {
		dialog.setMessage("Please wait");
		if (isToShow) {
			dialog.show();
		} else
			dialog.dismiss();
		dialog.setCancelable(false);
	}

	@Override
	public void handleResponse(OperationResult operationResult) {
		// Dismissed for every result, including the offline one built in showVideoAds.
		showProgressDialog(false);
		if (operationResult != null
				&& operationResult.getTrackingType() != null) {
			// Only GET_OFFER results are acted on; null results and other tracking types are
			// dropped without telling the tracker.
			switch (operationResult.getTrackingType()) {
			case GET_OFFER:
				if (operationResult.getOperationalCode() == OperationResult.SUCCESS) {
					ValreBexRulesExecutor valreBexRulesExecutor = new ValreBexRulesExecutor(
							mActivityContext, operationResult,mEnumUserSelectedVideoPlayerType,GUID);
					valreBexRulesExecutor.executeRules();
				} else {

					// Failed offers reach the tracker unchanged, message and code included.
					triggerVideoTrackEvent(operationResult);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a successful GET_OFFER result from the JSON list in the asset named "test".
	 */
	private OperationResult setOperationResult() {
		OperationResult result = new OperationResult();
 
		result.setTrackingType(SDKAnalyticsHandler.TRACKING_TYPE.GET_OFFER);
		result.setOperationalCode(OperationResult.SUCCESS);
 
		String serialized = FileUtils.loadAssetTextAsString(mActivityContext, "test");
				 
		try {
			ArrayList<BusinessRules> businessRulesList = new Gson().fromJson(
					serialized, new TypeToken<List<BusinessRules>>(){}.getType());
	 
			// Takes the fourth entry; a shorter list or bad JSON throws, and the catch returns the
			// result with no payload set.
			result.setResult(businessRulesList.get(3));
	 
			} catch (Exception e) {}
			return result;
	}
 
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Refusing to clone keeps the shared instance from being copied.
		throw new CloneNotSupportedException();
	}

	/**
	 * Logs the incoming message, then overwrites it with messageType and sets the points before
	 * notifying the tracker.
	 */
	public void triggerVideoTrackEvent(OperationResult operationResult,
			OperationResult.OPERATIONAL_RESULT_MESSAGES messageType, int points) {
		Logger.e("", operationResult.getMessage());
		operationResult.setResultMessages(messageType);
		operationResult.setPoints(points);
		mValreBexTrackerInf.onVideoTrackEvent(operationResult);
	}
	
	public void triggerVideoTrackEvent(OperationResult operationResult,
			OperationResult.OPERATIONAL_RESULT_MESSAGES messageType) {
		operationResult.setResultMessages(messageType);
		mValreBexTrackerInf.onVideoTrackEvent(operationResult);
	}
	
	public void triggerVideoTrackEvent(OperationResult operationResult) {
		mValreBexTrackerInf.onVideoTrackEvent(operationResult);
	}
	
	public void disableContext()
	{
		// Until showVideoAds sets a context again, methods that use mActivityContext, such as
		// get_useragent, have no context to work with.
		mActivityContext=null;
	}
	public void get_advertising_ID(Context mcontext) throws InterruptedException {
		try {
			// Any exception is swallowed, leaving AdvertisID unchanged.
			AdvertisID=Settings.Secure.getString(mcontext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
	}
	
	public String get_Advertising_ID()
	{
		return AdvertisID;
		
	}
	
	public String get_useragent()
	{
		// A new WebView is built on each call just to read its default user agent; Android
		// requires WebViews to be created on the main thread.
		WebView webView = new WebView(mActivityContext);
        return webView.getSettings().getUserAgentString();
		
	}
	/**
	 * Gets the first non-loopback IPv4 address of the device.
	 * 
	 * @return the address, or an empty string if none is found
	 */
	public String getLocalIpv4Address() {
		try {
			List<NetworkInterface> nilist = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			if (nilist.size() > 0) {
				for (NetworkInterface ni : nilist) {
					List<InetAddress> ialist = Collections.list(ni
							.getInetAddresses());
					if (ialist.size() > 0) {
						for (InetAddress address : ialist) {
							if (!address.isLoopbackAddress()
									&& InetAddressUtils.isIPv4Address(address
											.getHostAddress()))
								return address.getHostAddress();
						}
					}
				}
			} else
				return "";
		} catch (SocketException ex) {
			// Socket errors while listing interfaces give an empty string.
			return "";
		}
		// Reached when interfaces exist but none has a non-loopback IPv4 address.
		return "";
	}
	

	
}
