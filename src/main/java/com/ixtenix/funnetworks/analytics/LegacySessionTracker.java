package com.ixtenix.funnetworks.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Counts the game's sessions and the time spent in them, in the app's preferences: a session
 * runs from the main activity's resume to its pause.
 */
public class LegacySessionTracker {

    private static final String PREFS = "legacySessions";
    private static final String PREF_COUNT = "sessionCount";
    private static final String PREF_TOTAL_MS = "sessionTotalMs";

    private final SharedPreferences prefs;
    /**
     * -1 marks no running session; elapsedRealtime is never negative, so any value of 0 or more is
     * a start time. It lives only in memory, so a session cut by process death adds no time.
     */
    private long startedAt = -1;

    public LegacySessionTracker(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void startSession() {
        // A second start without an end is ignored, so a repeated resume doesn't count twice.
        if (startedAt >= 0) {
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        prefs.edit().putInt(PREF_COUNT, prefs.getInt(PREF_COUNT, 0) + 1).apply();
    }

    public void endSession() {
        if (startedAt < 0) {
            return;
        }
        // elapsedRealtime keeps counting through deep sleep: a start at 1000 and end at 61000 adds
        // 60000 ms.
        long duration = SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        prefs.edit().putLong(PREF_TOTAL_MS, prefs.getLong(PREF_TOTAL_MS, 0) + duration).apply();
    }
}
