/*
 * Rounds dp × density by adding 0.5 and truncating: 10 dp at density 1.75 is 17.5, plus 0.5 gives
 * 18.
 */
package com.valrebex.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class Dips {

	public static int dipsToIntPixels(float dips, Context context) {
		return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
