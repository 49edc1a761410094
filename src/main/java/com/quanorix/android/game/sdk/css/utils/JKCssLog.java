/*
 * Thin logging front end over JKCoreLog. Each level has a one-argument form that uses the fixed
 * tag LOG_TAG, and a two-argument form that converts the message with String.valueOf and forwards
 * it. The debug_ variants have empty bodies, so their calls write nothing.
 */
package com.quanorix.android.game.sdk.css.utils;

import com.quanorix.android.game.core.utils.JKCoreLog;

public class JKCssLog {
    private static final String LOG_TAG = "JK_SDK_Css #**";


    public static void i(Object logMsg) {
        i(LOG_TAG, String.valueOf(logMsg));
    }

    public static void i(String tag, Object logMsg) {
        // A null tag goes to JKCoreLog's one-argument i, rather than falling back to LOG_TAG as
        // the other levels do.
        if (tag == null) {
            JKCoreLog.i(logMsg);
            return;
        }
        JKCoreLog.i(tag, String.valueOf(logMsg));
    }

    public static void d(Object logMsg) {
        d(LOG_TAG, logMsg);
    }

    public static void d(String tag, Object logMsg) {
        // For d, w, e and wtf, a null tag is replaced by LOG_TAG.
        if (tag == null) {
            JKCoreLog.d(LOG_TAG, String.valueOf(logMsg));
            return;
        }
        JKCoreLog.d(tag, String.valueOf(logMsg));
    }

    public static void w(Object logMsg) {
        w(LOG_TAG, String.valueOf(logMsg));
    }

    public static void w(String tag, Object logMsg) {
        if (tag == null) {
            JKCoreLog.w(LOG_TAG, String.valueOf(logMsg));
            return;
        }
        JKCoreLog.w(tag, String.valueOf(logMsg));
    }

    public static void e(Object logMsg) {
        e(LOG_TAG, String.valueOf(logMsg));
    }

    public static void e(String tag, Object logMsg) {
        if (tag == null) {
            JKCoreLog.e(LOG_TAG, String.valueOf(logMsg));
            return;
        }
        JKCoreLog.e(tag, String.valueOf(logMsg));
    }

    public static void wtf(Object logMsg) {
        wtf(LOG_TAG, String.valueOf(logMsg));
    }

    public static void wtf(String tag, Object logMsg) {
        if (tag == null) {
            JKCoreLog.wtf(LOG_TAG, String.valueOf(logMsg));
            return;
        }
        JKCoreLog.wtf(tag, String.valueOf(logMsg));
    }

    /**
     * The caller still evaluates the arguments, so string building at a debug_ call site runs even
     * though nothing is written.
     */
    public static void debug_i(Object logMsg) {
    }

    public static void debug_i(String tag, Object logMsg) {
    }

    public static void debug_d(Object logMsg) {
    }

    public static void debug_d(String tag, Object logMsg) {
    }

    public static void debug_w(Object logMsg) {
    }

    public static void debug_w(String tag, Object logMsg) {
    }

    public static void debug_e(Object logMsg) {
    }

    public static void debug_e(String tag, Object logMsg) {
    }

    public static void debug_wtf(Object logMsg) {
    }

    public static void debug_wtf(String tag, Object logMsg) {
    }

}
