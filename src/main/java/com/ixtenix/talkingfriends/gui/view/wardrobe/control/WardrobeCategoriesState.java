/*
 * Acts as the wardrobe's root state, showing the category list. FORWARD with no caller loads the
 * categories and scrolls to the top; item, category and buy-GC actions fired by this state are
 * handed to the add-ons or buy-GC state. BACK from those children redisplays this view, while BACK
 * from itself or CLOSE closes the wardrobe. Cases that leave the switch end by refreshing the
 * balance and showing the main view.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.control;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.vca.VcaBalanceChangeEvent;

import java.util.Collection;

public class WardrobeCategoriesState extends UiState implements EventListener {

    private WardrobeViewHelper wardrobeViewHelper;


    @Override
    public void onAction(UiAction uiAction, Object param, UiState callerState) {
        switch ((WardrobeAction) uiAction) {
            case FORWARD:
                // FORWARD must come with no caller; any caller throws IllegalStateException.
                Preconditions.checkState(callerState == null, "Invalid caller state " + callerState);

                Collection<WardrobeCategoryItem> categories = wardrobeViewHelper.getWardrobeItems().getCategories();
                wardrobeViewHelper.getCategoriesView().updateView(categories);
                // The list is scrolled back to the first row on each FORWARD.
                wardrobeViewHelper.getCategoriesView().getListView().setSelection(0);
                break;
            case OPEN_ITEM_URL:
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getAddOnsState(), WardrobeAction.OPEN_ITEM_URL, param);
                return;
            case OPEN_CATEGORY:
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getAddOnsState(), WardrobeAction.FORWARD, param);
                return;
            case OPEN_BUY_GC:
            case OPEN_BUY_GC_CHILD:
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                // OPEN_BUY_GC becomes FORWARD and OPEN_BUY_GC_CHILD becomes FORWARD_CHILD; param
                // is passed on, and the buy-GC state casts it to the add-on to buy.
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getBuyGCState(),
                        uiAction == WardrobeAction.OPEN_BUY_GC ? WardrobeAction.FORWARD : WardrobeAction.FORWARD_CHILD, param);
                return;
            case BACK:
                if(callerState == this) {
                    wardrobeViewHelper.close();
                    return;
                }

                // A child BACK must come from the add-ons or buy-GC state, then falls through to
                // redisplay this view.
                Preconditions.checkState(callerState == wardrobeViewHelper.getAddOnsState() || callerState == wardrobeViewHelper.getBuyGCState(), "Invalid caller state " + callerState);
                break;

            case CLOSE:
                wardrobeViewHelper.close();
                return;
            default:
                throwOnUnknownAction(uiAction, callerState, wardrobeViewHelper.getStateManager());
        }

        // Reached by FORWARD and a child BACK; the balance is read from the account each time.
        int balance = wardrobeViewHelper.getVcaManager().getAccount().getBalance();
        wardrobeViewHelper.getCategoriesView().updateGoldCoinBalance(balance);
        wardrobeViewHelper.showMainView();
    }

    @Override
    public void onEvent(int i, Object param) {
        // Events are ignored unless this state is entered; only -400 is handled, and its param is
        // a VcaBalanceChangeEvent.
        if (!isEntered()) {
            return;
        }

        switch (i) {
            case -400:
                VcaBalanceChangeEvent bce = (VcaBalanceChangeEvent) param;
                // The balance is pushed to the categories view.
                wardrobeViewHelper.getCategoriesView().updateGoldCoinBalance(bce.getBalance());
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
