/*
 * Reports device and app facts as strings from a single lazily made instance. Locale and build
 * values are read fresh on each call, so a locale change shows up in the next request. The version
 * name comes from the package manager through the application context and falls back to "" rather
 * than failing.
 */
package com.quanorix.android.game.sdk.css.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.quanorix.android.game.core.helper.ApplicationContextHelper;

import java.util.Locale;

/**
 * The device and app facts the customer service sends with its requests.
 */
public class HardwareWrapper {

    private HardwareWrapper() {
    }

    /**
     * The nested Holder class creates the instance on first call, with the class loader keeping it
     * single.
     */
    public static HardwareWrapper getInstance() {
        return Holder.INSTANCE;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getNationCode() {
        // This is the default locale's country code, which is "" for a locale that has none.
        return Locale.getDefault().getCountry();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The app's version name; "" while no context is known. */
    public String getVersionName() {
        Context context = ApplicationContextHelper.getInstance().getApplicationContext();
        if (context == null) {
            return "";
        }
        try {
            // Flags 0 asks for basic package info only. Any failure, including an unknown package,
            // returns "" from the catch below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static class Holder {
        private static final HardwareWrapper INSTANCE = new HardwareWrapper();
    }
}
