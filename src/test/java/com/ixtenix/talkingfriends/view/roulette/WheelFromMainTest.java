package com.ixtenix.talkingfriends.view.roulette;

import android.view.View;
import android.widget.TextView;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.funnetworks.grid.GridStart;
import com.ixtenix.talkingfriends.view.roulette.view.RouletteView;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingfriendslib.roulette.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: the reward wheel of the first start. Its reward lists come with the grid; once the user
 * has answered the age gate the wheel shows over the game, a tap spins it, and the tooth pastes
 * of the slice it stops on are the user's.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = "process.wheel")
public class WheelFromMainTest {

    // The process state is fresh for this class, so this test gets the first start, with its age
    // gate and the wheel on startup.
    @ClassRule
    public static final TestRule FRESH = FreshProcess.rule();

    @Test
    public void theGridsWheelShowsAtTheFirstStartSpinsAndGrantsItsSlice() throws Exception {
        // Every normal slice is worth 15, so the spin grants 15 tooth pastes whatever slice it
        // stops on; the checks below rest on that.
        GridStart start = new GridStart("\"wheelRewardNormal\":[\"15\",\"15\",\"15\",\"15\",\"15\",\"15\"],"
                + "\"wheelRewardPush\":[\"0\",\"30\",\"30\",\"30\"]");
        try {
            Main main = start.start();
            RouletteViewHelper wheel = main.getRouletteViewHelper();
            // The grid's rewards come in asynchronously, so the config is read only once it is
            // ready.
            GridStart.await(() -> wheel.getConfig().isReady(), "the wheel's rewards from the grid");
            assertEquals(6, wheel.getConfig().getRewardPermutationNormal().size());
            // The wheel stays hidden until the age gate is answered.
            assertFalse(wheel.isShown());

            start.answerAgeGate();
            // shown over the game once its slices' bitmaps are made
            GridStart.await(() -> wheel.isShown() && wheel.getRouletteView().getVisibility() == View.VISIBLE,
                    "the wheel over the game");
            // The game is soft-paused while the wheel covers it.
            assertTrue(main.isAppSoftPaused());
            // The count is read after the wheel shows, so the difference below is the spin's grant
            // alone.
            int toothPastes = main.getToothPasteManager().getNumber();

            RouletteView view = wheel.getRouletteView();
            view.getO7Roulette().performClick();
            assertTrue(view.isSpinStarted());
            // The extra 500 ms past the spin's duration lets the stop, the grant and the popup
            // run.
            GridStart.idle(wheel.getConfig().getSpinDurationMs() + 500);

            assertEquals(toothPastes + 15, main.getToothPasteManager().getNumber());
            TextView won = view.findViewById(R.id.roulettePopupWinCurrencyText);
            assertNotNull(won);
            assertEquals("15", won.getText().toString());

            // the win popup closes the wheel by itself; the spin is kept as the last show
            GridStart.idle(6000);
            assertFalse(wheel.isShown());
            assertFalse(wheel.shouldShowWheelOnStartup());
        } finally {
            // Stopped in finally, so a failed check does not leave the grid started for the tests
            // after it.
            start.stop();
        }
    }
}
