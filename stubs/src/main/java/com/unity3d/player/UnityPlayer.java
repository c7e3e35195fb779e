package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's UnityPlayer: the view a Unity game draws in. There is no game here: the
 * view is black, and the messages the app sends to the game are logged (tag "Unity").
 */
public class UnityPlayer extends FrameLayout {

	/** The activity that shows the game, set when its player is made. */
	public static Activity currentActivity;

	public UnityPlayer(Context context) {
		super(context);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
		setBackgroundColor(Color.BLACK);
	}

	/** Logs the message the game would get: method methodName of game object gameObject. */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", "UnitySendMessage " + gameObject + "." + methodName + ": " + message);
	}
}
