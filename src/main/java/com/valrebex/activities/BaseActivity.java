package com.valrebex.activities;

import android.os.Bundle;

import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.handler.BusinessRules;
import com.valrebex.util.Util;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.google.android.youtube.player.YouTubeBaseActivity;

import java.net.URLDecoder;

public abstract class BaseActivity extends YouTubeBaseActivity{

	/**
	 * Count of open subclass screens, shared across instances. Going from 0 to 1 sends
	 * AD_VIEW_LOADED and returning to 0 sends AD_VIEW_CLOSED, so nested screens report a single
	 * pair.
	 */
	private static int activityAdCallbackIndex=0;
	private ValreBexResourceManager mValreBexResourceManager;
	private OperationResult mOperationResult;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setCallBackIndex, which uses the manager and the result object.
		init();
		// A screen made again after a configuration change was counted when it first opened.
		if (savedInstanceState == null) {
			setCallBackIndex();
		}
	}
	
	private void init(){
		mValreBexResourceManager=ValreBexResourceManager.getInstance();
		mOperationResult=new OperationResult();
	}
	
	@Override
	public void finish() {
		super.finish();
		activityAdCallbackIndex--;
		if(activityAdCallbackIndex==0){
			mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_VIEW_CLOSED);
			mValreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
		}
	}
	
	private void setCallBackIndex(){
		if(activityAdCallbackIndex==0){
			mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_VIEW_LOADED);
			mValreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
		}
		activityAdCallbackIndex++;
	}
	
	/**
	 * Decodes the URL-encoded link before launching, so "a%3Ab+c" becomes "a:b c". A link that
	 * does not decode (or none) launches nothing.
	 */
	public void baseMraidNativeFeaturePlayVideo(String url){
		BusinessRules model=null;
		try{
			model=new BusinessRules();
			model.setYoutubeLink(URLDecoder.decode(url,"UTF-8"));
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		launchPlayer(model);

	}
	private void launchPlayer(BusinessRules model)
	{
		if(Util.isYoutubeVideo(model)){
				Logger.v("TAG", "YOUTUBE"+model.getYoutubeLink());
				Util.showVideoPlayerYT(BaseActivity.this, model);

			}else{
				Logger.v("TAG", "NON YOUTUBE"+model.getYoutubeLink());
				Util.showVideoPlayerNonYT(BaseActivity.this, model);

	}

	}

	/**
	 * Overwrites the link on the caller's model. If decoding fails, the model keeps its old link
	 * and nothing is launched.
	 */
	public void baseMraidNativeFeaturePlayVideo(String url,BusinessRules model){
		try{
			model.setYoutubeLink(URLDecoder.decode(url,"UTF-8"));
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		launchPlayer(model);

	}
}
