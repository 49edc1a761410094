package com.quanorix.android.game.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Formats a time in milliseconds with the given pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String getStringByFormat(long milliseconds, String format) {
        // A new formatter is built on each call because SimpleDateFormat isn't thread-safe. The
        // output follows the default locale and time zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }
}
