/*
 * Routes ad requests from the Unity game to the shared video-ad manager and sends the manager's
 * tracking events back into the game. Each open method takes a GUID, moves onto the UI thread and
 * asks the ValreBexResourceManager singleton to show a video of one player type. Events come back
 * through onVideoTrackEvent. It turns each result into a JSON string and delivers it to the Unity
 * object "Main Camera" by calling its "sendTrackEvent" method. getContext hands the manager this
 * activity to show its players in.
 */
package com.valrebex.activities;

import android.app.Activity;
import android.os.Bundle;

import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.valrebex.videotracker.ValreBexTrackerInf;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity implements ValreBexTrackerInf{

	private static final String TAG="GameActivity";
    protected UnityPlayer mUnityPlayer;
	private Activity unityActivity;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read only after super.onCreate has set up the Unity player.
		unityActivity=UnityPlayer.currentActivity;
	}
	
	public void openOfferlist(final String Boom_GUID)
    {
    	// Showing an ad works with views, which must happen on the UI thread, so the request is
    	// posted there. The GUID is final so the Runnable can capture it.
    	runOnUiThread(new Runnable() {
    	     public void run() {
    	      ValreBexResourceManager valreBexResourceManager=ValreBexResourceManager.getInstance();
    	      valreBexResourceManager.showVideoAds(Boom_GUID, GameActivity.this, ValreBexResourceManager.VIDEO_PLAYER_TYPE.OFFLIST);
    	     }
    	    });
    }
    
    public void openPreroll(final String Boom_GUID)
    {
    	runOnUiThread(new Runnable() {
    	     public void run() {
    	    	 System.out.println("here 1");
    	      ValreBexResourceManager valreBexResourceManager=ValreBexResourceManager.getInstance();
    	      valreBexResourceManager.showVideoAds(Boom_GUID, GameActivity.this, ValreBexResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
    	      System.out.println("here 2");
    	     }
    	    });
    }
    
    public void openRewards_YT(final String Boom_GUID)
    {
    	runOnUiThread(new Runnable() {
    	     public void run() {
    	    	 System.out.println("here 1");
    	      ValreBexResourceManager valreBexResourceManager=ValreBexResourceManager.getInstance();
    	      valreBexResourceManager.showVideoAds(Boom_GUID, GameActivity.this, ValreBexResourceManager.VIDEO_PLAYER_TYPE.REWARDS);
    	      System.out.println("here 2");
    	     }
    	    });
    }
    
    public void openRewards_NonYT(final String Boom_GUID)
    {
    	runOnUiThread(new Runnable() {
    	     public void run() {
    	    	 ValreBexResourceManager valreBexResourceManager=ValreBexResourceManager.getInstance();
    	    	 // Uses the same REWARDS player type as openRewards_YT, so both methods make the
    	    	 // same call.
    	    	 valreBexResourceManager.showVideoAds(Boom_GUID, GameActivity.this, ValreBexResourceManager.VIDEO_PLAYER_TYPE.REWARDS);
    	     }
    	    });
    }
    
    public void sendUnityMessage(String objectname,String methodname,String param){
    	// Unity finds the object by name and calls its method with a single string argument.
    	UnityPlayer.UnitySendMessage(objectname, methodname, param);
    }

	@Override
	public void onVideoTrackEvent(OperationResult operationResult) {
		// Every event is forwarded before the switch, whatever its type.
		sendUnityMessage("Main Camera", "sendTrackEvent", convertToJson(operationResult));
		switch (operationResult.getResultMessages()) {
			case VIDEO_PROGRESS:
				int progress=(Integer) operationResult.getResult();
				break;
			default:
		}
	}


	/**
	 * Converts operation result into json, which can be passed
	 * to unity player
	 * @param operationResult result object which needs to converted into json
	 * @return The string representation of JSON object
	 * */
	private String convertToJson(OperationResult operationResult){
		JSONObject jObject=new JSONObject();
		// If a put throws, the keys already added stay and that partial object is still returned.
		try {
			jObject.put("message", operationResult.getMessage());
			jObject.put("points", operationResult.getPoints());
			jObject.put("operationcode", operationResult.getOperationalCode());
			jObject.put("result", operationResult.getResult());
			jObject.put("result_message", operationResult.getResultMessages().toString());
			Logger.d(TAG, "operation result message is "+operationResult.getResultMessages());
		} catch (JSONException e) {
			Logger.e(TAG, "json exception "+e.getMessage());
		}
		return jObject.toString();
	}

	@Override
	public Activity getContext() {
		// The manager uses this activity as the context for showing its players.
		return this;
	}
}
