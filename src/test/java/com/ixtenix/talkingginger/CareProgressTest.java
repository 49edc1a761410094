package com.ixtenix.talkingginger;

import android.view.View;

import com.ixtenix.engine.EngineRun;
import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.talkingginger.animation.DryingAnimation;
import com.ixtenix.talkingginger.animation.ShowerAnimation;
import com.ixtenix.talkingginger.gamelogic.MainState.GingerFur;
import com.ixtenix.talkingginger.gamelogic.UserProgress;
import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertEquals;

/**
 * Job 4: the shower and the hair dryer run their animations and fill their care bars (on the
 * game's clock, which the test's idling moves: the game logic's package is instrumented), and
 * the next start of Main reads the progress back from the preferences.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = {"process.careProgress", "com.ixtenix.talkingginger.gamelogic"})
public class CareProgressTest {

    @Test
    public void showerAndHairDryerFillTheirBarsAndTheProgressIsKept() {
        GameScreen screen = GameScreen.start();
        UserProgress progress = screen.main.getUserProgress();

        // 2 s of the 5 s a full shower takes
        care(screen, R.id.shower, ShowerAnimation.class, GingerFur.WET, R.id.showeringProgressBar, 2000);
        // 2000 of the 5000 ms a full shower takes: 40%.
        assertEquals(40, progress.getShoweringProgress());

        // 1 s of the 5 s of drying, once the cat idles again; the shower's progress stays
        EngineRun.awaitIdlePose();
        care(screen, R.id.hairDryer, DryingAnimation.class, GingerFur.FLUFFY, R.id.dryingProgressBar, 1000);
        // 1000 of 5000 ms: 20%; drying leaves the shower's progress as it was.
        assertEquals(20, progress.getDryingProgress());
        assertEquals(40, progress.getShoweringProgress());

        // the game closed and started again
        screen.controller.pause().stop().destroy();
        // A new Main reads the progress the destroyed one stored in the preferences.
        UserProgress next = GameStart.main().getUserProgress();
        assertEquals(40, next.getShoweringProgress());
        assertEquals(20, next.getDryingProgress());
    }

    /** The user holds the button for a while: the animation plays, the fur changes, the bar shows, and is put away when the button is let go. */
    private static void care(GameScreen screen, int button, Class<? extends AnimatingThread> animation, GingerFur fur, int bar, long ms) {
        // The held time starts only once the animation plays, the fur has changed and the bar
        // shows, so the idle counts care time alone.
        screen.press(button);
        screen.awaitPlaying(animation);
        View progressBar = screen.main.findViewById(bar);
        GameScreen.await(() -> screen.main.getMainState().getFur() == fur && progressBar.getVisibility() == View.VISIBLE, fur + " fur, the bar shown");
        screen.idle(ms);
        screen.release(button);
        GameScreen.await(() -> !animation.isInstance(screen.playing()) && progressBar.getVisibility() == View.GONE, "the bar put away");
    }
}
