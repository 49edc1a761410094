/*
 * Runs Main through MainRun with a birth year thirty years back already stored, then pauses,
 * resumes and opens the options. After each step it checks whether the engine's running flag is
 * set, whether the state manager blocks, and whether the banner shows. Audio and screen go through
 * the configured shadows, and the paused looper only moves when the test idles it.
 */
package com.ixtenix.talkingfriends;

import android.view.View;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Calendar;

import start.AudioTrackStandIn;

import static com.ixtenix.talkingfriends.MainRun.engineRunning;
import static com.ixtenix.talkingfriends.MainRun.idle;
import static com.ixtenix.talkingfriends.MainRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MainProxy's life as Main runs it: pause and resume stop and start the game, banners follow, a soft view holds the game still. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class})
public class MainProxyLifeTest {

    @Test
    public void pauseStopsTheGameAndResumeStartsItAgainWithItsBannersAndSoftViews() {
        Application app = ApplicationProvider.getApplicationContext();
        // the age gate was answered on an earlier start
        new AgeGateInfo(app).setUserBirthYear(Calendar.getInstance().get(Calendar.YEAR) - 30);
        // MainRun creates, starts and resumes the activity and then idles three seconds, so Main
        // has already started here.
        MainRun run = new MainRun();
        MainProxy main = run.main;
        View banner = main.findViewById(R.id.banner_view);
        assertTrue(main.isStarted());
        assertTrue(engineRunning());
        assertFalse(main.getStateManager().isBlocked());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The looper is paused, so idle gives the pause handling one second of looper time before
        // the checks.
        run.controller.pause();
        idle(1);
        assertTrue(main.isPaused());
        assertFalse(engineRunning());
        assertTrue(main.getStateManager().isBlocked());
        assertEquals(View.GONE, banner.getVisibility());

        // Two seconds of looper time are idled after resume before the engine and banner are
        // checked.
        run.controller.resume();
        idle(2);
        assertFalse(main.isPaused());
        assertTrue(engineRunning());
        assertFalse(main.getStateManager().isBlocked());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // the options button opens a soft view: the game holds still under it
        tap(main.findViewById(R.id.buttonInfo));
        // tap sends a down and an up at the button's middle and idles; the soft view it opens is
        // the placeholder's only child, and while it is open the engine stays stopped.
        assertTrue(main.isAppSoftPaused());
        assertFalse(engineRunning());
        assertTrue(main.getStateManager().isBlocked());
        assertEquals(1, main.getSoftViewPlaceholder().getChildCount());
    }
}
