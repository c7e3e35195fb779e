/*
 * Downloads the image at the first parameter on a background thread, decodes it into a Bitmap and
 * saves it as a PNG in the shared Pictures directory. The file is named with the app's package
 * name followed by the current milliseconds. Nothing is returned to the caller: malformed urls and
 * I/O errors are only logged, and a body that does not decode is dropped.
 */
package com.valrebex.mraid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.valrebex.framework.common.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class ImageDownloadingTask extends AsyncTask<String, String, Void> {

	private final String TAG = "ImageDownloadingTask";
	private Context mContext;

	public ImageDownloadingTask(Context context) {
		mContext = context;

	}

	@Override
	protected Void doInBackground(String... param) {
		HttpURLConnection connection = null;
		try {
			URL imageUrl = new URL(param[0]);
			if (imageUrl.toString().startsWith("http")) {
				connection = (HttpURLConnection) imageUrl.openConnection();
			} else {
				connection = (HttpsURLConnection) imageUrl.openConnection();
			}
			// decodeStream reads the whole response body before anything is written to disk.
			connection.connect();
			Bitmap bitmap = BitmapFactory.decodeStream(connection
					.getInputStream());
			// The answer may not be an image.
			if (bitmap != null) {
				saveToPicturesDirectory(bitmap);
			}
		}

		catch (MalformedURLException e) {
			Logger.e(TAG,
					e.getMessage() + e);
		} catch (IOException e) {
			Logger.e(TAG,
					e.getMessage() + e);
		} finally {
			// Closes the stream and the connection, whatever came of the download.
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Always null, so the task reports nothing back through onPostExecute.
		return null;
	}

	private void saveToPicturesDirectory(Bitmap bitmapImage) {
		// The milliseconds: Date.toString() holds colons, which shared storage refuses.
		String fileName = mContext.getPackageName() + new Date().getTime()
				+ ".png";
		String imageSaveDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getPath();
		File dir = new File(imageSaveDir);
		// If the directory still does not exist afterwards, the FileOutputStream below throws
		// FileNotFoundException, which is only logged.
		dir.mkdirs();
		File imageFile = new File(dir, fileName);
		FileOutputStream fos = null;
		try {

			// Each call writes a new file; two saves within the same millisecond would share a
			// name, and the second would overwrite the first.
			fos = new FileOutputStream(imageFile);

			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			fos.close();
		} catch (FileNotFoundException fileNotFoundExec) {
			Logger.e(TAG,
					fileNotFoundExec.getMessage() + fileNotFoundExec);
		} catch (IOException ioExec) {
			Logger.e(TAG,
					ioExec.getMessage() + ioExec);
		}
	}
}
