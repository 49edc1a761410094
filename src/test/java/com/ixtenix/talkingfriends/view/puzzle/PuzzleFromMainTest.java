package com.ixtenix.talkingfriends.view.puzzle;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;
import com.ixtenix.talkingginger.Main;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.Calendar;

import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 6: the progress puzzle as the game runs it: a finished round of chores unlocks the next
 * piece and opens the puzzle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AudioTrackStandIn.class)
public class PuzzleFromMainTest {

    @ClassRule
    public static final TestRule FRESH = FreshProcess.rule();

    @Test
    public void finishedChoresUnlockTheNextPieceAndOpenThePuzzle() {
        Application app = ApplicationProvider.getApplicationContext();
        new AgeGateInfo(app).setUserBirthYear(Calendar.getInstance().get(Calendar.YEAR) - 30);
        // an earlier session: the cat was showered, dried, its teeth brushed and the toilet paper rolled
        app.getSharedPreferences("userProgress", Context.MODE_PRIVATE).edit()
                .putLong("totalShoweringTimeMs", 5000).putLong("totalDryingTimeMs", 5000)
                .putLong("totalTeethBrushing", 8000).putBoolean("toiletPaperDone", true).commit();

        // back at the cat, the round of chores unlocks the next piece and the puzzle opens over
        // the paused game; the chores start again
        Main main = GameStart.main();
        ProgressPuzzleViewHelper puzzles = main.getPuzzleViewHelper();
        assertTrue(puzzles.isShown());
        assertTrue(main.isAppSoftPaused());
        assertEquals(1, puzzles.getNumOfPuzzleUnlocks());
        assertFalse(main.getUserProgress().isProgressDone());
        assertFalse(main.getUserProgress().isEnoughDrying());
        // the first picture, which starts with all pieces but one, is whole now
        ProgressPuzzleStatus first = puzzles.getPuzzlesStatus().getFirst();
        assertEquals(ProgressPuzzleStatus.UnlockStatus.UNLOCKED, first.getUnlockStatus());
        assertEquals(9, puzzles.numOfAllUnlockedPuzzlePieces());
        assertEquals(1, app.getSharedPreferences("prefs_puzzle", Context.MODE_PRIVATE).getInt("numberOfPuzzleUnlocks", 0));
    }

}
