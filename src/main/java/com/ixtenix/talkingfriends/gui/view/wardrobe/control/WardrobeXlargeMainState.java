/*
 * Drives the main wardrobe page on large screens as a UiState that reacts to WardrobeAction
 * values. Actions from this state update the category and add-on list views. They also forward
 * preview and gold-coin purchase requests to the preview and buy-GC states through the state
 * manager. Most cases check which state fired the action before acting. The only path that redraws
 * the whole page is a fresh FORWARD or a BACK from a child state. While the state is entered,
 * gold-coin balance events keep the displayed balance current. setWardrobeViewHelper must be
 * called before any action or event arrives.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.control;

import android.util.Pair;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeAddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.vca.VcaBalanceChangeEvent;
import com.ixtenix.util.Util;

import java.util.Collection;
import java.util.List;

public class WardrobeXlargeMainState extends UiState implements EventListener {

    /**
     * Gives access to every view, manager and sibling state this class uses; it is null until the
     * setter runs.
     */
    private WardrobeViewHelper wardrobeViewHelper;

    /*
     * UiState overrides
     */

    @Override
    public void onAction(UiAction action, Object params, UiState callerState) {
        // Scratch locals shared by several switch cases.
        WardrobeCategoryItem selectedCategory;
        Object selectedAddOn;
        List<WardrobeAddOnItem> addOnsInSelectedCategory;

        // The action must be a WardrobeAction; any other UiAction makes this cast throw
        // ClassCastException.
        switch ((WardrobeAction) action) {
            case FORWARD: {
                // FORWARD is accepted only with no caller, meaning the wardrobe is being entered
                // from outside.
                Preconditions.checkState(callerState == null, "Invalid caller state " + callerState);

                Collection<WardrobeCategoryItem> categories = wardrobeViewHelper.getWardrobeItems().getCategories();
                wardrobeViewHelper.getCategoriesView().updateView(categories);

                selectedCategory = wardrobeViewHelper.getWardrobeItems().getMyItemsCategory();
                addOnsInSelectedCategory = wardrobeViewHelper.getWardrobeItems().getAddOnsForCategory(selectedCategory);
                // If "my items" is empty and the category list has at least two entries, the
                // second entry is opened instead. For example, with no owned items and five
                // categories, the item at position 1 is chosen.
                if (addOnsInSelectedCategory.isEmpty() && wardrobeViewHelper.getCategoriesView().getListView().getCount() > 1) {
                    // Open next category
                    selectedCategory = (WardrobeCategoryItem) wardrobeViewHelper.getCategoriesView().getListView().getItemAtPosition(1);
                }

                // Fires OPEN_CATEGORY with this state as caller, which passes the check in that
                // case. The break then falls through to show the main page.
                wardrobeViewHelper.getStateManager().fireAction(this, WardrobeAction.OPEN_CATEGORY, selectedCategory);
            }
            break;
            case BACK: {
                // BACK from this state itself closes the wardrobe. BACK from the preview or buy-GC
                // state instead falls through to redraw the main page.
                if (callerState == this) {
                    wardrobeViewHelper.close();
                    return;
                }
                Preconditions.checkState(callerState == wardrobeViewHelper.getAddOnPreviewState()
                        || callerState == wardrobeViewHelper.getBuyGCState(), "Invalid caller state " + callerState);
            }
            break;
            case CLOSE: {
                // CLOSE skips the caller check and closes from any state.
                wardrobeViewHelper.close();
                return;
            }
            case OPEN_CATEGORY: {
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                // params must be a WardrobeCategoryItem; null fails the next check.
                selectedCategory = (WardrobeCategoryItem) params;
                Preconditions.checkNotNull(selectedCategory);

                wardrobeViewHelper.setSelectedCategory(selectedCategory);
                wardrobeViewHelper.getCategoriesView().updateSelectedCategory(selectedCategory);

                addOnsInSelectedCategory = wardrobeViewHelper.getWardrobeItems().getAddOnsForCategory(selectedCategory);
                wardrobeViewHelper.getAddOnsView().updateView(selectedCategory.getTitle(), addOnsInSelectedCategory);
                // Scrolls the refreshed add-on list back to the top.
                wardrobeViewHelper.getAddOnsView().getListView().setSelection(0);
                return;
            }
            case OPEN_ITEM_URL: {
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);

                // params must be a Pair of category and add-on. The category is selected and
                // listed before the add-on is sent to the preview state.
                Pair<WardrobeCategoryItem, Object> addOnPair = (Pair<WardrobeCategoryItem, Object>) params;
                selectedCategory = addOnPair.first;
                selectedAddOn = addOnPair.second;
                Preconditions.checkNotNull(selectedCategory);

                wardrobeViewHelper.setSelectedCategory(selectedCategory);

                addOnsInSelectedCategory = wardrobeViewHelper.getWardrobeItems().getAddOnsForCategory(selectedCategory);
                wardrobeViewHelper.getAddOnsView().updateView(selectedCategory.getTitle(), addOnsInSelectedCategory);
                wardrobeViewHelper.getAddOnsView().getListView().setSelection(0);

                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getAddOnPreviewState(), WardrobeAction.FORWARD, selectedAddOn);
                return;
            }
            case OPEN_BUY_GC:
            case OPEN_BUY_GC_CHILD: {
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);

                // OPEN_BUY_GC maps to FORWARD and OPEN_BUY_GC_CHILD maps to FORWARD_CHILD on the
                // buy-GC state, with params passed unchanged.
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getBuyGCState(),
                        (action == WardrobeAction.OPEN_BUY_GC)
                                ? WardrobeAction.FORWARD
                                : WardrobeAction.FORWARD_CHILD,
                        params);
                return;
            }
            case OPEN_ADDON: {
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getAddOnPreviewState(), WardrobeAction.FORWARD, params);
                return;
            }
            case BUY_ADDON: {
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                AddOn addOn = ((WardrobeAddOnItem) params).getAddOn();

                // With enough gold coins the add-on is bought, and it is installed at once only if
                // it is ready to install and the device is online. Without enough coins, the
                // add-on is handed to the buy-GC state instead.
                if (wardrobeViewHelper.getVcaManager().hasEnoughGoldCoinsToBuy(addOn)) {
                    wardrobeViewHelper.getAddOnManager().buyAddOn(addOn);
                    if (addOn.getState().isReadyToInstall() && Util.isOnline(wardrobeViewHelper.getMainProxy())) {
                        wardrobeViewHelper.getAddOnManager().installAddOn(addOn);
                    }
                } else {
                    wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getBuyGCState(), WardrobeAction.FORWARD, addOn);
                }

                return;
            }
            case INSTALL_ADDON: {
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                // Each of the install, update, equip and unequip cases expects params to be a
                // WardrobeAddOnItem and passes its AddOn to the add-on manager.
                wardrobeViewHelper.getAddOnManager().installAddOn(((WardrobeAddOnItem) params).getAddOn());
                return;
            }
            case UPDATE_ADDON: {
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                wardrobeViewHelper.getAddOnManager().updateAddOn(((WardrobeAddOnItem) params).getAddOn());
                return;
            }
            case EQUIP_ADDON: {
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                wardrobeViewHelper.getAddOnManager().enableAddOn(((WardrobeAddOnItem) params).getAddOn());
                return;
            }
            case UNEQUIP_ADDON: {
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                wardrobeViewHelper.getAddOnManager().disableAddOn(((WardrobeAddOnItem) params).getAddOn());
                return;
            }
            default: {
                // Unmatched actions go to throwOnUnknownAction with the caller state for
                // reporting.
                throwOnUnknownAction(action, callerState);
            }
        }

        // NOTE: This is reached after FORWARD or BACK from a child state, showing the main wardrobe (categories) page
        wardrobeViewHelper.getCategoriesView().hideHeader();
        wardrobeViewHelper.getAddOnsView().hideHeader();
        // The balance is read from the account each time the page is shown, so coins spent or
        // bought in a child state appear on return.
        int goldCoinBalance = wardrobeViewHelper.getVcaManager().getAccount().getBalance();
        wardrobeViewHelper.getXlargeMainView().updateGoldCoinBalance(goldCoinBalance);
        wardrobeViewHelper.showMainView();
    }

    /*
     * EventListener interface implementation
     */

    @Override
    public void onEvent(int eventId, Object params) {
        // Events arriving while this state is not entered are ignored, so the main view is not
        // updated in the background.
        if (!isEntered()) {
            return;
        }
        switch (eventId) {
            case CommonEvents.VCA_BALANCE_CHANGED:
                // Uses the balance carried by the event rather than querying the account again.
                VcaBalanceChangeEvent vcaBalanceChangeEvent = (VcaBalanceChangeEvent) params;
                wardrobeViewHelper.getXlargeMainView().updateGoldCoinBalance(vcaBalanceChangeEvent.getBalance());
                break;
            default:
                break;
        }
    }

    /*
     * Getters/setters
     */

    public WardrobeViewHelper getWardrobeViewHelper() {
        return wardrobeViewHelper;
    }

    /**
     * Must be called before the state receives any action or event.
     */
    public void setWardrobeViewHelper(WardrobeViewHelper wardrobeViewHelper) {
        this.wardrobeViewHelper = wardrobeViewHelper;
    }
}
