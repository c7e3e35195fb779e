package com.valrebex.activities;

import android.app.Activity;
import android.os.Bundle;

import com.valrebex.framework.common.Logger;
import com.valrebex.handler.BusinessRules;
import com.valrebex.util.Util;

import java.net.URLDecoder;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * base class method of start playing video
	 */
	public void baseMraidNativeFeaturePlayVideo(String response) {
		// If decoding fails, the stack trace is printed and no player launches.
		BusinessRules model = null;
		try {
			model = new BusinessRules();
			model.setYoutubeLink(URLDecoder.decode(response, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		launchPlayer(model);
	}

	/**
	 * launch player to playing youtube /non youtube video
	 * 
	 * @param model
	 */
	private void launchPlayer(BusinessRules model) {
		// Util.isYoutubeVideo chooses between the YouTube and non-YouTube players.
		if (Util.isYoutubeVideo(model)) {
			Logger.v("TAG", "YOUTUBE" + model.getYoutubeLink());
			Util.showVideoPlayerYT(BaseActivity.this, model);
		} else {
			Logger.v("TAG", "NON YOUTUBE" + model.getYoutubeLink());

			Util.showVideoPlayerNonYT(BaseActivity.this, model);
		}
	}

	/**
	 * base class method of start playing video
	 */
	public void baseMraidNativeFeaturePlayVideo(String response,
			BusinessRules model) {

		// Overwrites the link on the caller's model, so model must be non-null and the caller sees
		// the change.
		try {
			model.setYoutubeLink(URLDecoder.decode(response, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		launchPlayer(model);

	}

}
