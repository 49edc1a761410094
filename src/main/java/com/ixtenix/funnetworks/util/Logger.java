/*
 * Sends every message to logcat through one private log method, which can also append it to a
 * file. toggleWritableLogger opens or closes that file's writer, and log writes to it under the
 * same class lock, so a writer is never swapped while a line is being written. The public
 * overloads differ only in priority, tag and whether they carry a pattern with arguments or a
 * Throwable. Those with arguments format the pattern in US English before calling log. After
 * disableLogging runs, log drops every message, and nothing in this class turns logging back on.
 */
package com.ixtenix.funnetworks.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

/**
 * The project's log front: messages go to android.util.Log under a tag, with %s-style arguments
 * formatted only when the message is logged. Logging can be turned off as a whole, and a copy of
 * each line can be written to a file in the app's files folder.
 */
public final class Logger {

    /**
     * Tag for the overloads that take none, and the logcat tag when a null tag is passed.
     */
    private static final String DEFAULT_TAG = "O7";
    /**
     * Created in context.getFilesDir() and opened for appending.
     */
    private static final String WRITABLE_LOG_FILE = "log.txt";

    /**
     * Volatile, so a disable on one thread is seen by threads that are logging.
     */
    private static volatile boolean enabled = true;
    /**
     * Replaced and written only while holding the Logger.class lock: both the synchronized static
     * toggle and the block in log hold it.
     */
    private static Writer writer;

    private Logger() {
    }

    public static void disableLogging() {
        enabled = false;
    }

    public static boolean isLoggingEnabled() {
        return enabled;
    }

    /** Starts or stops copying log lines into the app's log file. */
    public static synchronized void toggleWritableLogger(Context context, boolean enable) {
        // Closing first means enabling twice keeps a single writer, and disabling only needs this
        // step.
        closeWriter();
        if (enable) {
            try {
                // Append mode keeps the lines of earlier runs.
                writer = new FileWriter(new File(context.getFilesDir(), WRITABLE_LOG_FILE), true);
            } catch (IOException e) {
                // If opening fails, the writer stays null and messages go to logcat only.
                android.util.Log.w(DEFAULT_TAG, "Cannot open the log file", e);
            }
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                // A failing close is ignored; the field is still cleared below.
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    public static void verbose(String msg) {
        log(android.util.Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void verbose(String tag, String format, Object... args) {
        log(android.util.Log.VERBOSE, tag, format(format, args), null);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        log(android.util.Log.VERBOSE, tag, msg, t);
    }

    public static void debug(String msg) {
        log(android.util.Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String format, Object... args) {
        log(android.util.Log.DEBUG, DEFAULT_TAG, format(format, args), null);
    }

    public static void debug(String tag, String format, Object... args) {
        log(android.util.Log.DEBUG, tag, format(format, args), null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        log(android.util.Log.DEBUG, tag, msg, t);
    }

    public static void debug(String tag, Throwable t) {
        log(android.util.Log.DEBUG, tag, null, t);
    }

    public static void info(String msg) {
        log(android.util.Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void info(String tag, String format, Object... args) {
        log(android.util.Log.INFO, tag, format(format, args), null);
    }

    public static void info(String tag, String msg, Throwable t) {
        log(android.util.Log.INFO, tag, msg, t);
    }

    public static void warning(String msg) {
        log(android.util.Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void warning(String tag, String format, Object... args) {
        log(android.util.Log.WARN, tag, format(format, args), null);
    }

    public static void warning(String tag, String msg, Throwable t) {
        log(android.util.Log.WARN, tag, msg, t);
    }

    public static void warning(String tag, Throwable t) {
        log(android.util.Log.WARN, tag, null, t);
    }

    public static void error(String msg) {
        log(android.util.Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void error(String tag, String format, Object... args) {
        log(android.util.Log.ERROR, tag, format(format, args), null);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(android.util.Log.ERROR, tag, msg, t);
    }

    public static void error(String tag, Throwable t) {
        log(android.util.Log.ERROR, tag, null, t);
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is returned unchanged, so info(tag, "100%") logs "100%"
        // instead of failing on the lone %.
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            // Locale.US keeps the output the same on every device; %.1f of 1.5 gives "1.5", never
            // "1,5".
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            // A bad pattern or mismatched arguments logs the raw pattern instead of throwing into
            // the caller.
            return format;
        }
    }

    private static void log(int priority, String tag, String msg, Throwable t) {
        // While disabled, nothing reaches logcat or the file.
        if (!enabled) {
            return;
        }
        // The Throwable-only overloads pass a null message, so their text is an empty line
        // followed by the stack trace.
        String text = msg == null ? "" : msg;
        if (t != null) {
            text = text + '\n' + android.util.Log.getStackTraceString(t);
        }
        android.util.Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
        // The logcat write above happens outside the lock; only the shared writer needs guarding.
        synchronized (Logger.class) {
            if (writer != null) {
                try {
                    writer.write(tag + ": " + text + '\n');
                    // Each line is flushed, so the file holds everything up to the last message.
                    writer.flush();
                } catch (IOException ignored) {
                    // After a write error the writer is closed and dropped, and later messages
                    // skip the file until toggleWritableLogger is called again.
                    closeWriter();
                }
            }
        }
    }
}
