/*
 * Downloads an image on a background thread and saves it as a PNG in the public Pictures
 * directory. doInBackground opens a connection to the first argument's URL and decodes the
 * response into a bitmap. Only a decodable bitmap is passed to saveToPicturesDirectory, which
 * names the file after the package and the current milliseconds. Failures are only logged, and the
 * task returns nothing to its caller.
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
      HttpURLConnection conn = null;
      try {
         // Only the first argument is used; any others are ignored.
         URL imageUrl = new URL(param[0]);
         if(imageUrl.toString().startsWith("http"))
         conn = (HttpURLConnection) imageUrl.openConnection();
         else
       	  conn = (HttpsURLConnection) imageUrl.openConnection();  
         // The request is made here, and the body is read by decodeStream next.
         conn.connect();

         Bitmap bmp = BitmapFactory.decodeStream(conn.getInputStream());

         // The response may not be a decodable image
         if (bmp != null)
         saveToPicturesDirectory(bmp);

      } catch (MalformedURLException e) {
         Logger.e(TAG, e.getMessage() + e);
      } catch (IOException e) {
         Logger.e(TAG, e.getMessage() + e);
      } finally {
         // Closes the stream and the connection, whatever came of the download.
         if (conn != null) {
            conn.disconnect();
         }
      }
      // The result type is Void, so onPostExecute learns nothing of success or failure.
      return null;
   }

   private void saveToPicturesDirectory(Bitmap bitmapImage) {
      // The milliseconds: Date.toString() holds colons, which shared storage refuses.
      String file_name = mContext.getPackageName() + (new Date()).getTime()
            + ".png";

      FileOutputStream fos = null;

      // Shared storage's public Pictures directory. mkdirs creates it if needed and its result is
      // not checked, so a failure surfaces as the FileNotFoundException below.
      String file_path = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getPath();

      File myDir = new File(file_path);
      myDir.mkdirs();
      File file = new File(myDir, file_name);

      try {
         // PNG is lossless, so the quality of 100 passed to compress has no effect.
         fos = new FileOutputStream(file);
         // Use the compress method on the BitMap object to write image to the
         // OutputStream
         bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
         fos.close();
      } catch (FileNotFoundException e) {
         Logger.e(TAG, e.getMessage() + e);
      } catch (IOException e) {
         Logger.e(TAG, e.getMessage() + e);
      }
   }
}
