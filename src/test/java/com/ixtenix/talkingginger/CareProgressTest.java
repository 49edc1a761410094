package com.ixtenix.talkingginger;

import android.view.View;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the shower and the hair dryer run their animations, fill their care bars, and the progress is kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = {"process.careProgress", "com.ixtenix.talkingginger.gamelogic"})
public class CareProgressTest {

    @Test
    public void showerAndHairDryerFillTheirBarsAndTheProgressIsKept() {
        GameScreen screen = GameScreen.start();
        UserProgress progress = screen.main.getUserProgress();

        care(screen, R.id.shower, ShowerAnimation.class, GingerFur.WET, R.id.showeringProgressBar, 2000);
        int showered = progress.getShoweringProgress();
        assertTrue("showered " + showered, showered > 0 && showered < 100);

        care(screen, R.id.hairDryer, DryingAnimation.class, GingerFur.FLUFFY, R.id.dryingProgressBar, 1000);
        int dried = progress.getDryingProgress();
        assertTrue("dried " + dried, dried > 0 && dried < 100);
        assertEquals(showered, progress.getShoweringProgress());

        // the next start of Main reads the progress back (Main.onCreate builds its UserProgress so)
        UserProgress next = new UserProgress(screen.main);
        assertEquals(showered, next.getShoweringProgress());
        assertEquals(dried, next.getDryingProgress());
    }

    /** The user holds the button for a while: the animation plays, the fur changes, the bar shows until the button is let go. */
    private static void care(GameScreen screen, int button, Class<? extends AnimatingThread> animation, GingerFur fur, int bar, long ms) {
        screen.press(button);
        screen.awaitPlaying(animation);
        GameScreen.await(() -> screen.main.getMainState().getFur() == fur, fur + " fur");
        View progressBar = screen.main.findViewById(bar);
        GameScreen.await(() -> progressBar.getVisibility() == View.VISIBLE, "the care bar shown");
        screen.idle(ms);
        screen.release(button);
        GameScreen.await(() -> !animation.isInstance(screen.playing()) && progressBar.getVisibility() == View.GONE, "the bar put away");
    }
}
