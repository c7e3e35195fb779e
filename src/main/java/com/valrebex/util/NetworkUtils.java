package com.valrebex.util;

import android.text.TextUtils;

import com.valrebex.framework.common.Constants;
import com.valrebex.handler.BusinessRules;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Utility class for the network calls.
 */
public class NetworkUtils {
	/**
	 * Creates a request parameter array list. It is sent to the webservice
	 * every time such that the client identifies an Incoming request.
	 * 
	 * @param item
	 * @param vpid
	 * @return
	 */
	public static ArrayList<BasicNameValuePair> getBaseNameValuePairs(
			BusinessRules item, String vpid) {

		ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		String id = "";
		// ID falls back to the game campaign GUID whenever the video campaign id is null or empty;
		// "ID" is always added, even when both are empty.
		if (!TextUtils.isEmpty(item.getVideoCampaignId()))
			id = item.getVideoCampaignId();
		else
			id = item.getGameCampaignGUID();
		alBasicNameValuePair.add(new BasicNameValuePair("ID", id));
		// vpid is sent only when non-empty, so the list holds one or two pairs.
		if (!TextUtils.isEmpty(vpid))
			alBasicNameValuePair.add(new BasicNameValuePair("vpid", vpid));

		return alBasicNameValuePair;
	}
	/**
	 * to get offerlist parameters
	 * @param boomID
	 * @param vpid
	 * @param rule
	 * @return
	 */
	public static ArrayList<BasicNameValuePair> getOfferListBaseNameValuePairs(
			String boomID, String vpid, BusinessRules rule) {
		String freValue = Constants.FRE_VALUE;
		ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		if (!TextUtils.isEmpty(vpid))
			alBasicNameValuePair.add(new BasicNameValuePair("vpid", vpid));
		if (!TextUtils.isEmpty(boomID))
			alBasicNameValuePair.add(new BasicNameValuePair("boomguid", boomID));
		// A non-empty frequency cap on the rule overrides Constants.FRE_VALUE; "fre" is always
		// sent.
		if (rule.getFreqCapValue() != null
				&& !TextUtils.isEmpty(rule.getFreqCapValue()))
			freValue = rule.getFreqCapValue();
		alBasicNameValuePair.add(new BasicNameValuePair("fre", freValue));

		return alBasicNameValuePair;
	}


}
