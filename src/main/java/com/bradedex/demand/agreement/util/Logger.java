/*
 * Wraps android.util.Log so that error and info lines are written only while the static debug flag
 * is set. registerInit takes that flag from the build; before that call it is false and nothing is
 * written.
 */
package com.bradedex.demand.agreement.util;

import android.util.Log;

/**
 * The agreement's log: writes only while debug is set (PrivacyAgreementBuild.setDebug).
 */
public final class Logger {

    private static boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}
