/*
 * Runs the add-ons list screen as one state in the wardrobe's UI state machine. onAction takes
 * actions from the categories state, the add-on preview state, the buy-gold-coins state or from
 * itself, and either hands work to another state through the helper's state manager or calls the
 * add-on manager. Actions that break out of the switch instead of returning end by refreshing the
 * gold coin balance and showing the add-ons view. onEvent keeps the shown balance current while
 * the state is entered. Every collaborator comes from the helper given to setWardrobeViewHelper,
 * so it must be set before any action or event arrives.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.control;

import android.util.Pair;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeAddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.vca.VcaBalanceChangeEvent;
import com.ixtenix.util.Util;

import java.util.List;

public class WardrobeAddOnsState extends UiState implements EventListener {

    /**
     * Shared helper giving access to views, managers and sibling states; it also holds the
     * selected category that BACK reads later.
     */
    private WardrobeViewHelper wardrobeViewHelper;

    @Override
    public void onAction(UiAction action, Object data, UiState caller) {

        // Every action passed here must be a WardrobeAction, or the cast throws before the default
        // branch is reached.
        switch ((WardrobeAction) action) {
            case FORWARD: {
                Preconditions.checkState(caller == wardrobeViewHelper.getCategoriesState(), "Invalid caller state " + caller);
                WardrobeCategoryItem item = (WardrobeCategoryItem) data;
                Preconditions.checkNotNull(item);

                // Storing the category lets a later BACK from the preview decide whether this list
                // was ever shown.
                wardrobeViewHelper.setSelectedCategory(item);

                List<WardrobeAddOnItem> addOnList = wardrobeViewHelper.getWardrobeItems().getAddOnsForCategory(item);
                wardrobeViewHelper.getAddOnsView().updateView(item.getTitle(), addOnList);
                // Scrolls the rebuilt list back to its first row, so a position from an earlier
                // category is not kept.
                wardrobeViewHelper.getAddOnsView().getListView().setSelection(0);

                // A category with no index list skips this screen: the preview opens directly, and
                // the return keeps the add-ons view from being shown underneath it.
                if (!item.getAddOnCategory().isShowIndexList()) {
                    wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getAddOnPreviewState(),
                            WardrobeAction.FORWARD);
                    return;
                }
                break;
            }
            case OPEN_ITEM_URL: {
                Preconditions.checkState(caller == wardrobeViewHelper.getCategoriesState(), "Invalid caller state " + caller);
                // The pair's first value is the category; its second value is passed unchanged to
                // the preview state as its FORWARD data.
                @SuppressWarnings("unchecked")
                Pair<WardrobeCategoryItem, Object> param = (Pair<WardrobeCategoryItem, Object>) data;
                WardrobeCategoryItem item = param.first;
                Preconditions.checkNotNull(item);

                wardrobeViewHelper.setSelectedCategory(item);

                List<WardrobeAddOnItem> addOnList = wardrobeViewHelper.getWardrobeItems().getAddOnsForCategory(item);
                wardrobeViewHelper.getAddOnsView().updateView(item.getTitle(), addOnList);
                wardrobeViewHelper.getAddOnsView().getListView().setSelection(0);

                // Always goes on to the preview, whatever the category's index-list setting.
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getAddOnPreviewState(),
                        WardrobeAction.FORWARD, param.second);
                return;
            }
            case BACK:
                // BACK raised by this screen clears the selection and returns to the categories
                // state.
                if (caller == this) {
                    wardrobeViewHelper.setSelectedCategory(null);
                    wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getCategoriesState(), action);
                    return;
                }

                // For a category without an index list this screen was skipped, so BACK from the
                // preview goes straight to categories. A category must already be selected here,
                // or this line fails.
                if (!wardrobeViewHelper.getSelectedCategory().getAddOnCategory().isShowIndexList() && caller == wardrobeViewHelper
                        .getAddOnPreviewState()) {
                    wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getCategoriesState(), action);
                    return;
                }

                // Any other BACK must come from the preview or the buy-gold-coins state; it breaks
                // out of the switch so this list is shown again.
                Preconditions.checkState(caller == wardrobeViewHelper.getAddOnPreviewState() || caller == wardrobeViewHelper.getBuyGCState(),
                        "Invalid caller state " + caller);
                break;
            case CLOSE:
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getMainState(), action);
                return;
            case OPEN_ADDON:
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getAddOnPreviewState(), WardrobeAction.FORWARD, data);
                return;
            case BUY_ADDON: {
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);
                AddOn addOn = ((WardrobeAddOnItem) data).getAddOn();
                // With enough coins the add-on is bought here; otherwise the user is sent to buy
                // gold coins, and the add-on is passed along.
                if (wardrobeViewHelper.getVcaManager().hasEnoughGoldCoinsToBuy(addOn)) {
                    wardrobeViewHelper.getAddOnManager().buyAddOn(addOn);

                    // Installs at once only when the bought add-on is ready to install and the
                    // device is online; otherwise it stays bought but not installed.
                    if (addOn.getState().isReadyToInstall() && Util.isOnline(wardrobeViewHelper.getMainProxy())) {
                        wardrobeViewHelper.getAddOnManager().installAddOn(addOn);
                    }
                } else {
                    wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getBuyGCState(), WardrobeAction.FORWARD, addOn);
                }
                return;
            }
            case INSTALL_ADDON:
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);
                wardrobeViewHelper.getAddOnManager().installAddOn(((WardrobeAddOnItem) data).getAddOn());
                return;
            case UPDATE_ADDON:
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);
                wardrobeViewHelper.getAddOnManager().updateAddOn(((WardrobeAddOnItem) data).getAddOn());
                return;
            case EQUIP_ADDON:
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);
                wardrobeViewHelper.getAddOnManager().enableAddOn(((WardrobeAddOnItem) data).getAddOn());
                return;
            case UNEQUIP_ADDON:
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);
                wardrobeViewHelper.getAddOnManager().disableAddOn(((WardrobeAddOnItem) data).getAddOn());
                return;
            case OPEN_BUY_GC:
            case OPEN_BUY_GC_CHILD: {
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getBuyGCState(),
                        action == WardrobeAction.OPEN_BUY_GC ? WardrobeAction.FORWARD : WardrobeAction.FORWARD_CHILD, data);
                return;
            }
            default:
                throwOnUnknownAction(action, caller, wardrobeViewHelper.getStateManager());
                break;
        }

        // Reached only by FORWARD for an index-list category and by a permitted BACK from the
        // preview or buy-gold-coins state.
        int balance = wardrobeViewHelper.getVcaManager().getAccount().getBalance();
        wardrobeViewHelper.getAddOnsView().updateGoldCoinBalance(balance);
        wardrobeViewHelper.showAddOnsView();
    }

    @Override
    public void onEvent(int id, Object data) {
        // Events that arrive while this state is not entered are dropped, so a hidden view is
        // never updated.
        if (!isEntered()) {
            return;
        }

        switch (id) {
            // Events with this id carry a VcaBalanceChangeEvent as their data.
            case -400:
                VcaBalanceChangeEvent event = (VcaBalanceChangeEvent) data;
                // The new balance goes to the add-ons list view.
                wardrobeViewHelper.getAddOnsView().updateGoldCoinBalance(event.getBalance());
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
