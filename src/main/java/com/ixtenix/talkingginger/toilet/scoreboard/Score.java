package com.ixtenix.talkingginger.toilet.scoreboard;

import java.util.Date;

/**
 * One toilet-paper roll time on the score board. Shorter times rank higher; equal times rank by date.
 */
public class Score implements Comparable<Score> {

    private final long score;
    private final Date date;

    public Score(long score, Date date) {
        this.score = score;
        this.date = date;
    }

    public long getScore() {
        return score;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public int compareTo(Score other) {
        int byTime = Long.compare(score, other.score);
        // Equal times go by date, earlier first. A score equal in both time and date counts as the
        // same entry in a TreeSet and is not added twice.
        return byTime != 0 ? byTime : date.compareTo(other.date);
    }
}
