/*
 * Checks O7RouletteView's spin against a UiStateManager whose state records each action with its
 * object, and the static getSliceIndexAt that maps a wheel angle to the slice under the pointer.
 * The wheel gets five value slices and one empty slice, six in all; the spin test checks that the
 * reported slice is the one getSliceIndexAt finds at the final angle.
 */
package com.ixtenix.talkingfriends.view.roulette.view;

import android.app.Activity;

import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.roulette.RouletteAction;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSlice;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSliceEmpty;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteValueSlice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class O7RouletteViewTest {

    @Test
    public void aSpinStopsOnTheSliceUnderThePointerAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RouletteSlice> slices = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            RouletteValueSlice s = new RouletteValueSlice(activity);
            s.setValue(i);
            slices.add(s);
        }
        slices.add(new RouletteSliceEmpty(activity));
        List<Object[]> actions = new ArrayList<>();
        UiStateManager stateManager = new UiStateManager();
        stateManager.changeState(new UiState() {
            @Override
            public void onAction(UiAction action, Object actionObject, UiState callerState) {
                actions.add(new Object[]{action, actionObject});
            }
        });
        O7RouletteView wheel = new O7RouletteView(activity);
        activity.setContentView(wheel);
        // The asserts below fit 1000 as the spin time in ms and 3 as the least number of full
        // turns.
        wheel.init(stateManager, slices, null, null, 1000, 3);

        assertTrue(wheel.spin());
        // While a spin runs, another is refused.
        assertFalse("one spin a wheel", wheel.spin());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Halfway through, nothing is reported yet; the next 600 ms bring the total to 1100, past
        // the end.
        assertTrue(actions.isEmpty());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertTrue(wheel.isSpinStopped());
        assertTrue(wheel.getAngle() >= 3 * 360f);
        // ROULETTE_STOPPED comes before SHOW_POPUP, and both carry the slice won.
        assertEquals(2, actions.size());
        assertSame(RouletteAction.ROULETTE_STOPPED, actions.get(0)[0]);
        assertSame(RouletteAction.SHOW_POPUP, actions.get(1)[0]);
        RouletteSlice won = slices.get(O7RouletteView.getSliceIndexAt(wheel.getAngle(), slices.size()));
        assertSame(won, actions.get(0)[1]);
        assertSame(won, actions.get(1)[1]);
        // it stops well inside the slice, not on a border
        float sliceAngle = 360f / slices.size();
        // Turning the wheel forward moves earlier slices under the pointer, hence the negation;
        // the double modulo brings negatives into [0, 360). Worked with six 60° slices: angle 1090
        // gives -1090 % 360 = -10, then 350, which is 50° into slice 5.
        float underPointer = ((-wheel.getAngle() % 360f) + 360f) % 360f;
        float intoSlice = underPointer % sliceAngle;
        // The stop must lie between 5% and 95% of the slice width.
        assertTrue(intoSlice > 0.05f * sliceAngle && intoSlice < 0.95f * sliceAngle);
    }

    @Test
    public void theSliceUnderThePointerFollowsTheTurn() {
        // slice i covers [i, i + 1) quarters clockwise from the top of the unturned wheel
        assertEquals(0, O7RouletteView.getSliceIndexAt(0f, 4));
        // With four 90° slices: 10° puts 350 under the pointer, slice 3; 100° gives 260, slice 2;
        // -100° gives 100, slice 1; 730° acts as 10°; 360° acts as 0°.
        assertEquals(3, O7RouletteView.getSliceIndexAt(10f, 4));
        assertEquals(2, O7RouletteView.getSliceIndexAt(100f, 4));
        assertEquals(1, O7RouletteView.getSliceIndexAt(-100f, 4));
        assertEquals(3, O7RouletteView.getSliceIndexAt(720f + 10f, 4));
        assertEquals(0, O7RouletteView.getSliceIndexAt(360f, 4));
    }
}
