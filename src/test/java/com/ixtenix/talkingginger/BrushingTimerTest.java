package com.ixtenix.talkingginger;

import com.ixtenix.talkingginger.animation.toothbrush.ToothbrushTimerAnimation;
import com.ixtenix.talkingginger.options.TalkingGingerOptionsPreferenceKey;
import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import com.ixtenix.engine.ScreenStandIn;

import start.AudioTrackStandIn;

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

        // the interval the options' row "0:45" stores (the options list is not laid out on the JVM)
        main.getSharedPreferences().edit().putString(TalkingGingerOptionsPreferenceKey.BrushTimerInterval.getKey(), "45").apply();

        screen.click(R.id.toothbushTimer);
        screen.idle(100);
        assertSame(main.getToothbrushTimerState(), main.getStateManager().getCurrentState());
        screen.awaitPlaying(ToothbrushTimerAnimation.class);

        screen.idle(43_000);
        assertSame(main.getToothbrushTimerState(), main.getStateManager().getCurrentState());
        GameScreen.await(() -> {
            screen.idle(20);
            return main.getStateManager().getCurrentState() == main.getMainState();
        }, "the timer's end: spit, finish, back to the cat");
        assertFalse(main.getStateManager().isBlocked());
    }
}
