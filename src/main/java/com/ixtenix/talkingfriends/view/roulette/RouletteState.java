/*
 * Handles the roulette's UI actions through the RouletteViewHelper given by setRouletteViewHelper,
 * which must be set before any action arrives. A stopped spin goes to the helper's optional
 * callback. A popup shows a win or a loss and schedules its own close. BACK and CLOSE close the
 * soft view through the helper.
 */
package com.ixtenix.talkingfriends.view.roulette;

import android.view.View;

import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSlice;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSliceEmpty;

public class RouletteState extends UiState {

    private RouletteViewHelper rouletteViewHelper;

    private static final int POPUP_AUTO_CLOSE_TIMEOUT = 5000;

    @Override
    public void onAction(UiAction action, Object data, UiState currentState) {
        switch ((RouletteAction) action) {
            case START:
                break;
            case ROULETTE_STOPPED:
                RouletteSlice slice = (RouletteSlice) data;
                if (rouletteViewHelper.getOnSpinStopped() != null) {
                    rouletteViewHelper.getOnSpinStopped().onSpinStopped(slice);
                }
                break;
            case SHOW_POPUP:
                RouletteSlice rouletteSlice = (RouletteSlice) data;
                // An empty slice means no reward, so it gets the lose popup; every other slice
                // type is shown as a win.
                if (rouletteSlice instanceof RouletteSliceEmpty) {
                    rouletteViewHelper.getRouletteView().showPopupLose();
                } else {
                    rouletteViewHelper.getRouletteView().showPopupWin(rouletteSlice);
                }

                final View rouletteView = rouletteViewHelper.getRouletteView();
                rouletteViewHelper.getRouletteView().postDelayed(() -> {
                    // The check runs 5000 ms later. It closes only if this state is still entered
                    // and the helper still holds the same view instance, so a timer left from a
                    // roulette that was since hidden, or hidden and shown again, does nothing.
                    if (isEntered() && rouletteView == rouletteViewHelper.getRouletteView()) {
                        rouletteViewHelper.getStateManager().fireAction(RouletteAction.CLOSE);
                    }
                }, POPUP_AUTO_CLOSE_TIMEOUT);
                break;
            case BACK:
            // BACK and CLOSE share one path: the helper asks the main proxy to close this soft
            // view.
            case CLOSE:
                rouletteViewHelper.close();
                break;
            default:
                throwOnUnknownAction(action, currentState);
        }
    }

    public RouletteViewHelper getRouletteViewHelper() {
        return rouletteViewHelper;
    }

    public void setRouletteViewHelper(RouletteViewHelper rouletteViewHelper) {
        this.rouletteViewHelper = rouletteViewHelper;
    }


}
