/*
 * Downloads a background image sized for the screen and records where it is stored on external
 * storage. The constructor picks a texture size from the display metrics. updatePromoTexture reads
 * a base URL from the "prefs" shared preferences, builds the sized image URL and the local path,
 * and starts a background thread that downloads the image only if the local file is missing. The
 * stored path is a static field shared by all instances and is read through getCurrentPromoFile.
 */
package com.ixtenix.talkingginger.toilet.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingginger.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.springframework.util.FileCopyUtils;

public class ToiletPaperTextureManager {
   
   private static final String TAG = ToiletPaperTextureManager.class.getName();


   public static final String PROMO_TEXTURE_FOLDER = "promo/";
   private static final String SD = ".sd";

   /**
    * Static, so the last updatePromoTexture call on any instance decides what getCurrentPromoFile
    * returns; it is null while no URL is stored in preferences.
    */
   private static String storedFileName;

   /**
    * Either 128 or 256; it becomes part of the image URL and so of the stored file name.
    */
   private final int textureSize;
   private final Main main;
   private Uri textureLink;


   public ToiletPaperTextureManager(Main main) {
      this.main = main;
      DisplayMetrics dms = new DisplayMetrics();
      main.getWindowManager().getDefaultDisplay().getMetrics(dms);
      int heightPixels = dms.heightPixels;
      // Both dimensions must be at most 480 for the small texture; a 480x800 screen gets 256
      // because its height exceeds 480.
      if (heightPixels <= 480 && dms.widthPixels <= 480)
         textureSize = 128;
      else
         textureSize = 256;
   }
   
   public void updatePromoTexture() {
     
      SharedPreferences prefs = main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
      String tissueBackgroundUrl = prefs.getString("tissueBackgroundUrl", null);
      
      // Cleared first so that a missing URL leaves getCurrentPromoFile returning null rather than
      // an older path.
      storedFileName = null;
      if (tissueBackgroundUrl == null) {
         return;
      }
      
      // For example, a base of .../bg on a 256 device gives .../bg.256.jpg.
      final String URLLink = tissueBackgroundUrl + "." + textureSize + ".jpg";
      
      Util.getExternalFilesDir(main);
      
      int i = URLLink.lastIndexOf('/');
      if(i != -1 && i < URLLink.length()) {
         // The text after the last slash, such as bg.256.jpg, names the local file.
         String fileName = URLLink.substring(i + 1);
         
         String folderName = Util.getExternalFilesDir(main) + "/assets/" + PROMO_TEXTURE_FOLDER;
         
         final File folder = new File(folderName);
         if (!folder.exists()) {
            folder.mkdir();
         }
         
         // Set before the thread starts, so getCurrentPromoFile returns this path even while the
         // download is still running or after it has failed.
         storedFileName = folderName + fileName + SD;
         Thread thread = new Thread() {
            @Override
            public void run() {
               File file = new File(storedFileName);
               try {
                  // An existing file is reused, so an image is fetched only when the URL or the
                  // texture size yields a new file name.
                  if (!file.exists()) {
                     downloadToFile(main, new URL(URLLink), file);
                  }
               } catch (Exception e) {
                  Logger.error(TAG, "Cannot parse musics from JSON %s", URLLink, e);
               }
            }};
             
         thread.start();
      }
  
   }

   public static File getCurrentPromoFile() {
      if (storedFileName == null) return null;
      return new File(storedFileName);
   }
   
   /**
    * Reads the whole response into memory before opening the output file, so a failed read creates
    * no file. Exceptions are printed and swallowed, and the caller gets no signal of success or
    * failure.
    */
   private void downloadToFile(Context ctx, URL url, File storedFile) {
      InputStream is = null;
      URLConnection ucon;
      try {
         ucon = url.openConnection();
         // Read timeout of 5 seconds.
         ucon.setReadTimeout(5 * 1000);
         ucon.connect();
         is = ucon.getInputStream();
         try {
            byte[] buf = FileCopyUtils.copyToByteArray(is);
            // Writes are serialized on the context object, so downloads started with the same
            // context never write at the same time.
            synchronized (ctx) {
               FileOutputStream fos = new FileOutputStream(storedFile);
               try {
                  FileCopyUtils.copy(buf, fos);
               } catch (Exception e) {
                  e.printStackTrace();
               } finally {
                  fos.close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (is != null) {
               is.close();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

}
