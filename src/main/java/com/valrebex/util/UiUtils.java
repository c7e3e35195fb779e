/*
 * Helpers that size and decorate banner views. calculateAspectRatio fits a width and height to the
 * screen width, keeping their ratio. dpToPixel and decodeImage hand the work to Dips and
 * ImageUtils. getDisplayMetrics reads the activity's default display. setHardwareAcceleration
 * moves its view work onto the UI thread, so callers on other threads can use it.
 */
package com.valrebex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * Screen sizes and images for the banner views.
 */
public class UiUtils {
	public static final String sCloseButtonNormal = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQAAAAB/ecQqAAAASUlEQVR4XmNgoD1g/2F/AEgx/6lvAFKMf+rBov/+gan/EKr+D5iy/wGm5D8gU/wPkHlQJVAKqg9iCiPETKgNzD/sGxjgttMJAACxEB1XjgL/WwAAAABJRU5ErkJggg==";
	public static final String sCloseButtonPressed = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAABlBMVEWIiIgAAAD+/0r9AAAAYElEQVR4XmNgoD1g/2F/gIGJ4Q+LA4j6x8DQAKT+M9UzACkGRgYw1fAPTB34A6Ye/ABTIACkPnwAUwICYEqBA1nOgYWBAYga/oN4jEASxPvXDOIx/TkAsgjId4A6hA4AAMmGFSa0d61AAAAAAElFTkSuQmCC";

	/**
	 * Scales width x height to the screen width, keeping the ratio. Returns [width, height]; a
	 * zero width gives [0, 0].
	 */
	public static ArrayList<Integer> calculateAspectRatio(int width, int height, Context context) {
		// Screen width comes from the context's resource metrics, while getDisplayMetrics below
		// reads the window's display.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		ArrayList<Integer> sizes = new ArrayList<Integer>();
		// The zero check guards the division on the next line.
		sizes.add(width == 0 ? 0 : screenWidth);
		// Integer math multiplies first and then drops the fraction: a 320 by 50 ad on a 1080-wide
		// screen gives 50 * 1080 / 320 = 168.
		sizes.add(width == 0 ? 0 : height * screenWidth / width);
		return sizes;
	}

	public static int dpToPixel(float dp, Context context) {
		return Dips.dipsToIntPixels(dp, context);
	}

	public static Drawable decodeImage(Context context, String base64) {
		// Passing the resources lets the drawable size itself for the screen density rather than
		// the bitmap's own.
		return new BitmapDrawable(context.getResources(), ImageUtils.decodeImage(context, base64));
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills a new object on every call, so each caller gets its own copy to change.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Turns on hardware acceleration for the window and the web view, on the UI thread (callers
	 * may be on a web view thread).
	 */
	public static void setHardwareAcceleration(final Activity activity, final WebView webView) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The window flag is set first, then the web view itself gets a hardware layer.
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		});
	}
}
