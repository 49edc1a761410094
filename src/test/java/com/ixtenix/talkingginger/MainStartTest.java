package com.ixtenix.talkingginger;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingfriends.gui.view.agegate.AgeGateDialog;
import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as SplashActivity opens it: the first start asks the age (dialog -28) over the
 * paused game, so the cat's main state is left until the user answers (a year picked with the
 * picker's arrow, confirmed, both with a finger); then the cat is in its main state and the game runs,
 * the paused game's picture hidden as the engine draws the cat.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = "process.mainStart")
public class MainStartTest {

    @Test
    public void mainStartsWithTheAgeGateOverThePausedGameThenTheCatIsInItsMainState() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Moves the paused main looper's clock by 3 s, so work posted with a delay up to then
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The main state is already current but, as checked below, not entered until the age is
        // answered.
        assertSame(main.getMainState(), main.getStateManager().getCurrentState());
        Dialog ageGate = ShadowDialog.getLatestDialog();
        assertTrue(ageGate instanceof AgeGateDialog && ageGate.isShowing());
        assertTrue(main.isAppSoftPaused());
        assertEquals(View.VISIBLE, main.findViewById(R.id.background).getVisibility());
        assertFalse(main.getMainState().isEntered());

        // The year is changed with the picker's arrow before confirming; each tap is followed by
        // an idle so the work it posts runs.
        MainRun.tapInWindow(ageGate.findViewById(com.ixtenix.talkingfriends.R.id.left));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainRun.tapInWindow(ageGate.findViewById(com.ixtenix.talkingfriends.R.id.ageGateConfirmButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ageGate.isShowing());
        assertFalse(main.isAppSoftPaused());
        assertTrue(main.getMainState().isEntered());

        // the paused game's picture goes once the engine draws the cat again
        View background = main.findViewById(R.id.background);
        // The count is taken after the state is entered, and at least 3 more frames are awaited
        // (more than drawn + 2), so the cat is drawn after the answer.
        int drawn = ScreenStandIn.FRAMES.size();
        GameScreen.await(() -> ScreenStandIn.FRAMES.size() > drawn + 2, "the cat's frames drawn");
        // Runs the main-thread work the new frames posted, which hides the background.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, background.getVisibility());
    }
}
