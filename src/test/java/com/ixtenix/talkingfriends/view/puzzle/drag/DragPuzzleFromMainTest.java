package com.ixtenix.talkingfriends.view.puzzle.drag;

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
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.DragPuzzlePiece;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.DragPuzzleView;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;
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
 * Job 6: the drag puzzle as the game opens it: the play button of a whole picture in the progress
 * puzzle cuts it into 4 x 4 pieces; each piece dragged onto its own cell stays there, and the
 * last one completes the puzzle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AudioTrackStandIn.class)
public class DragPuzzleFromMainTest {

    @ClassRule
    public static final TestRule FRESH = FreshProcess.rule();

    @Test
    public void thePlayButtonOpensThePictureAsADragPuzzleThatTheLastPieceCompletes() {
        Application app = ApplicationProvider.getApplicationContext();
        new AgeGateInfo(app).setUserBirthYear(Calendar.getInstance().get(Calendar.YEAR) - 30);
        // the chores were done: the first picture becomes whole and the puzzle opens at the start
        app.getSharedPreferences("userProgress", Context.MODE_PRIVATE).edit()
                .putLong("totalShoweringTimeMs", 5000).putLong("totalDryingTimeMs", 5000)
                .putLong("totalTeethBrushing", 8000).putBoolean("toiletPaperDone", true).commit();
        Main main = GameStart.main();
        ProgressPuzzleViewHelper puzzles = main.getPuzzleViewHelper();
        assertTrue(puzzles.isShown());
        layOut(main);

        MainRun.tap(puzzles.getPuzzleView().getCurrentlyShownPuzzleView().findViewById(R.id.progressPuzzleButtonPlay));
        DragPuzzleViewHelper drag = puzzles.getDragPuzzleViewHelper();
        assertTrue(drag.isShown());
        DragPuzzleView puzzle = drag.getDragPuzzleView();
        assertEquals("puzzles/1/01.jpg", puzzle.getPathToPuzzleBitmap());
        layOut(main);
        GridView grid = puzzle.findViewById(R.id.puzzleGrid);
        ViewGroup pieces = puzzle.findViewById(R.id.puzzlePiecesContainer);
        assertEquals(16, grid.getChildCount());
        assertEquals(16, pieces.getChildCount());

        // the finger lifts below the cell by the offset the piece is drawn above it
        int offsetY = main.getResources().getDimensionPixelSize(R.dimen.puzzle_drag_piece_offset_y);
        for (int left = 16; left > 0; left--) {
            assertFalse(puzzle.isPuzzleSolved());
            DragPuzzlePiece piece = (DragPuzzlePiece) pieces.getChildAt(0);
            assertEquals(View.VISIBLE, piece.getVisibility());
            Rect cell = new Rect();
            assertTrue(grid.getChildAt(piece.getCellNumber()).getGlobalVisibleRect(cell));
            long t = SystemClock.uptimeMillis();
            piece.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cell.centerX(), cell.centerY() + offsetY, 0));
            puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY() + offsetY, 0));
            // the piece stays in its cell: it leaves the pieces below the picture
            assertEquals(left - 1, pieces.getChildCount());
            layOut(main);
        }

        assertTrue(puzzle.isPuzzleSolved());
        assertEquals(16, puzzle.getNumOfPuzzlePiecesCompleted());
        assertSame(drag.getMainState(), drag.getUiStateManager().getCurrentState());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.dragPuzzlePopupWinImage).getVisibility());
    }

    /** Idles, then lays the window out (Robolectric gives the views no size of their own). */
    private static void layOut(Main main) {
        View decor = main.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
    }
}
