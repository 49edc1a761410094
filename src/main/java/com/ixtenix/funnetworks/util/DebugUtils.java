package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Debug switches kept in the app preferences. With the development back end switched on, the
 * game talks to the development servers and says so with a toast at start.
 */
public final class DebugUtils {

    public static final String PREF_USE_DEVEL_BE = "debugUseDevelBe";

    private DebugUtils() {
    }

    public static boolean useDevelBeConfiguration(Context context) {
        // Off by default; this class only reads the switch.
        return Util.getAppSharedPreferences(context).getBoolean(PREF_USE_DEVEL_BE, false);
    }

    public static void showAllConfigurationToasts(Activity activity) {
        if (useDevelBeConfiguration(activity)) {
            Toast.makeText(activity, "Using the development back end", Toast.LENGTH_LONG).show();
        }
    }
}
