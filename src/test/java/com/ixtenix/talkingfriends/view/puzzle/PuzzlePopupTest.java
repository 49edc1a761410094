/*
 * Checks PopupGeneralView as inflated from puzzle_popup_general: yes and no clicks run their
 * listeners in order, hiding the buttons sets their layout GONE, and after destroyView a click no
 * longer reaches a listener. A tap on the popup itself fires its close action at the
 * UiStateManager's current state, but only once both a manager and a close action are set.
 */
package com.ixtenix.talkingfriends.view.puzzle;

import android.app.Activity;
import android.view.View;

import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.popup.view.PopupGeneralView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The puzzle's general popup: yes/no answers and a tap that closes it through the UI state machine. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlePopupTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private PopupGeneralView inflate() {
        // The cast needs the layout's root to be a PopupGeneralView; the null parent leaves it
        // unattached.
        return (PopupGeneralView) View.inflate(activity, R.layout.puzzle_popup_general, null);
    }

    @Test
    public void yesAndNoReachTheirListenersAndTheButtonsCanBeHidden() {
        PopupGeneralView popup = inflate();
        List<String> answers = new ArrayList<>();
        popup.setOnButtonYesPressed(() -> answers.add("yes"));
        popup.setOnButtonNoPressed(() -> answers.add("no"));
        popup.setPopupText("Unlock this for 10?");
        popup.setShowYesNoButtons(true);
        popup.showView();

        popup.findViewById(R.id.popupGeneralButtonYes).performClick();
        popup.findViewById(R.id.popupGeneralButtonNo).performClick();
        assertEquals(List.of("yes", "no"), answers);
        // Answering does not hide the popup by itself.
        assertEquals(View.VISIBLE, popup.getVisibility());

        popup.setShowYesNoButtons(false);
        assertEquals(View.GONE, popup.findViewById(R.id.popupGeneralYesNoLayout).getVisibility());

        popup.destroyView();
        popup.findViewById(R.id.popupGeneralButtonYes).performClick();
        // Still two answers: destroyView cut the yes listener off.
        assertEquals(2, answers.size());
    }

    @Test
    public void aTapOnThePopupFiresItsCloseActionAtTheCurrentState() {
        PopupGeneralView popup = inflate();
        List<UiAction> seen = new ArrayList<>();
        // The state records every action it receives, in order.
        UiState state = new UiState() {
            @Override
            public void onAction(UiAction action, Object actionObject, UiState callerState) {
                seen.add(action);
            }
        };
        UiStateManager manager = new UiStateManager();
        // Firing START from this state enters it and delivers START, the first entry of seen.
        manager.fireAction(state, DragPuzzleAction.START);
        assertTrue(state.isEntered());

        popup.performClick();
        // With no manager set the tap reaches no state, so seen still holds only START.
        assertEquals(List.of(DragPuzzleAction.START), seen);

        popup.setStateManager(manager);
        popup.setUiActionClose(DragPuzzleAction.BACK);
        // With a manager and a close action set, the tap delivers BACK to the current state.
        popup.performClick();
        assertEquals(List.of(DragPuzzleAction.START, DragPuzzleAction.BACK), seen);
    }
}
