package com.quanorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin loader's stored values (jar name, channel), in the user center's preferences.
 */
public final class SpUtils {

    private SpUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(HotUpdateConstants.userCenterShareName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }
}
