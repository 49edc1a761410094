/*
 * Abstract base for per-build app settings. A subclass must supply the GameCenter and may override
 * the feature switches, whose defaults are: China off, push off, EULA off, wardrobe on and offers
 * on. It also holds two activity class names and offers static helpers that check external storage
 * and tell the user it is missing.
 */
package com.ixtenix.talkingfriends.settings;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.ixtenix.funnetworks.game.GameCenter;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.R;

public abstract class BaseSettings {

   private Activity activity;
   /**
    * These class-name defaults stay unless the two-argument constructor replaces them.
    */
   private String linkToBackgroundActivity = "com.ixtenix.talkingtom.BackgroundActivity";
   private String linkToAnimationPlayer = "com.ixtenix.talkingtom.AnimationPlayer";

   public BaseSettings() {

   }

   public BaseSettings(final String linkToBackgroundActivity,
                       final String linkToAnimationPlayer) {
      this.linkToBackgroundActivity = linkToBackgroundActivity;
      this.linkToAnimationPlayer = linkToAnimationPlayer;
   }

   /**
    * Empty hook: it does not store the activity, so getActivity returns whatever the field already
    * holds.
    */
   public void onCreate(final Activity activity) {
   }

   public void onDestroy() {
   }

   // getter of the settings goes below
   public abstract GameCenter getGameCenter(MainProxy mainProxy);

   public boolean isChina() {
      return false;
   }

   public boolean allowPush() {
      return false;
   }

   public boolean showEula() {
      return false;
   }

   public boolean allowWardrobe() {
      return true;
   }

   public String getMarketSpecificUserAgentString() {
      return "";
   }

   public String getMarketSpecificNewsString() {
      return "";
   }

   public boolean useOffers() {
      return true;
   }

   public String getLinkToBackgroundActivity() {
      return linkToBackgroundActivity;
   }

   public String getLinkToAnimationPlayer() {
      return linkToAnimationPlayer;
   }

   public Activity getActivity() {
      return activity;
   }

   /**
    * Reads the string through the passed activity, not the stored field.
    */
   public String getRateThisAppString(Activity activity) {
      return activity.getString(R.string.rate_can_you_also_rate_it);
   }

   /**
    * Returns true only for MEDIA_MOUNTED. A read-only mount and every other state fall through to
    * false, so callers treat them as missing storage.
    */
   public static boolean checkSdCard() {
      final String state = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(state)) {
         return true;
      } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
         // We can only read the media
      } else {
         // Something else is wrong. It may be one of many other
         // states, but all we need to know is we can neither read
         // nor write
      }

      return false;
   }

   /**
    * Toast needs a thread with a Looper, so call this from the UI thread.
    */
   public static void showSdCardNeededMessage(final Activity activity) {
      Toast.makeText(
            activity,
            activity.getString(R.string.sd_card_missing),
            Toast.LENGTH_LONG).show();
   }
}
