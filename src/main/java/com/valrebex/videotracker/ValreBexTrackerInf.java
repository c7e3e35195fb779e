/*
 * Contract for the host screen: the SDK reports each ad or tracking result through
 * onVideoTrackEvent and uses getContext as its activity.
 */
package com.valrebex.videotracker;

import android.app.Activity;

import com.valrebex.framework.dto.OperationResult;

/**
 * The host screen that hears the SDK's ad and tracking events.
 */
public interface ValreBexTrackerInf {

	public void onVideoTrackEvent(OperationResult operationResult);

	public Activity getContext();
}
