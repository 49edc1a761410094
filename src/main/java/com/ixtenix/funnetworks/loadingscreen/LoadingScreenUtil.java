package com.ixtenix.funnetworks.loadingscreen;

import android.content.Context;

import com.ixtenix.funnetworks.util.Util;

/**
 * The in-app purchase disclaimer on the loading screen: shown once, and only where purchases can
 * be made.
 */
public class LoadingScreenUtil {
    static final String IAP_DISCLAIMER_SHOWN_KEY = "iapDisclaimerShown";

    private LoadingScreenUtil() {
    }

    public static boolean shouldShowIapDisclaimer(Context context, boolean iapAvailable) {
        // Without purchases the answer is always false and the flag is not read.
        return iapAvailable && !Util.getGridSharedPreferences(context).getBoolean(IAP_DISCLAIMER_SHOWN_KEY, false);
    }

    public static void setIapDisclaimerShown(Context context) {
        // Once set, the flag stays set, because nothing here clears it.
        Util.getGridSharedPreferences(context).edit().putBoolean(IAP_DISCLAIMER_SHOWN_KEY, true).apply();
    }
}
