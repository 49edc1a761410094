package com.ixtenix.talkingfriends.util;

import android.content.Context;

import com.ixtenix.talkingfriends.R;

/**
 * Answers come from resource booleans, so they follow the resource qualifiers matching the current
 * configuration.
 */
public final class DeviceSizeUtil {

   private DeviceSizeUtil() {
      // no-op
   }

   /**
    * Use interstitials on this device?
    *
    * @param context context
    * @return <code>true</code> to use interstitials
    */
   public static boolean useInterstitials(final Context context) {
      return context.getResources().getBoolean(R.bool.useInterstitials);
   }

   /**
    * Tells wether this is on <b>android:isTablet</b> size.
    *
    * @param context Context
    * @return <code>true</code> is tablet size
    */
   public static boolean isTabletSize(final Context context) {
      return context.getResources().getBoolean(R.bool.isTablet);
   }

   /**
    * Tells wether this is a <b>large layout</b> device, and apps should use
    * those layouts.
    *
    * @param context context
    * @return <code>true</code> iif this is a <code>large layout</code> device
    */
   public static boolean isXLargeLayout(final Context context) {
      return context.getResources().getBoolean(R.bool.xlargeLayout);
   }
}
