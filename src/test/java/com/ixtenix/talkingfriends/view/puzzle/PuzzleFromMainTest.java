package com.ixtenix.talkingfriends.view.puzzle;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.DragPuzzlePiece;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.DragPuzzleView;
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

import java.time.Duration;
import java.util.Calendar;

import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: the progress puzzle as the game runs it: a finished round of chores unlocks the next
 * piece and opens the puzzle; the play button of a whole picture cuts it into 4 x 4 pieces, each
 * piece dragged onto its own cell stays there, and the last one completes the drag puzzle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AudioTrackStandIn.class, qualifiers = "w480dp-h800dp")
public class PuzzleFromMainTest {

    /**
     * A class rule: the whole class runs in one fresh process state.
     */
    @ClassRule
    public static final TestRule FRESH = FreshProcess.rule();

    @Test
    public void finishedChoresUnlockTheNextPieceAndTheWholePictureCompletesAsADragPuzzle() {
        Application app = ApplicationProvider.getApplicationContext();
        // A stored birth year 30 years back, so this start already has an age on record.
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
        // One finished round gives exactly one unlock.
        assertEquals(1, puzzles.getNumOfPuzzleUnlocks());
        // The unlock resets the chores: progress and drying both start over.
        assertFalse(main.getUserProgress().isProgressDone());
        assertFalse(main.getUserProgress().isEnoughDrying());
        // the first picture, which starts with all pieces but one, is whole now
        ProgressPuzzleStatus first = puzzles.getPuzzlesStatus().getFirst();
        assertEquals(ProgressPuzzleStatus.UnlockStatus.UNLOCKED, first.getUnlockStatus());
        // The count of unlocked pieces across all pictures after this one unlock.
        assertEquals(9, puzzles.numOfAllUnlockedPuzzlePieces());
        // The unlock count is also kept in prefs_puzzle, so it survives a restart.
        assertEquals(1, app.getSharedPreferences("prefs_puzzle", Context.MODE_PRIVATE).getInt("numberOfPuzzleUnlocks", 0));

        // its play button opens it as a drag puzzle
        layOut(main);
        // Laid out first, so the play button has a size and a place for the tap to land on.
        MainRun.tap(puzzles.getPuzzleView().getCurrentlyShownPuzzleView().findViewById(R.id.progressPuzzleButtonPlay));
        DragPuzzleViewHelper drag = puzzles.getDragPuzzleViewHelper();
        assertTrue(drag.isShown());
        DragPuzzleView puzzle = drag.getDragPuzzleView();
        // The drag puzzle takes its bitmap from the first picture.
        assertEquals("puzzles/1/01.jpg", puzzle.getPathToPuzzleBitmap());
        // Laid out again: the drag view and its grid are new and have no size yet.
        layOut(main);
        GridView grid = puzzle.findViewById(R.id.puzzleGrid);
        ViewGroup pieces = puzzle.findViewById(R.id.puzzlePiecesContainer);
        // 4 x 4 = 16 cells.
        assertEquals(16, grid.getChildCount());

        // the piece is drawn above the finger: the finger lifts below the cell by that offset
        int offsetY = main.getResources().getDimensionPixelSize(R.dimen.puzzle_drag_piece_offset_y);
        // Counts down from 16, since each placed piece leaves the container.
        for (int left = 16; left > 0; left--) {
            assertEquals(left, pieces.getChildCount());
            assertFalse(puzzle.isPuzzleSolved());
            // Always child 0: the piece placed before it has already left the container.
            DragPuzzlePiece piece = (DragPuzzlePiece) pieces.getChildAt(0);
            assertEquals(View.VISIBLE, piece.getVisibility());
            Rect cell = new Rect();
            // The cell's screen rectangle; it must be visible or the drop point would be wrong.
            assertTrue(grid.getChildAt(piece.getCellNumber()).getGlobalVisibleRect(cell));
            long t = SystemClock.uptimeMillis();
            // DOWN in the piece's own coordinates starts the drag; the rest of the gesture goes to
            // the puzzle view.
            piece.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // MOVE and UP both land offsetY below the cell's centre, so after the offset the drop
            // point is the centre itself.
            puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cell.centerX(), cell.centerY() + offsetY, 0));
            puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY() + offsetY, 0));
            // Laid out after each drop, so the next piece's position is current.
            layOut(main);
        }

        // every piece stayed in its cell: solved, the win image shows
        assertEquals(0, pieces.getChildCount());
        assertTrue(puzzle.isPuzzleSolved());
        assertEquals(16, puzzle.getNumOfPuzzlePiecesCompleted());
        // Solving returns the state manager to the drag puzzle's main state.
        assertSame(drag.getMainState(), drag.getUiStateManager().getCurrentState());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.dragPuzzlePopupWinImage).getVisibility());
    }

    /** Idles, then lays the window out at the screen's size (the qualifiers', which the window's own layout passes take too). */
    private static void layOut(Main main) {
        View decor = main.getWindow().getDecorView();
        // Two passes: views added during the first pass get measured and placed in the second.
        for (int i = 0; i < 2; i++) {
            // Idling 100 ms first lets posted work run before the pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
    }
}
