/*
 * Callbacks for the end of an MRAID view's loading, whether it succeeded or failed, plus the
 * activity that hosts the view.
 */
package com.valrebex.mraid;

import android.app.Activity;

/**
 * The screen told when an MRAID view has loaded or failed.
 */
public interface MRAIDViewTrackerInf {

	public void viewLoadingFinished(BOOMMRAIDView mraidView);

	public void viewLoadingFailed(BOOMMRAIDView mraidView);

	public Activity getContext();
}
