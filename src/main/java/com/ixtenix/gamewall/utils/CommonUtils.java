package com.ixtenix.gamewall.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.gamewall.data.GWMiniGame;

/** The game wall's helpers: apps on the device, links, the network, and what it keeps. */
public final class CommonUtils {

    /**
     * Prefs file and keys shared by the setters below. Renaming them leaves stored values behind.
     */
    static final String PREFS = "gamewall";
    static final String KEY_MINIGAME_CLICK = "minigameClick";
    static final String KEY_FRESH_LOAD = "freshLoad";

    private CommonUtils() {
    }

    /** The drawable named after the app id in the activity's package, 0 when there is none. */
    public static int getDrawableFromActivityResource(String appId, Activity activity) {
        // A null id returns 0 without a lookup. getIdentifier also returns 0 when no such drawable
        // exists.
        if (appId == null) {
            return 0;
        }
        return activity.getResources().getIdentifier(appId, "drawable", activity.getPackageName());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name is false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the app's launcher activity, with the given data when there is any. */
    public static void openApp(Context context, String packageName, String data) {
        // The launch intent is null when the package has no launcher activity or is not installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // Thrown as ActivityNotFoundException so callers handle it like a failed
            // startActivity.
            throw new ActivityNotFoundException("No launcher activity in " + packageName);
        }
        // Null or whitespace-only data leaves the intent's data untouched.
        if (hasText(data)) {
            intent.setData(Uri.parse(data));
        }
        // Needed because the context here may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isOnline(Context context) {
        return Util.isOnline(context);
    }

    /**
     * Whitespace-only text counts as no text.
     */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static void openUrl(Context context, String url) {
        Util.openURL(url, context);
    }

    /** Keeps the id of the mini game last opened from the wall. */
    public static void setMinigameClick(Context context, GWMiniGame miniGame) {
        // miniGame must not be null. apply writes in the background.
        prefs(context).edit().putString(KEY_MINIGAME_CLICK, miniGame.getId()).apply();
    }

    /** Whether the wall loads its items afresh the next time it opens. */
    public static void setFreshLoad(Context context, boolean freshLoad) {
        prefs(context).edit().putBoolean(KEY_FRESH_LOAD, freshLoad).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
