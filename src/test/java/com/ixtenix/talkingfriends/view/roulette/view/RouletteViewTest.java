/*
 * Drives one spin of the wheel through the view's public calls and records every action it reports
 * through a state made current in the state manager. Three value slices, worth 10, 20 and 30,
 * serve as both the normal and the push permutation. The view is inflated, given the manager and
 * config, filled with the slices, attached, and its inner wheel is set up before the looper runs.
 * A click spins it, idling past the spin lets it stop, and the popup's text and click are then
 * checked against the recorded actions.
 */
package com.ixtenix.talkingfriends.view.roulette.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.roulette.RouletteAction;
import com.ixtenix.talkingfriends.view.roulette.RouletteConfig;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSlice;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteValueSlice;
import com.ixtenix.talkingfriendslib.roulette.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The wheel screen: tapping the wheel spins it, the slice it stops on is reported, its win popup
 * shows what it is worth and a tap on the popup closes the wheel.
 */
@RunWith(RobolectricTestRunner.class)
public class RouletteViewTest {

    @Test
    public void tapSpinsReportsTheSliceAndItsPopupClosesTheWheel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> actions = new ArrayList<>();
        UiStateManager stateManager = new UiStateManager();
        // Each action reaches this state and is stored as a pair of the action and its object, in
        // arrival order, so later checks can index into the list.
        stateManager.changeState(new UiState() {
            @Override
            public void onAction(UiAction action, Object actionObject, UiState callerState) {
                actions.add(new Object[]{action, actionObject});
            }
        });
        LinkedList<RouletteSlice> slices = new LinkedList<>();
        for (int value : new int[]{10, 20, 30}) {
            // The layout's root must be a RouletteValueSlice, or the cast throws.
            RouletteValueSlice slice = (RouletteValueSlice) View.inflate(activity, R.layout.roulette_value_slice, null);
            slice.setValue(value);
            slices.add(slice);
        }
        RouletteConfig config = new RouletteConfig();
        config.setRewardPermutationNormal(slices);
        // A new list, but it holds the same slice views, so either permutation yields the same
        // objects.
        config.setRewardPermutationPush(new LinkedList<>(slices));
        config.setPopupWinBackgroundRID(R.drawable.roulette_popup_addon_frame);
        // The idle of 600 ms after the click exceeds this 500 ms spin by 100 ms, so the wheel has
        // stopped before the checks.
        config.setSpinDurationMs(500);

        RouletteView view = (RouletteView) View.inflate(activity, R.layout.roulette, null);
        view.init(stateManager, config);
        for (RouletteSlice slice : slices) {
            view.addRouletteSliceToContainer(slice);
        }
        activity.setContentView(view);
        // Slices are already in the container and the view attached when the inner wheel is set
        // up; the idle then runs the work posted meanwhile.
        view.initO7Roulette();
        ShadowLooper.idleMainLooper();

        view.getO7Roulette().performClick();
        // The click starts the spin at once, before any looper time passes.
        assertTrue(view.isSpinStarted());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        // The spin yields two actions, and the stop comes first with the won slice as its object.
        assertEquals(2, actions.size());
        assertSame(RouletteAction.ROULETTE_STOPPED, actions.get(0)[0]);
        RouletteValueSlice won = (RouletteValueSlice) actions.get(0)[1];
        // The won slice must be the one at the index the wheel's final angle maps to for three
        // slices.
        assertSame(slices.get(O7RouletteView.getSliceIndexAt(view.getO7Roulette().getAngle(), 3)), won);

        view.showPopupWin(won);
        ShadowLooper.idleMainLooper();
        TextView amount = view.findViewById(R.id.roulettePopupWinCurrencyText);
        // The amount is the slice's value as a plain decimal, for example 20 shows as "20".
        assertEquals(String.valueOf(won.getValue()), amount.getText().toString());
        assertEquals(View.VISIBLE, amount.getVisibility());

        ((View) amount.getParent().getParent()).performClick();
        // The click lands on the text's grandparent, and its action is the third recorded, right
        // after the spin's two.
        assertSame(RouletteAction.CLOSE, actions.get(2)[0]);
    }
}
