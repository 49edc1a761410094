/*
 * Checks two pieces of game logic on their own, using only the application context from
 * Robolectric. It covers the toilet score board's ranking and its persistence across close and
 * open, and the positions the automatic toothbrush helper returns for a sequence of inputs.
 */
package com.ixtenix.talkingginger;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.talkingginger.toilet.scoreboard.ScoreBoard;
import com.ixtenix.talkingginger.toothbrush.AutoToothbrushHelper;
import com.ixtenix.talkingginger.toothbrush.AutoToothbrushHelper.ToothbrushPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void theScoreBoardRanksShorterRollTimesFirstAndKeepsThem() {
        ScoreBoard board = ScoreBoard.getScoreBoard(ApplicationProvider.getApplicationContext());
        board.open();
        // addScore returns the new score's rank, with shorter times first. 9000 ranks 1, 12000
        // ranks 2, 8000 takes rank 1, and a second 9000 ranks 3, after the earlier equal score.
        assertEquals(1, board.addScore(9000, new Date(1)));
        assertEquals(2, board.addScore(12000, new Date(2)));
        assertEquals(1, board.addScore(8000, new Date(3)));
        assertEquals(3, board.addScore(9000, new Date(4)));
        board.close();

        // After reopening, all four scores remain and the 8000 is still first.
        board.open();
        assertEquals(4, board.getScores().size());
        assertEquals(8000, board.getFirstScore().getScore());
    }

    @Test
    public void theToothbrushGoesToASideAndBackToTheMiddle() {
        AutoToothbrushHelper helper = new AutoToothbrushHelper();
        // The result depends on earlier calls as well as the argument. 105 gives MIDDLE after LEFT
        // but RIGHT after ABOVE, and 1 leaves RIGHT unchanged.
        assertEquals(ToothbrushPosition.LEFT, helper.changePosition(104));
        assertEquals(ToothbrushPosition.MIDDLE, helper.changePosition(105));
        assertEquals(ToothbrushPosition.ABOVE, helper.changePosition(106));
        assertEquals(ToothbrushPosition.RIGHT, helper.changePosition(105));
        assertEquals(ToothbrushPosition.RIGHT, helper.changePosition(1));
        assertEquals(ToothbrushPosition.MIDDLE, helper.changePosition(104));
    }
}
