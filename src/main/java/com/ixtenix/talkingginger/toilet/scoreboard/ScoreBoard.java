package com.ixtenix.talkingginger.toilet.scoreboard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.TreeSet;

/**
 * The toilet-paper game's score board: every roll time with its date, best (shortest) first, kept in
 * the app's preferences between open() and close().
 */
public class ScoreBoard {

    private static final String PREFS_NAME = "toiletPaperScoreBoard";
    private static final String KEY_SCORES = "scores";

    private static ScoreBoard scoreBoard;

    private final SharedPreferences preferences;
    private final TreeSet<Score> scores = new TreeSet<>();

    private ScoreBoard(Context context) {
        // Opened under the application context so the single instance holds no shorter-lived
        // context.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    public static synchronized ScoreBoard getScoreBoard(Context context) {
        if (scoreBoard == null) {
            // Created once on the first call; later calls ignore their context.
            scoreBoard = new ScoreBoard(context.getApplicationContext());
        }
        return scoreBoard;
    }

    /** Reads the stored scores again. */
    public synchronized void open() {
        // Replaces what is in memory with what was stored, dropping scores added since the last
        // close().
        load();
    }

    /** Stores the scores as "time:date" pairs. */
    public synchronized void close() {
        // Stored as "time:millis" pairs split by commas, best first; the date is kept as
        // Date.getTime().
        StringBuilder stored = new StringBuilder();
        for (Score score : scores) {
            if (stored.length() > 0) {
                stored.append(',');
            }
            stored.append(score.getScore()).append(':').append(score.getDate().getTime());
        }
        preferences.edit().putString(KEY_SCORES, stored.toString()).apply();
    }

    public synchronized TreeSet<Score> getScores() {
        return scores;
    }

    public synchronized Score getFirstScore() {
        return scores.isEmpty() ? null : scores.first();
    }

    /** Adds a time and returns its place on the board, 1 for the best. */
    public synchronized int addScore(long time, Date date) {
        Score score = new Score(time, date);
        scores.add(score);
        // headSet counts only the scores ranked before this one. With 10, 20 and 30 on the board,
        // adding 20 at a later date gives 2 + 1 = 3.
        return scores.headSet(score).size() + 1;
    }

    private void load() {
        scores.clear();
        String stored = preferences.getString(KEY_SCORES, "");
        // An empty store splits into one empty entry, and indexOf gives -1 for it, so the board
        // loads empty.
        for (String entry : stored.split(",")) {
            int colon = entry.indexOf(':');
            // Entries with no colon, or nothing before it, are passed over.
            if (colon > 0) {
                scores.add(new Score(Long.parseLong(entry.substring(0, colon)),
                        new Date(Long.parseLong(entry.substring(colon + 1)))));
            }
        }
    }
}
