/*
 * Controls the add-on preview page of the wardrobe. onAction handles navigation between this page
 * and the add-ons, sharing, gold-coin and main states, and turns buy, install, update, equip,
 * unequip, recycle and share requests into AddOnManager calls or forwards to other states. onEvent
 * keeps the page current while it is entered, refreshing the gold-coin balance and adding,
 * removing or refreshing item views as add-ons change. FORWARD, and a BACK coming from another
 * state, fall through to showPreviewView at the end of onAction; every other handled action
 * returns before reaching it.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.control;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnChangeEvent;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeAddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnPreviewPageView;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.vca.VcaBalanceChangeEvent;
import com.ixtenix.util.Util;

import java.util.List;

public class WardrobeAddOnPreviewState extends UiState implements EventListener {

    protected WardrobeViewHelper wardrobeViewHelper;
    
    /**
     * Remembers the state that opened this page, so a BACK pressed here can return to it.
     */
    private UiState forwardFrom;

    @Override
    public void onAction(UiAction action, Object params, UiState caller) {
        WardrobeAction a = (WardrobeAction)action;
        switch (a) {
        case FORWARD:
            // Entry is allowed only from the add-ons list or the xlarge main state; the item in
            // params is then shown on its own page.
            Preconditions.checkState(caller == wardrobeViewHelper.getAddOnsState()
                    || caller == wardrobeViewHelper.getXlargeMainState(), "Invalid caller state " + caller);
            
            this.forwardFrom = caller;
            WardrobeAddOnItem item = (WardrobeAddOnItem)params;
            showItem(item, false);
            break;
        case BACK:
            if (caller == this) {
                // With categories hidden in the store inventory there is no category list to go
                // back to, so BACK closes the whole wardrobe through the main state; otherwise it
                // returns to whichever state forwarded here.
                if (!wardrobeViewHelper.getAddOnManager().getStoreInventory().isShowCategories()) {
                    wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getMainState(), WardrobeAction.CLOSE);
                } else {
                    wardrobeViewHelper.getStateManager().fireAction(forwardFrom, action);
                }
                return;
            } else {
                Preconditions.checkState(caller == wardrobeViewHelper.getShareState()
                        || caller == wardrobeViewHelper.getBuyGCState(), "Invalid caller state " + caller);
            }
            
            // Returning from the share or buy-gold-coins state redraws the whole selected category
            // rather than a single item.
            showItem(null, true);
            break;
        case CLOSE:
            Preconditions.checkState(caller == this, "Invalid caller state " + caller);
            wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getMainState(), action);
            return;
        case BUY_ADDON:
            Preconditions.checkState(caller == this, "Invalid caller state " + caller);
            item = (WardrobeAddOnItem)params;
            AddOn addOn = item.getAddOn();
            // With enough coins the add-on is bought and, if its state is ready to install and the
            // device is online, installed right away; otherwise the buy-gold-coins state is opened
            // with the add-on as its parameter.
            if (wardrobeViewHelper.getVcaManager().hasEnoughGoldCoinsToBuy(addOn)) {
                wardrobeViewHelper.getAddOnManager().buyAddOn(addOn);
                
                // if there is an internet connection install add-on right away
                if (addOn.getState().isReadyToInstall() && Util.isOnline(wardrobeViewHelper.getMainProxy())) {
                    wardrobeViewHelper.getAddOnManager().installAddOn(addOn);
                }
            } else {
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getBuyGCState(), WardrobeAction.FORWARD, addOn);
            }
            return;
        case INSTALL_ADDON:
            Preconditions.checkState(caller == this, "Invalid caller state " + caller);
            item = (WardrobeAddOnItem)params;
            wardrobeViewHelper.getAddOnManager().installAddOn(item.getAddOn());
            return;
        case UPDATE_ADDON:
            Preconditions.checkState(caller == this, "Invalid caller state " + caller);
            item = (WardrobeAddOnItem)params;
            wardrobeViewHelper.getAddOnManager().updateAddOn(item.getAddOn());
            return;
        case EQUIP_ADDON:
            Preconditions.checkState(caller == this, "Invalid caller state " + caller);
            item = (WardrobeAddOnItem)params;
            wardrobeViewHelper.getAddOnManager().enableAddOn(item.getAddOn());
            return;
        case UNEQUIP_ADDON:
            Preconditions.checkState(caller == this, "Invalid caller state " + caller);
            item = (WardrobeAddOnItem)params;
            wardrobeViewHelper.getAddOnManager().disableAddOn(item.getAddOn());
            return;
        case RECYCLE_ADDON:
            Preconditions.checkState(caller == this, "Invalid caller state " + caller);
            item = (WardrobeAddOnItem)params;
            AddOnManager addOnManager = wardrobeViewHelper.getAddOnManager();
            // The add-on is sold before it is deleted; both calls go to the same manager.
            addOnManager.sellAddOn(item.getAddOn());
            wardrobeViewHelper.getAddOnManager().deleteAddOn(item.getAddOn());
            return;
        case SHARE_ADDON:
            Preconditions.checkState(caller == this, "Invalid caller state " + caller);
            
            item = (WardrobeAddOnItem)params;
            // Sharing needs the rendered preview drawable; when the page has none yet it is only
            // refreshed and nothing is shared, otherwise the item and drawable go as a Pair to the
            // share state, which casts its params to exactly that type.
            WardrobeAddOnPreviewPageView view = wardrobeViewHelper.getAddOnPreviewView().findItemInView(item);
            if (view.getPreviewDrawable() == null) {
                view.updateView(item);
            } else {
                final Pair<WardrobeAddOnItem, Drawable> pair = new Pair<WardrobeAddOnItem, Drawable>(item, view.getPreviewDrawable());
                
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getShareState(), WardrobeAction.FORWARD, pair); 
            }
            
            return;
        case OPEN_BUY_GC:
        case OPEN_BUY_GC_CHILD:
                // OPEN_BUY_GC opens the gold-coin state with FORWARD and OPEN_BUY_GC_CHILD with
                // FORWARD_CHILD, passing params through unchanged.
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);
                
                //open buy gold coins view
                wardrobeViewHelper.getStateManager().fireAction(
                        wardrobeViewHelper.getBuyGCState(),
                        action == WardrobeAction.OPEN_BUY_GC ? WardrobeAction.FORWARD
                                : WardrobeAction.FORWARD_CHILD, params);
            return;
        default:
            throwOnUnknownAction(action, caller, wardrobeViewHelper.getStateManager());
        }

        wardrobeViewHelper.showPreviewView();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEvent(int eventId, Object params) {
        // Events arriving while this state is not entered are dropped.
        if (!isEntered()) {
            return;
        }
        switch (eventId) {
            case CommonEvents.VCA_BALANCE_CHANGED:
                VcaBalanceChangeEvent bce = (VcaBalanceChangeEvent) params;
                wardrobeViewHelper.getAddOnPreviewView().updateGoldCoinBalance(bce.getBalance());
                break;
            case CommonEvents.ADDONS_CHANGED:
                for (AddOnChangeEvent event: (List<AddOnChangeEvent>) params) {
                    final AddOn addOn = event.getAddOn();
                    
                    final WardrobeAddOnItem item = wardrobeViewHelper.getWardrobeItems().getAddOnItem(addOn);
                    final WardrobeCategoryItem currentCategory = wardrobeViewHelper.getSelectedCategory();
                    // Item views are added or removed only while the "my items" category is
                    // selected; in any other category only the item's view is refreshed.
                    if (currentCategory == wardrobeViewHelper.getWardrobeItems().getMyItemsCategory()) {
                        // A change from not bought to bought adds the item's view; a change from
                        // bought to not bought removes it.
                        if (!event.getPreviousState().isBought() && addOn.getState().isBought()) {
                            wardrobeViewHelper.getAddOnPreviewView().addItemView(item);
                        } else if (event.getPreviousState().isBought() && !addOn.getState().isBought()) {
                            final List<WardrobeAddOnItem> addOnsInCategories = wardrobeViewHelper.getWardrobeItems().getAddOnsForCategory(currentCategory);
                            // If that emptied the category, the page backs out and the return ends
                            // the loop, so the remaining events in the list are not processed and
                            // no view is updated.
                            if (addOnsInCategories.isEmpty()) {
                                wardrobeViewHelper.getStateManager().fireAction(WardrobeAction.BACK);
                                return;
                            }
                            wardrobeViewHelper.getAddOnPreviewView().removeItemView(item);
                        }
                    }
                    wardrobeViewHelper.getAddOnPreviewView().updateItemView(item);
                }
                break;
            case CommonEvents.ADDONS_ADDED:
                final AddOn addOn = (AddOn) params;
                final WardrobeAddOnItem item = wardrobeViewHelper.getWardrobeItems().getAddOnItem(addOn);
                final WardrobeCategoryItem currentCategory = wardrobeViewHelper.getSelectedCategory();
                // The view is added only if the new add-on belongs to the selected category, which
                // must not be null here.
                if (!addOn.getCategoryMap().containsKey(currentCategory.getId())) {
                    return;
                }
                wardrobeViewHelper.getAddOnPreviewView().addItemView(item);
                break;
        }
    }

    /**
     * Prepare the view to display a single item within a category or the whole category on a single page.
     * 
     * @param item single item to display
     * @param showAll whether to display the whole category
     */
    private void showItem(WardrobeAddOnItem item, boolean showAll) {

        final List<WardrobeAddOnItem> itemsForCategory = wardrobeViewHelper.getWardrobeItems()
                .getAddOnsForCategory(wardrobeViewHelper.getSelectedCategory());

        // The balance is read from the account on each call, so the page shows the current amount
        // even after balance events dropped while it was not entered.
        int balance = wardrobeViewHelper.getVcaManager().getAccount().getBalance();
        wardrobeViewHelper.getAddOnPreviewView().updateGoldCoinBalance(balance);
        wardrobeViewHelper.getAddOnPreviewView().setPriceLineClickable(true);

        if (showAll) {
            // When showAll is true the item argument is ignored, which is why the BACK path passes
            // null.
            wardrobeViewHelper.getAddOnPreviewView().updateView(itemsForCategory);
        } else {
            wardrobeViewHelper.getAddOnPreviewView().updateView(itemsForCategory, item);
        }
    }

    public WardrobeViewHelper getWardrobeViewHelper() {
        return wardrobeViewHelper;
    }

    public void setWardrobeViewHelper(WardrobeViewHelper wardrobeViewHelper) {
        this.wardrobeViewHelper = wardrobeViewHelper;
    }
    
}
