package com.ixtenix.talkingginger;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as SplashActivity opens it: the game starts with the cat in its main state. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = AudioTrackStandIn.class)
public class MainStartTest {

    @Test
    public void mainStartsWithTheCatInItsMainState() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(main.getMainState(), main.getStateManager().getCurrentState());
    }
}
