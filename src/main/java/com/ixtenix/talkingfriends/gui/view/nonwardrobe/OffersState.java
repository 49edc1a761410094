/*
 * Routes UI actions for the offers panel by casting each to WardrobeAction: FORWARD does nothing,
 * BACK and CLOSE both ask the owning helper to close, and any other value goes to
 * throwOnUnknownAction. Events are received but ignored.
 */
package com.ixtenix.talkingfriends.gui.view.nonwardrobe;

import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;

public class OffersState extends UiState implements EventListener {
    private OffersViewHelper viewHelper;

    public OffersState(OffersViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    @Override
    public void onAction(UiAction action, Object actionObject,
                         UiState callerState) {
        switch ((WardrobeAction) action) {
            // FORWARD is the action OffersViewHelper fires when it shows the panel, so there is
            // nothing to do here.
            case FORWARD:
                break;
            case BACK:
            case CLOSE:
                viewHelper.close();
                break;
            default:
                throwOnUnknownAction(action, callerState);
                break;
        }
    }

    @Override
    public void onEvent(int event, Object eventData) {
    }
}
