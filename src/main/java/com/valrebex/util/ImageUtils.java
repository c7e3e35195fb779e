/*
 * Holds share button icons as base64 PNG constants; decodeImage turns one into a Bitmap, and
 * getImageSize gives the button's edge length in pixels.
 */
package com.valrebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Share button images (base64 PNGs) and their size.
 */
public class ImageUtils {
	public static final String facebookBase64 = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAABlBMVEU7WZj///+GkwxCAAAANElEQVR4XmNgoC5g/sfAwMTAwMIApjgglABIAkh9OgDigQCCelCDzEOigEC+AV2QFhRVAQBR6AUM4xbuQwAAAABJRU5ErkJggg==";
	public static final String twitterBase64 = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAABlBMVEUdofL///97ueaSAAAALElEQVR4XmNgoAmQb2BgYIIwcVEP6rAIQgER2omhHCCUHZj6gCL3BcKiOgAAOd4FK9bh478AAAAASUVORK5CYII=";
	public static final String googleBase64 = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAABlBMVEXbRDf///8dr02gAAAAUklEQVR4XmNgoC14wMAEYcCpnx9AFCMbmAcRZWJ4AqKY2Xwk2AMc0TUwMDQ+dEAT/KME4cmAqX8Qwf+/ILKMEBuYwBTDH4hKoEtAShgcIGpoBQCP6Q+0iTvdmwAAAABJRU5ErkJggg==";
	public static final String shareImageBase64 = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAABlBMVEUufTL////DH+/PAAAASUlEQVR4XmNgGBSAB0QwQdhQioW90USpIZaRx0nkYvAuJoZ9/xjaFJh+NzAfYG5gYDiTZszDwMQBVPdLgen/gb8H/i6AaBtgAAA5yhDo0MpjewAAAABJRU5ErkJggg==";

	public static Bitmap decodeImage(Context context, String base64) {
		// Base64.DEFAULT tolerates line breaks in the text. BitmapFactory returns null when the
		// bytes are not an image, so callers can get null.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** Size in pixels of a share button: 40 dp. */
	public static int getImageSize(Context context) {
		// 40 dp rounded through Dips: at density 3 this is 120.5, truncated to 120 px.
		return Dips.dipsToIntPixels(40, context);
	}
}
