/*
 * Tracks how long the player has showered, dried and brushed teeth, plus a toilet-paper flag, and
 * keeps the totals in the private SharedPreferences file "userProgress". Each activity is a start
 * and stop pair: start records the wall-clock time, and stop adds the elapsed span to the running
 * total and saves. Progress getters also count any span still running, so their values rise
 * between calls. The isEnough checks compare progress with 100 percent, and isProgressDone
 * requires all four conditions.
 */
package com.ixtenix.talkingginger.gamelogic;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.talkingginger.Main;

import org.springframework.util.Assert;

public class UserProgress {
    private static final String PREF_TOILET_PAPER_DONE      = "toiletPaperDone";
    private static final String PREF_TOTAL_SHOWERING_TIME_MS= "totalShoweringTimeMs";
    private static final String PREF_TOTAL_DRYING_TIME_MS   = "totalDryingTimeMs";
    /**
     * Totals are read back by these exact keys, so renaming one drops the saved value.
     */
    private static final String PREF_TOTAL_TEETHBRUSHING_TIME_MS   = "totalTeethBrushing";

    private static final String PREFS = "userProgress";

    /**
     * Time in ms needed to reach full progress of each activity.
     */
    private static final long MIN_SHOWERING_TIME_MS         = 5000;
    private static final long MIN_DRYING_TIME_MS            = 5000;
    private static final long MIN_TEETH_BRUSHING_TIME_MS    = 8000;

    private final Context context;

    // startTime == -1 -> userProgress stopped
    private long startShoweringTimeMs   = -1;
    private long totalShoweringTimeMs;
    private long startDryingTimeMs      = -1;
    private long totalDryingTimeMs;
    private long startTeethBrushing     = -1;
    private long totalTeethBrushing;
    private boolean toiletPaperDone     = false;

    public UserProgress(Context context) {
        this.context = context;
        loadState();
    }

    public void startShowering() {
        // Nothing checks for a running span: a second start replaces the earlier time and drops
        // what had elapsed since then.
        startShoweringTimeMs    = System.currentTimeMillis();
    }

    public void stopShowering() {
        // Stopping without a start throws IllegalStateException, so start and stop calls must
        // alternate.
        Assert.state(startShoweringTimeMs != -1, "Stopped showering without starting it");
        long elapsedTimeMs      = System.currentTimeMillis() - startShoweringTimeMs;
        startShoweringTimeMs    = -1;
        totalShoweringTimeMs    += elapsedTimeMs;
        saveState();
    }

    public int getShoweringProgress() {
        long elapsedTimeMs = 0;
        if (startShoweringTimeMs != -1) {
            elapsedTimeMs = System.currentTimeMillis() - startShoweringTimeMs;
        }
        // Percent of the minimum, truncated, and it can exceed 100. Example: a 2600 ms total with
        // a 1000 ms span running gives 3600 * 100 / 5000 = 72.
        int progress = (int)((totalShoweringTimeMs + elapsedTimeMs) * 100.0 / MIN_SHOWERING_TIME_MS);
        // context must be a Main or this cast fails. Debug mode triples the result, so 72 becomes
        // 216.
        if (((Main) context).isInDebugMode()) {
            progress = progress * 3;
        }
        return progress;
    }

    public boolean isEnoughShowering() {
        return getShoweringProgress() >= 100;
    }

    public void startDrying() {
        startDryingTimeMs   = System.currentTimeMillis();
    }

    public void stopDrying() {
        Assert.state(startDryingTimeMs != -1, "Stopped drying without starting it");
        long elapsedTimeMs      = System.currentTimeMillis() - startDryingTimeMs;
        startDryingTimeMs       = -1;
        totalDryingTimeMs       += elapsedTimeMs;
        saveState();
    }

    public int getDryingProgress() {
        long elapsedTimeMs = 0;
        if (startDryingTimeMs != -1) {
            elapsedTimeMs   = System.currentTimeMillis() - startDryingTimeMs;
        }
        int progress = (int)((totalDryingTimeMs + elapsedTimeMs) * 100.0 / MIN_DRYING_TIME_MS);
        if (((Main) context).isInDebugMode()) {
            progress = progress * 3;
        }
        return progress;
    }

    public boolean isEnoughDrying() {
        return getDryingProgress() >= 100;
    }

    public void startTeethBrushing() {
        startTeethBrushing          = System.currentTimeMillis();
    }

    public void stopTeethBrushing() {
        Assert.state(startTeethBrushing != -1, "Stopped teeth brushing without starting it");
        long elapsedTimeMs          = System.currentTimeMillis() - startTeethBrushing;
        startTeethBrushing          = -1;
        totalTeethBrushing          += elapsedTimeMs;
        saveState();
    }

    public int getTeethBrushingProgress() {
        long elapsedTimeMs = 0;
        if (startTeethBrushing != -1) {
            elapsedTimeMs               = System.currentTimeMillis() - startTeethBrushing;
        }
        // Example: 4000 ms gives 4000 * 100 / 8000 = 50. Debug mode multiplies by five, giving
        // 250.
        int progress = (int)((totalTeethBrushing + elapsedTimeMs) * 100.0 / MIN_TEETH_BRUSHING_TIME_MS);
        if (((Main) context).isInDebugMode()) {
            progress = progress * 5;
        }
        return progress;
    }

    public boolean isEnoughTeethBrushing() {
        return getTeethBrushingProgress() >= 100;
    }

    public boolean isToiletPaperDone() {
        return toiletPaperDone;
    }

    public void setToiletPaperDone(boolean done) {
        this.toiletPaperDone = done;
        saveState();
    }

    public boolean isProgressDone() {
        // The stored flag is checked first, so the time-based checks run only when it is set.
        return isToiletPaperDone() && isEnoughShowering() && isEnoughDrying() && isEnoughTeethBrushing();
    }

    /**
     * Zeroes the totals but not the start times, so a span running at reset still adds its full
     * elapsed time when it stops.
     */
    public void resetUserProgress() {
        totalShoweringTimeMs    = 0;
        totalDryingTimeMs       = 0;
        totalTeethBrushing      = 0;
        // setToiletPaperDone already saves, so the saveState below writes the same values again.
        setToiletPaperDone(false);
        saveState();
    }

    private void loadState() {
        // A missing key reads as 0 or false, so a fresh install starts with no progress.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        totalShoweringTimeMs    = prefs.getLong(PREF_TOTAL_SHOWERING_TIME_MS, 0);
        totalDryingTimeMs       = prefs.getLong(PREF_TOTAL_DRYING_TIME_MS, 0);
        totalTeethBrushing      = prefs.getLong(PREF_TOTAL_TEETHBRUSHING_TIME_MS, 0);
        toiletPaperDone         = prefs.getBoolean(PREF_TOILET_PAPER_DONE, false);
    }

    private void saveState() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PREF_TOTAL_SHOWERING_TIME_MS, totalShoweringTimeMs);
        editor.putLong(PREF_TOTAL_DRYING_TIME_MS, totalDryingTimeMs);
        editor.putLong(PREF_TOTAL_TEETHBRUSHING_TIME_MS, totalTeethBrushing);
        editor.putBoolean(PREF_TOILET_PAPER_DONE, toiletPaperDone);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    @Override
    public String toString() {
        // Includes the in-memory start times, which are never persisted.
        return "UserProgress [startShoweringTimeMs=" + startShoweringTimeMs
                + ", totalShoweringTimeMs=" + totalShoweringTimeMs
                + ", startDryingTimeMs=" + startDryingTimeMs
                + ", totalDryingTimeMs=" + totalDryingTimeMs
                + ", startTeethBrushing=" + startTeethBrushing
                + ", totalTeethBrushing=" + totalTeethBrushing
                + ", toiletPaperDone=" + toiletPaperDone
                + "]";

    }

}
