package com.ixtenix.talkingginger;

import com.ixtenix.talkingginger.animation.toothbrush.ToothbrushTimerAnimation;
import com.ixtenix.talkingginger.options.TalkingGingerOptionsPreferenceKey;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import com.ixtenix.engine.ScreenStandIn;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * Job 6: the brushing timer, started with its button, runs the interval picked in the options,
 * then the cat spits, and the game goes back to the main state. The timer runs on the host's clock (its
 * package is instrumented), so idling moves it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = {"process.brushingTimer", "com.ixtenix.talkingginger.toothbrush"})
public class BrushingTimerTest {

    @Test
    public void theTimerRunsTheIntervalPickedInTheOptionsThenTheGameGoesOn() {
        GameScreen screen = GameScreen.start();
        Main main = screen.main;

        // the options' interval row, "0:45" picked, the options closed
        MainRun.tap(main.findViewById(R.id.buttonInfo));
        screen.tapText(main.getString(R.string.settings));
        screen.tapText(main.getString(R.string.brush_timer_interval_title));
        screen.tapText("0:45");
        // The row stores the interval as seconds in a string: "0:45" gives "45".
        assertEquals("45", main.getSharedPreferences().getString(TalkingGingerOptionsPreferenceKey.BrushTimerInterval.getKey(), null));
        // The options are closed before the timer button is clicked.
        MainRun.tap(main.getSoftViewPlaceholder().findViewById(R.id.closeButton));
        screen.idle(500);

        screen.click(R.id.toothbushTimer);
        screen.idle(100);
        assertSame(main.getToothbrushTimerState(), main.getStateManager().getCurrentState());
        screen.awaitPlaying(ToothbrushTimerAnimation.class);

        // 43 s of the 45 s: the timer still runs.
        screen.idle(43_000);
        assertSame(main.getToothbrushTimerState(), main.getStateManager().getCurrentState());
        // The rest comes in 20 ms steps of the game's clock, up to await's 30 s, since the spit
        // animation's frames load on their own thread.
        GameScreen.await(() -> {
            screen.idle(20);
            return main.getStateManager().getCurrentState() == main.getMainState();
        }, "the timer's end: spit, finish, back to the cat");
        // At the end the state manager is no longer blocked, so the user can go on.
        assertFalse(main.getStateManager().isBlocked());
    }
}
