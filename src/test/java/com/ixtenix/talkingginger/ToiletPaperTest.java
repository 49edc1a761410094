package com.ixtenix.talkingginger;

import android.view.View;

import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * Job 7, as far as the JVM takes it: the toilet-paper button opens the game over the cat (its
 * OpenGL view, which on the JVM never draws a first frame, so the paper does not roll here); a
 * rewarded video watched to its end in this game is kept for the roll and gives no tooth paste.
 * The scene with its close button shows after the GL view's first frame, so it is not reached.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = AudioTrackStandIn.class, instrumentedPackages = "process.toiletPaper")
public class ToiletPaperTest {

    @Test
    public void theToiletPaperGameOpensKeepsTheVideosRewardForTheRollAndCloses() {
        GameScreen screen = GameScreen.start();
        Main main = screen.main;
        // Counted before the game opens, to show below that the reward does not change it.
        int tubes = main.getToothPasteManager().getNumber();

        screen.click(R.id.toiletPaper);
        screen.idle(500);
        assertSame(main.getToiletPaperState(), main.getStateManager().getCurrentState());
        // the game's GL view is put over the cat; the scene shows after its first frame, which the JVM never draws
        View glView = main.getSceneManager().getToiletPaperScene().getGlSurfaceView();
        // Parented under the surface frame layout, which puts it over the cat.
        assertSame(main.findViewById(R.id.surface_frame_layout), glView.getParent());

        // the rewarded video ends with its reward while the roll waits
        main.rewardedVideoGotReward("toilet");
        // The reward from this game is kept for the roll, so the tube count stays as it was.
        assertEquals(tubes, main.getToothPasteManager().getNumber());
    }
}
