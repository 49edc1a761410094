/*
 * Holds one scoreboard result (a time in milliseconds, its place, the leading time it is compared
 * with and the entry count) and turns it into display strings. Times are shown in seconds with one
 * decimal, followed by the toilet_time_unit string resource, using a formatter built once in the
 * constructor.
 */
package com.ixtenix.talkingginger.toilet.scoreboard;

import android.content.Context;

import com.ixtenix.talkinggingerfree.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ScoreBoardVAO {

    private long time;
    private int scoreboardPosition;
    private long previousLeadingTime;
    private int numberOfScoreboardEntries;
    private DecimalFormat formatter;
    private Context context;

    public ScoreBoardVAO(Context context, long time, int scoreboardPosition, long previousLeadingTime,
                         int numberOfScoreboardEntries) {

        this.time = time;
        this.scoreboardPosition = scoreboardPosition;
        this.previousLeadingTime = previousLeadingTime;
        this.numberOfScoreboardEntries = numberOfScoreboardEntries;

        // Locale.UK keeps the decimal separator a point whatever the device locale, and the
        // pattern gives exactly one fractional digit.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.UK);
        formatter.applyPattern("0.0");
        this.context = context;
    }

    public String getTimeAsString() {
        // Milliseconds are divided into seconds before formatting, e.g. 12340 becomes "12.3"
        // followed by the unit.
        return String.valueOf(formatter.format((float) time / 1000)) + context.getResources().getString(R.string.toilet_time_unit);
    }

    public String getScoreboardPositionAsString() {
        return String.valueOf(scoreboardPosition);
    }

    public String getTimeBehindNo1AsString() {
        // Positive when this time is slower than the leading time, e.g. time 15000 and leading
        // 12500 give "2.5".
        return String.valueOf(formatter.format((float) (time - previousLeadingTime) / 1000)) + context.getResources().getString(R.string.toilet_time_unit);
    }

    public int getScoreboardPosition() {
        return scoreboardPosition;
    }

    public long getTime() {
        return time;
    }

    public long getPreviousLeadingTime() {
    	return previousLeadingTime;
    }

    public int getNumberOfScoreboardEntries() {
        return numberOfScoreboardEntries;
    }

    public String getTimeFasterThanNo1AsString() {
        return String.valueOf(formatter.format((float) (previousLeadingTime - time) / 1000)) + context.getResources().getString(R.string.toilet_time_unit);
    }

    public long getTimeFasterThanNo1() {
        return previousLeadingTime - time;
    }

}
