/*
 * Shows the offers screen, entered either from the buy-GC state with FORWARD or FORWARD_DIRECT, or
 * with no caller via JUMP_TO_OFFERS. exitOnBack records the second case so BACK closes the
 * wardrobe instead of returning to buy-GC; onExit clears it, so it covers only the visit that set
 * it. Entry actions refresh the offers-view balance, and balance events keep it current while
 * entered.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.control;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.vca.VcaBalanceChangeEvent;

public class WardrobeOffersState extends UiState implements EventListener {

    private WardrobeViewHelper wardrobeViewHelper;
    /**
     * True only between JUMP_TO_OFFERS and the next exit.
     */
    private boolean exitOnBack = false;


    @Override
    public void onExit(UiState next) {
        super.onExit(next);
        // Cleared after the base exit so the next entry from buy-GC returns there on BACK.
        exitOnBack = false;
    }

    @Override
    public void onAction(UiAction uiAction, Object param, UiState callerState) {
        switch ((WardrobeAction) uiAction) {
            case FORWARD:
            case FORWARD_DIRECT:
                Preconditions.checkState(callerState == wardrobeViewHelper.getBuyGCState(), "Invalid caller state " + callerState);
                break;
            case JUMP_TO_OFFERS:
                Preconditions.checkState(callerState == null, "Invalid caller state " + callerState);
                exitOnBack = true;
                break;
            case BACK:
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                if (exitOnBack) {
                    wardrobeViewHelper.getStateManager().fireAction(WardrobeAction.CLOSE);
                } else {
                    // The buy-GC state's BACK case accepts the offers state as caller and may keep
                    // stepping back to its own opener.
                    wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getBuyGCState(), WardrobeAction.BACK);
                }
                return;
            case CLOSE:
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                // The close is handed to the main state, as the buy-GC state does.
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getMainState(), uiAction);
                return;
            default:
                throwOnUnknownAction(uiAction, callerState, wardrobeViewHelper.getStateManager());
        }

        // Reached only by the entry actions; the balance is read from the account each time.
        int balance = wardrobeViewHelper.getVcaManager().getAccount().getBalance();
        wardrobeViewHelper.getOffersView().updateGoldCoinBalance(balance);
    }

    @Override
    public void onEvent(int eventId, Object param) {
        if (!isEntered()) {
            return;
        }

        switch (eventId) {
            case CommonEvents.VCA_BALANCE_CHANGED:
                VcaBalanceChangeEvent bce = (VcaBalanceChangeEvent) param;
                wardrobeViewHelper.getOffersView().updateGoldCoinBalance(bce.getBalance());
                break;
        }
    }

    public WardrobeViewHelper getWardrobeViewHelper() {
        return wardrobeViewHelper;
    }

    public void setWardrobeViewHelper(WardrobeViewHelper wardrobeViewHelper) {
        this.wardrobeViewHelper = wardrobeViewHelper;
    }
}
