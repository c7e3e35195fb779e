/*
 * Downloads an image from a URL on a background thread and then, on the main thread, either shows
 * it in an ImageView or saves it as a PNG in the shared Pictures directory. The constructor
 * decides which path runs. The ImageView constructor leaves the activity null, so its images are
 * only displayed. The Activity constructor leaves the view null, so its images are saved. A failed
 * download or decode is logged and leaves the view and storage untouched.
 */
package com.valrebex.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.valrebex.framework.common.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class ImageLoadingTask extends AsyncTask<String, String, Bitmap> {

	private final String TAG = getClass().getName();
	private URL imageUrl = null;
	private InputStream iStream;
	private HttpURLConnection connection;
	private Bitmap bitmap = null;
	private ImageView mCallToActionImage = null;
	private static final String HTTP = "http";
	private Activity mActivity;
	private static final String DD_MMM_YYYY = "dd-MMM-yyyy";
	private static final String APP_TIME = "time";
	private static final String APP_DATE_FORMAT = "Date Format";
	private static final int IMAGE_COMPRESS_QUALITY=100;
	
	public ImageLoadingTask(final ImageView callToActionImage) {
		mCallToActionImage = callToActionImage;
	}

	public ImageLoadingTask(final Activity activity) {
		mActivity = activity;
	}

	@Override
	protected Bitmap doInBackground(final String... param) {
		// Only the first argument is read, so the task must be executed with at least one URL.
		final String url = param[0];
		try {
			imageUrl = new URL(url);
			// An "https" URL also starts with "http", so it takes this branch too. The cast still
			// holds, because HttpsURLConnection is a subclass of HttpURLConnection.
			if (imageUrl.toString().startsWith(HTTP)) {
				connection = (HttpURLConnection) imageUrl.openConnection();
			} else {
				connection = (HttpsURLConnection) imageUrl.openConnection();
			}
			connection.connect();
			iStream = connection.getInputStream();
			// decodeStream returns null when the bytes are not a decodable image, so a bad
			// response gives a null result rather than an exception.
			bitmap = BitmapFactory.decodeStream(iStream);
		} catch (MalformedURLException e) {
			Logger.e(TAG,e.getMessage());
		} catch (IOException e) {
			Logger.e(TAG,e.getMessage());
		} finally {
			// Closes the stream and the connection, whatever came of the download.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		// A null image from any failure skips both the display and the save.
		if(image != null){
			
			if (mCallToActionImage != null) {
				mCallToActionImage.setImageBitmap(image);
			} else {
				saveToPicturesDirectory(image);
			}
			
		}
		
	}

	/**
	 * Reads mActivity, so it works only for tasks built with the Activity constructor.
	 */
	private void saveToPicturesDirectory(Bitmap bitmapImage) {
		Calendar c = Calendar.getInstance();
		Date time = c.getTime();
		SimpleDateFormat df = new SimpleDateFormat(DD_MMM_YYYY);
		String formattedDate = df.format(c.getTime());
		// The name joins the package name, "Date Format", the dd-MMM-yyyy date, "time" and the
		// milliseconds of the same moment (Date.toString() holds colons, which shared storage
		// refuses). It has no extension, although the data is PNG.
		final String imageFileName = mActivity.getPackageName() + APP_DATE_FORMAT
				+ formattedDate + APP_TIME + time.getTime();
		String root = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.getPath();
		File myDir = new File(root);
		// The result of mkdirs is not checked. If the directory cannot be created, the
		// FileOutputStream below throws FileNotFoundException, which is logged.
		myDir.mkdirs();
		File file = new File(myDir, imageFileName);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, IMAGE_COMPRESS_QUALITY, fileOutputStream);
			fileOutputStream.close();

		} catch (FileNotFoundException e) {
			Logger.e(TAG,e.getMessage());
		} catch (IOException e) {
			Logger.e(TAG,e.getMessage());
		}

	}

}
