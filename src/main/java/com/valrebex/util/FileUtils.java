/*
 * Reads a whole asset into memory and returns it as UTF-8 text.
 */
package com.valrebex.util;

import android.content.Context;

import com.valrebex.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files bundled with the app.
 */
public class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * Returns the asset's text (UTF-8), or null when it cannot be read.
	 */
	public static String loadAssetTextAsString(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			// Decoded after all bytes are in, so a character split between 1024-byte reads stays
			// whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.e(TAG, "Cannot read asset " + name + ": " + e.getMessage());
			// Null covers both a missing asset and a failed read, so callers must check for it.
			return null;
		}
	}
}
