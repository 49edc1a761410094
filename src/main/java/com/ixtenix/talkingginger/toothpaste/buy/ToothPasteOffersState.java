/*
 * UiState for the offers page. On FORWARD or FORWARD_DIRECT arriving from the buy state, it
 * refreshes the balance and flips to the offers page. FORWARD_DIRECT also sets closeOnBack, so a
 * later BACK or CLOSE from this state fires CLOSE at the buy state instead of BACK. While entered,
 * event type 1 updates the shown balance.
 */
package com.ixtenix.talkingginger.toothpaste.buy;

import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingginger.toothpaste.ToothPasteNumberChangeEvent;

import org.springframework.util.Assert;

public class ToothPasteOffersState extends UiState implements EventListener {

    private ToothPasteBuyViewHelper viewHelper;
    
    /**
     * Set only by FORWARD_DIRECT and cleared only through setCloseOnBack, which the helper calls
     * with false on each show.
     */
    private boolean closeOnBack = false;
    
    @Override
    public void onAction(UiAction action, Object data, UiState fromState) {
        switch ((WardrobeAction) action) {
        case FORWARD_DIRECT:
            // Assert.state throws IllegalStateException when the action did not come from the buy
            // state.
            Assert.state(fromState == viewHelper.getBuyState(), "Invalid caller state " + fromState);
            closeOnBack = true;
            break;
        case FORWARD:
            Assert.state(fromState == viewHelper.getBuyState(), "Invalid caller state " + fromState);
            break;
        case BACK:
        case CLOSE:
            // BACK and CLOSE are accepted only when this state itself is the caller.
            Assert.state(fromState == this, "Invalid caller state " + fromState);
            if (closeOnBack) {
                viewHelper.getStateManager().fireAction(viewHelper.getBuyState(), 
                        WardrobeAction.CLOSE);
            } else {
                viewHelper.getStateManager().fireAction(viewHelper.getBuyState(), 
                        WardrobeAction.BACK);
            }
            // Control passes to the buy state, so the balance refresh and page flip below are
            // skipped.
            return;
        default:
            throwOnUnknownAction(action, fromState);
        }
        
        // Reached only for the two forward actions, so the balance is current whenever the offers
        // page appears.
        int number = viewHelper.getToothPasteManager().getNumber();
        viewHelper.getOffersView().updateGoldCoinBalance(number);
        viewHelper.showOffersView();
    }

    @Override
    public void onEvent(int type, Object data) {
        // Events arrive whether or not this state is current, so anything received outside it is
        // dropped.
        if (!isEntered()) {
            return;
        }
        
        switch (type) {
        case 1:
            // Type 1 carries a ToothPasteNumberChangeEvent. Other types are ignored.
            ToothPasteNumberChangeEvent tpncEvent = (ToothPasteNumberChangeEvent) data;
            viewHelper.getOffersView().updateGoldCoinBalance(tpncEvent.getNumber());
            break;
        }

    }

    public ToothPasteBuyViewHelper getViewHelper() {
        return viewHelper;
    }

    public void setViewHelper(ToothPasteBuyViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }
    
    public boolean isCloseOnBack() {
        return closeOnBack;
    }
    
    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

}
