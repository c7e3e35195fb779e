/*
 * Downloads the image at the URL given as the first execute argument and decodes it to a Bitmap on
 * a background thread. The constructor used picks what happens on the UI thread afterwards: with
 * an ImageView the bitmap is shown in it, with an Activity it is written as a PNG to the public
 * Pictures directory. Failures are logged and leave the result null, and a null result does
 * nothing.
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

public class ImageLoadingTask extends AsyncTask<String, String ,Bitmap>  {
 
	private final String TAG = getClass().getName();
	private Bitmap bitmap = null;
	private URL imageUrl = null;
    private InputStream iStream;
    private HttpURLConnection connection;
    
    private ImageView mCallToActionImage = null;
    private static final String HTTP = "http";
    private static final String DD_MMM_YYYY = "dd-MMM-yyyy";
    private static final String APP_TIME = "time";
    private static final String APP_DATE_FORMAT = "Date Format";
    private static final int IMAGE_COMPRESS_QUALITY = 100;

    private Activity mActivity;
	public ImageLoadingTask(ImageView callToActionImage) {
		mCallToActionImage = callToActionImage;
	}
	
	public ImageLoadingTask(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	protected Bitmap doInBackground(String... param) {
		// Only the first argument is read; later ones are ignored.
		String url = param[0];
		try {
            imageUrl = new URL(url);
            // Any URL starting with "http", https ones included, takes the first branch;
            // HttpsURLConnection extends HttpURLConnection, so that cast covers both schemes.
            if (imageUrl.toString().startsWith(HTTP)) {
                   connection = (HttpURLConnection) imageUrl.openConnection();
            } else {
                   connection = (HttpsURLConnection) imageUrl.openConnection();
            }
            connection.connect();
            iStream = connection.getInputStream();
            // decodeStream returns null when the data is not a decodable image, and onPostExecute
            // then skips it.
            bitmap = BitmapFactory.decodeStream(iStream);
		} catch (MalformedURLException e) {
			Logger.e(TAG, e.getMessage());
		} catch (IOException e) {
			Logger.e(TAG, e.getMessage());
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
            if (image != null) {
            	// mCallToActionImage is set only by the ImageView constructor, so null here means
            	// the Activity constructor was used and mActivity is available.
            	if(mCallToActionImage != null) {
            		mCallToActionImage.setImageBitmap(image);
            	} else {
            		saveToPicturesDirectory(image);
            	}
            }       
    }
    
	private void saveToPicturesDirectory(Bitmap bitmapImage) {
		final Calendar c = Calendar.getInstance();
        final Date time = c.getTime();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
        		DD_MMM_YYYY);
        // The day and the millisecond count both come from the same Calendar instant, so they
        // always agree.
        final  String DDspec = simpleDateFormat.format(c.getTime());
        // The name joins the package name, "Date Format", the dd-MMM-yyyy day, "time" and the
        // milliseconds (Date.toString() holds colons, which shared storage refuses), with no
        // file extension.
        final String imageFileName = mActivity.getPackageName() + APP_DATE_FORMAT
                        + DDspec + APP_TIME + time.getTime();
        final String root = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath();
        final File myDir = new File(root);
        // The result of mkdirs is not checked; it is false when the directory already exists, and
        // writing still proceeds in that case.
        myDir.mkdirs();
        final File file = new File(myDir, imageFileName);
        FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			// PNG is lossless, so compress ignores the quality value of 100.
			bitmapImage.compress(Bitmap.CompressFormat.PNG, IMAGE_COMPRESS_QUALITY, fileOutputStream);
			fileOutputStream.close();
		} catch (FileNotFoundException e) {
			 Logger.e(TAG, e.getMessage());
		} catch (IOException e) {
			 Logger.e(TAG, e.getMessage());
		}
       
	}
 
}
