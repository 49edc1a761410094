/*
 * Drives the toilet-paper game end to end on Robolectric's paused looper. The test opens the game,
 * gives the window a fixed 320×480 layout so the GL view has a size, and waits for the first frame
 * and the visible scene. It then keeps pulling the paper with made-up touch gestures until a
 * scoreboard exists. Time moves only through screen.idle, so each wait is a loop that idles and
 * checks again.
 */
package com.ixtenix.talkingginger;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.talkingginger.opengl.view.OpenGLES10SurfaceView;
import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 7 past its start: with a GL thread that draws (GlThreadStandIn), the toilet-paper game
 * shows its scene after the first frame, the paper rolls under the finger to its end while the
 * music box plays, and the score goes on the scoreboard.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class, GlThreadStandIn.class, SoundPoolStandIn.class}, instrumentedPackages = "process.toiletPaperRoll")
public class ToiletPaperRollTest {

    @Test
    public void thePaperRollsUnderTheFingerToItsEndAndScores() {
        GameScreen screen = GameScreen.start();
        Main main = screen.main;
        screen.click(R.id.toiletPaper);
        // The click's switch of state runs on the paused main looper, so 500 ms are idled before
        // the current state is checked.
        screen.idle(500);
        assertSame(main.getToiletPaperState(), main.getStateManager().getCurrentState());
        View root = main.getWindow().getDecorView();
        // Without this measure and layout the views stay at zero size, and pull would touch at x =
        // 0 with a drag height of zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 480);

        OpenGLES10SurfaceView paper = main.getSceneManager().getToiletPaperScene().getGlSurfaceView();
        View scene = main.findViewById(R.id.toilet_scene);
        GameScreen.await(() -> {
            screen.idle(20);
            return paper.isFirstFrameDrawn() && scene.getVisibility() == View.VISIBLE;
        }, "the first frame drawn, the scene shown");

        // the finger pulls the paper down and lets go, until the paper is off the roll
        GameScreen.await(() -> {
            pull(paper);
            screen.idle(300);
            // Each round is one full pull followed by 300 ms of idle. The loop ends once the game
            // has a latest scoreboard, so the number of pulls is not fixed.
            return main.getToiletPaperState().getLatestScoreboard() != null;
        }, "the score");
        assertTrue(paper.isFirstMoveDone());
        assertTrue(SoundPoolStandIn.PLAYED.get() > 0);
        assertTrue(paper.hasReleasedTheKraken());
        // One entry, since only this one game was played.
        assertEquals(1, main.getToiletPaperState().getLatestScoreboard().getNumberOfScoreboardEntries());
        assertTrue(main.getToiletPaperState().getLatestScoreboard().getTime() > 0);
    }

    private static void pull(View paper) {
        // The touch is placed at 30% of the view's width, which is x = 96 for the 320-wide layout.
        float x = paper.getWidth() * 0.3f;
        float h = paper.getHeight();
        long down = SystemClock.uptimeMillis();
        // All four events share one down time, so they form a single gesture. It goes down at the
        // top, makes a zero-length move there, moves one full height down, and lets go at twice
        // the height, below the view's bottom edge.
        touch(paper, down, MotionEvent.ACTION_DOWN, x, 0);
        touch(paper, down, MotionEvent.ACTION_MOVE, x, 0);
        touch(paper, down, MotionEvent.ACTION_MOVE, x, h);
        touch(paper, down, MotionEvent.ACTION_UP, x, 2 * h);
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // The event time is the current uptime and the meta state is 0. The event comes from
        // MotionEvent's shared pool, so it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
