/*
 * Static wrappers over android.util.Log at info, debug, warn, error and wtf levels. Each wrapper
 * turns its message object into text with String.valueOf, so a null message logs as the word
 * "null". When no tag is given, the fixed LOG_TAG is used instead.
 */
package com.quanorix.android.game.core.utils;

import android.util.Log;

public class JKCoreLog {

    /**
     * Used whenever the tag argument is null; an empty tag is passed on to Log unchanged.
     */
    private static final String LOG_TAG = "JK_SDK_Core # **";

    /**
     * Each one-argument form hands a null tag to its two-argument form, which then picks LOG_TAG.
     * The d form passes the object as it is, while the others convert it first; the printed text
     * is the same either way.
     */
    public static void i(Object obj) {
        i(null, String.valueOf(obj));
    }

    public static void i(String tag, Object obj) {
        if(tag == null) {
            Log.i(LOG_TAG, String.valueOf(obj));
        }else {
            Log.i(tag, String.valueOf(obj));
        }
    }

    public static void d(Object obj) {
        d(null, obj);
    }

    public static void d(String tag, Object obj) {
        if(tag == null) {
            Log.d(LOG_TAG, String.valueOf(obj));
        }else {
            Log.d(tag, String.valueOf(obj));
        }
    }

    public static void w(Object obj) {
        w(null, String.valueOf(obj));
    }

    public static void w(String tag, Object obj) {
        if(tag == null) {
            Log.w(LOG_TAG, String.valueOf(obj));
        }else {
            Log.w(tag, String.valueOf(obj));
        }
    }

    public static void e(Object obj) {
        e(null, String.valueOf(obj));
    }

    public static void e(String tag, Object obj) {
        if(tag == null) {
            Log.e(LOG_TAG, String.valueOf(obj));
        }else {
            Log.e(tag, String.valueOf(obj));
        }
    }

    /**
     * Log.wtf reports a condition that should never happen, and depending on system settings it
     * can end the process, so keep it for real failures.
     */
    public static void wtf(Object obj) {
        wtf(null, String.valueOf(obj));
    }

    public static void wtf(String tag, Object obj) {
        if(tag == null) {
            Log.wtf(LOG_TAG, String.valueOf(obj));
        }else {
            Log.wtf(tag, String.valueOf(obj));
        }
    }

    public static void debug_i(Object obj) {
    }

    public static void debug_i(String tag, Object obj) {
    }

    public static void debug_e(Object obj) {
    }

    public static void debug_e(String tag, Object obj) {
    }

    public static void debug_w(Object obj) {
    }

    public static void debug_w(String tag, Object obj) {
    }

    public static void debug_d(Object obj) {
    }

    public static void debug_d(String tag, Object obj) {
    }

    public static void debug_wtf(Object obj) {
    }

    public static void debug_wtf(String tag, Object obj) {
    }
}
