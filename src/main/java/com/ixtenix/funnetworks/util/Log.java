/*
 * Forwards to Logger with a tag and message; no arguments are passed, so a message containing % is
 * logged exactly as given.
 */
package com.ixtenix.funnetworks.util;

/** Short-named log calls that go through {@link Logger}. */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Logger.error(tag, msg, t);
    }
}
