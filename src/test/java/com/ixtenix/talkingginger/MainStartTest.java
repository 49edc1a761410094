package com.ixtenix.talkingginger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertSame;

/** The main screen as SplashActivity opens it: the game starts with the cat in its main state. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = AudioTrackStandIn.class)
public class MainStartTest {

    @Test
    public void mainStartsWithTheCatInItsMainState() {
        Main main = GameStart.main();
        assertSame(main.getMainState(), main.getStateManager().getCurrentState());
    }
}
