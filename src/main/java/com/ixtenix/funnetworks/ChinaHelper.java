package com.ixtenix.funnetworks;

import android.content.Context;

import com.ixtenix.talkingfriends.R;

/**
 * Tells which store flavour this build is for. The build names its store in the felis_app_store_id
 * string; "china" builds show the GPID disclaimer on the splash screen.
 */
public class ChinaHelper {

    private static final String STORE_CHINA = "china";
    private static final String STORE_GPID = "gpid";

    public static boolean isChinaBuild(Context context) {
        // Case is ignored, so "China" or "CHINA" in the resource also count.
        return STORE_CHINA.equalsIgnoreCase(getStoreId(context));
    }

    public static boolean isGpidBuild(Context context) {
        // Both checks read the same string, so a build is at most one of china and gpid.
        return STORE_GPID.equalsIgnoreCase(getStoreId(context));
    }

    private static String getStoreId(Context context) {
        return context.getString(R.string.felis_app_store_id);
    }
}
