/*
 * Runs the wardrobe's gold-coin screen as one UI state. A forward action records the calling state
 * and the add-on the user wanted, then prepareGcItems turns the IAP pack map, plus a
 * rewarded-video item, into the list the buy view shows. Clicks go through itemClicked, which
 * opens a link, a dialog, a purchase or the video, and drops one-time rewards from the list.
 * Events refresh the balance, remove items whose reward was granted and, once the coins cover the
 * pending add-on, buy it and step back. The item list, the pending add-on and the free-pack
 * rotation live in fields shared by all these calls.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeBuyGCItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.iap.IapPack;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.util.IntentUtils;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;
import com.ixtenix.talkingfriends.vca.VcaBalanceChangeEvent;
import com.ixtenix.util.Util;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class WardrobeBuyGCState extends UiState implements EventListener {

    /**
     * Preference key written when the OFFERWALL item is clicked; while it is true, resolveIapPack
     * yields no OFFERWALL item.
     */
    public static final String PREF_O7_OFFERWALL_USED = "O7OfferwallUsed";

    private WardrobeViewHelper wardrobeViewHelper;

    /**
     * Add-on that sent the user here for coins; onEvent buys it once the balance covers it.
     */
    private AddOn addOnToBuy;
    /**
     * State that fired FORWARD or FORWARD_CHILD; a BACK that leaves this state is passed on to it.
     */
    private UiState forwardFrom;

    /**
     * Full list from the last prepareGcItems call, before the free-item rotation filter; null
     * after clearData, which turns removeItem and removeDailyReminderItem into no-ops.
     */
    private List<WardrobeBuyGCItem> buyItems;
    /**
     * Pack of the free item shown second on the last build; the next build shows it first.
     * clearData keeps it, so the rotation carries over between openings.
     */
    private GoldCoinsPack lastFreeGoldCoinsPack;

    /**
     * Set by resolveIapPack so the event handler can remove the daily-reminder item once its
     * reward is recorded.
     */
    private WardrobeBuyGCItem dailyReminderItem;
    private WardrobeBuyGCItem pushGcItem;


    /**
     * Rebuilds the list and either shows it or, when the only item left is the OFFER pack, hands
     * control to the offers state with FORWARD_DIRECT.
     */
    private void doForwardAction() {
        List<WardrobeBuyGCItem> gcItems = prepareGcItems();
        // if we have no more items and "BUY_GC" was open as "BACK" state from wardrobe we call offers action
        if (gcItems.size() == 1 && gcItems.get(0).getGoldCoinsPack() == GoldCoinsPack.OFFER) {
            wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getOffersState(), WardrobeAction.FORWARD_DIRECT);
        } else {
            wardrobeViewHelper.getBuyGCView().updateView(gcItems);
        }

    }

    /**
     * Only FORWARD, FORWARD_CHILD, a BACK from offers that stays here and the default path reach
     * the balance refresh and showBuyGCView at the end; every other case returns or hands control
     * to another state.
     */
    @Override
    public void onAction(UiAction action, Object data, UiState callerState) {
        boolean showBuyGCview = false;
        switch ((WardrobeAction) action) {
            case FORWARD:
            case FORWARD_CHILD:
                forwardFrom = callerState;
                // data must be an AddOn or null; with null nothing is bought automatically when
                // coins arrive.
                addOnToBuy = (AddOn) data;
                doForwardAction();
                showBuyGCview = true;
                break;
            case BACK:
                // In buy-GC-only mode BACK cancels the whole helper rather than stepping back to
                // another state.
                if (wardrobeViewHelper.getBuyGCOnly()) {
                    wardrobeViewHelper.cancel();
                    break;
                } else if (callerState == this) {
                    clearData();
                    wardrobeViewHelper.getStateManager().fireAction(forwardFrom, action);
                    break;
                }
                // The only other accepted caller is the offers state returning here; any other
                // caller throws IllegalStateException.
                Preconditions.checkState(callerState == wardrobeViewHelper.getOffersState(), "Invalid caller state " + callerState);
                List<WardrobeBuyGCItem> gcItems = prepareGcItems();
                // if we have no more items and "BUY_GC" was open as "BACK" state from wardrobe we call offers action backwards
                if (gcItems.size() == 1 && gcItems.get(0).getGoldCoinsPack() == GoldCoinsPack.OFFER) {
                    clearData();
                    wardrobeViewHelper.getStateManager().fireAction(forwardFrom, action);
                } else {
                    showBuyGCview = true;
                }
                break;
            case CLOSE:
                // Data is cleared before the caller check, so it is gone even when the check
                // throws; the close is then handed to the main state.
                clearData();
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getMainState(), action);
                break;
            case BUY_GC_ITEM:
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                // A click stays in this state and skips the view refresh at the end.
                itemClicked((WardrobeBuyGCItem) data);
                return;
            case OPEN_OFFERS:
                Preconditions.checkState(callerState == this, "Invalid caller state " + callerState);
                // Plain FORWARD leaves exitOnBack unset in the offers state, so its BACK comes
                // back here.
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getOffersState(), WardrobeAction.FORWARD);
                return;
            case OPEN_BUY_GC:
            case OPEN_BUY_GC_CHILD:
                // This screen is already open, so these actions do nothing.
                return;
            default:
                throwOnUnknownAction(action, callerState, wardrobeViewHelper.getStateManager());
                showBuyGCview = true;
        }

        if (showBuyGCview) {
            // The balance is read from the account each time the view is shown, not taken from an
            // event.
            int balance = wardrobeViewHelper.getVcaManager().getAccount().getBalance();
            wardrobeViewHelper.getBuyGCView().updateGoldCoinBalance(balance);
            wardrobeViewHelper.showBuyGCView();
        }
    }

    /**
     * Resets per-visit data only; lastFreeGoldCoinsPack and pushGcItem are left as they are.
     */
    private void clearData() {
        buyItems = null;
        addOnToBuy = null;
        dailyReminderItem = null;
    }

    /**
     * Rebuilds buyItems from scratch and returns the list to display. Without billing the whole
     * list is returned. With billing, free items rotate: the result holds at most two free items,
     * the remembered one (or the first) and the next after it, then every non-free item. Example:
     * free packs A, B, C and nothing remembered give [A, B] and remember B; the next call gives
     * [B, C], then [C, A], wrapping because getNextFreeItem falls back to the first free item.
     */
    private List<WardrobeBuyGCItem> prepareGcItems() {
        WardrobeBuyGCItem nextFreeItem;

        buyItems = new LinkedList<WardrobeBuyGCItem>();
        pushGcItem = null;

        Map<String, IapPack> iapPackMap = wardrobeViewHelper.getIapPackManager().getIapPackMap();
        // CollectionUtils.isEmpty is true for a null or empty map; either gives an empty list, so
        // even a loaded video is not offered.
        if (CollectionUtils.isEmpty(iapPackMap)) {
            return buyItems;
        }

        Context context = wardrobeViewHelper.getMainProxy();
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // Video is the first in the list
        WardrobeBuyGCItem video = prepareVideoItem();
        if (video != null) {
            buyItems.add(video);
        }

        // Items follow the map's iteration order; packs that resolve to null are skipped.
        for (IapPack iapPack :  iapPackMap.values()) {
            WardrobeBuyGCItem buyGCitem = resolveIapPack(context, prefs, iapPack);
            if (buyGCitem != null) {
                buyItems.add(buyGCitem);
            }
        }

        if (wardrobeViewHelper.getMainProxy().getFelisBilling().isAvailable()) {

            List<WardrobeBuyGCItem> returnList = new LinkedList<WardrobeBuyGCItem>();

            WardrobeBuyGCItem lastFreeItem = null;
            // lastFreeGoldCoinsPack may name a pack that no longer yields an item. In that case
            // the first free item is shown.
            if (lastFreeGoldCoinsPack != null) {
                for (WardrobeBuyGCItem wardrobeBuyGCItem : buyItems) {
                    if (wardrobeBuyGCItem.getGoldCoinsPack() == lastFreeGoldCoinsPack) {
                        lastFreeItem = wardrobeBuyGCItem;
                        break;
                    }
                }
            }
            if (lastFreeItem == null) {
                lastFreeItem = getNextFreeItem(null, buyItems);
            }

            if (lastFreeItem != null) {
                returnList.add(lastFreeItem);
                nextFreeItem = getNextFreeItem(lastFreeItem.getGoldCoinsPack(), buyItems);
                // With a single free item getNextFreeItem returns that same item, so it is shown
                // once and the remembered pack does not move.
                if (nextFreeItem != null && nextFreeItem != lastFreeItem) {
                    returnList.add(nextFreeItem);
                    lastFreeGoldCoinsPack = nextFreeItem.getGoldCoinsPack();
                }
            }

            // Free items beyond the chosen two stay in buyItems but are left out of the returned
            // list.
            for (WardrobeBuyGCItem wardrobeBuyGCItem : buyItems) {
                if (!wardrobeBuyGCItem.getGoldCoinsPack().isFree()) {
                    returnList.add(wardrobeBuyGCItem);
                }
            }

            return returnList;
        } else {
            return buyItems;
        }
    }

    /**
     * Finds the free item after goldCoinsPack, skipping OFFER items. A null pack returns the first
     * free item at once; a pack that is missing or last wraps to the first free item; null comes
     * back only when no free item exists.
     */
    private WardrobeBuyGCItem getNextFreeItem(GoldCoinsPack goldCoinsPack, List<WardrobeBuyGCItem> buyItems) {

        boolean takeNextFreeItem = false;
        WardrobeBuyGCItem firstFreeItem = null;
        WardrobeBuyGCItem nextFreeItem = null;
        for (WardrobeBuyGCItem wardrobeBuyGCItem : buyItems) {
            if (wardrobeBuyGCItem.getGoldCoinsPack().isFree()) {

                // skip offer items
                if (wardrobeBuyGCItem.getGoldCoinsPack() == GoldCoinsPack.OFFER) {
                    continue;
                }

                // remember first free item
                if (firstFreeItem == null) {
                    firstFreeItem = wardrobeBuyGCItem;
                }

                // we need to find next free item
                if (!takeNextFreeItem && goldCoinsPack != null) {
                    // set to take next free item
                    if (wardrobeBuyGCItem.getGoldCoinsPack() == goldCoinsPack) {
                        takeNextFreeItem = true;
                    }
                } else {
                    nextFreeItem = wardrobeBuyGCItem;
                    break;
                }
            }
        }

        if (nextFreeItem != null) {
            return nextFreeItem;
        }

        return firstFreeItem;
    }

    private void removeItem(WardrobeBuyGCItem item) {
        if (buyItems == null) {
            return;
        }
        // The item leaves both the view and buyItems, so a rebuild is not needed to hide it.
        wardrobeViewHelper.getBuyGCView().removeItem(item);
        buyItems.remove(item);
        // Forgetting the remembered pack makes the next build start again from the first free
        // item.
        if (lastFreeGoldCoinsPack == item.getGoldCoinsPack()) {
            lastFreeGoldCoinsPack = null;
        }
    }

    /**
     * Called when a rewarded video becomes available; rebuilding puts the video item at the top.
     * The guard covers a helper or view that is not set yet.
     */
    public void onRewardedVideoLoaded() {
        if (wardrobeViewHelper != null && wardrobeViewHelper.getBuyGCView() != null) {
            List<WardrobeBuyGCItem> gcItems = prepareGcItems();
            // if only the offer item is left, forward directly to offers
            if (gcItems.size() == 1 && gcItems.get(0).getGoldCoinsPack() == GoldCoinsPack.OFFER) {
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getOffersState(), WardrobeAction.FORWARD_DIRECT);
            } else {
                wardrobeViewHelper.getBuyGCView().updateView(gcItems);
            }
        }
    }

    /**
     * Maps one IAP pack to a list item, or null when it should not be shown. Ids that valueFromId
     * does not know, CLIP and OFFER give null; the CLIP item comes from prepareVideoItem instead.
     */
    private WardrobeBuyGCItem resolveIapPack(Context context, SharedPreferences prefs, IapPack iapPack) {
        WardrobeBuyGCItem toRet = null;
        String itemId = iapPack.getId();

        GoldCoinsPack gcPack = GoldCoinsPack.valueFromId(context, itemId);
        if (gcPack == null) {
            return toRet;
        }

        switch (gcPack) {
            case CLIP:
            case OFFER:
                return toRet;
            // Hidden once the account records the reward, or when no "fblIAP" preference exists;
            // that preference's value is the URL itemClicked opens.
            case FACEBOOK_LIKE:
                // Creates item for facebook like

                // remove when reward has been granted
                if (wardrobeViewHelper.getVcaManager().getAccount().isFacebookLikeRewarded()) {
                    return toRet;
                }
                if (!prefs.contains("fblIAP")) {
                    return toRet;
                }

                toRet = resolveFreePack(gcPack);
                return toRet;
            case DAILY_REMINDER:
                // remove when reward has been granted
                if (context.getSharedPreferences(wardrobeViewHelper.getMainProxy().getPreferencesName(), Context.MODE_PRIVATE).getBoolean("dailyReminder", false)) {
                    return toRet;
                }
                // The item is also kept in dailyReminderItem so the matching event can remove it
                // later.
                toRet = dailyReminderItem = resolveFreePack(gcPack);
                return toRet;
            case OFFERWALL:
                //remove when reward has been granted
                if (wardrobeViewHelper.getMainProxy().getPreferences(Context.MODE_PRIVATE).getBoolean(PREF_O7_OFFERWALL_USED, false)) {
                    return toRet;
                }
                Integer amount = wardrobeViewHelper.getGoldCoinsPurchaseHelper().getGoldCoinsAmount(gcPack);
                String clickUrl = wardrobeViewHelper.getIapPackManager().getClickUrl(itemId);
                // A link item needs a positive amount and a click URL; missing either gives no
                // item.
                if (amount != null && amount.intValue() > 0 && clickUrl != null) {
                    toRet = new WardrobeBuyGCItem(null, amount, gcPack, Uri.parse(clickUrl),null);
                }
                return toRet;
            case TWITTER_FOLLOW:
                // remove when reward has been granted
                if (wardrobeViewHelper.getVcaManager().getAccount().isTwitterFollowRewarded()) {
                    return toRet;
                }
                amount = wardrobeViewHelper.getGoldCoinsPurchaseHelper().getGoldCoinsAmount(gcPack);
                clickUrl = wardrobeViewHelper.getIapPackManager().getClickUrl(itemId);
                if (amount != null && amount.intValue() > 0 && clickUrl != null) {
                    toRet = new WardrobeBuyGCItem(null, amount, gcPack, Uri.parse(clickUrl),null);
                }
                return toRet;
            case STACK:
            case POUCH:
            case BAG:
            case CHEST:
            case VAULT:
                // Paid packs are hidden without billing; with billing they need a positive amount
                // and a non-empty price.
                if(!wardrobeViewHelper.getMainProxy().getFelisBilling().isAvailable()){
                    return toRet;
                }
                // Creates item for buy gold coins
                amount = wardrobeViewHelper.getGoldCoinsPurchaseHelper().getGoldCoinsAmount(gcPack);

                if (amount != null && amount.intValue() > 0) {
                    String price = wardrobeViewHelper.getGoldCoinsPurchaseHelper().getGoldCoinsPackPrice(gcPack);
                    if (price != null) {
                    	if( price.equals( "" )  )
                    	{
                    		toRet = null;
                    	}
                    	else {
                    		toRet = new WardrobeBuyGCItem(price, amount, gcPack, wardrobeViewHelper.getGoldCoinsPurchaseHelper().getGoldCoinsAmountText(gcPack));
                    	}
                    } else {
                        // A null price means product details are not ready:
                        // checkIfProductsAreLoaded is asked for them and the pack is skipped on
                        // this build.
                        wardrobeViewHelper.checkIfProductsAreLoaded();
                    }
                }
                return toRet;

        }

        // Packs that no case handles give null.
        return toRet;
    }

    /**
     * A free pack carries only an amount; a missing, zero or negative amount hides it.
     */
    private WardrobeBuyGCItem resolveFreePack(GoldCoinsPack pack) {
        Integer amount = wardrobeViewHelper.getGoldCoinsPurchaseHelper().getGoldCoinsAmount(pack);
        if (amount != null && amount.intValue() > 0) {
            return new WardrobeBuyGCItem(null, amount, pack, null);
        }
        else {
            return null;
        }
    }

    /**
     * A video item exists only while the main activity reports a loaded video and the reward
     * amount is positive.
     */
    private WardrobeBuyGCItem prepareVideoItem() {
        if (!TalkingFriendsApplication.getMainActivity().isRewardedVideoLoaded()) {
            // Do not create video item if rewarded video is not available
            return null;
        }

        int buyGCAmount = wardrobeViewHelper.getMainProxy().getRewardedVideoRewardAmount();
        if (buyGCAmount <= 0) {
            return null;
        }

        // Only a label is set, with no price or amount; a reward of 25 shows as "25+".
        WardrobeBuyGCItem returnItem = new WardrobeBuyGCItem(null, null, GoldCoinsPack.CLIP, buyGCAmount + "+");
        return returnItem;
    }

    /**
     * Runs the clicked pack's action. Link packs open in the browser for a result and are removed
     * from the list right away; FACEBOOK_LIKE is removed only when its URL preference exists.
     */
    private void itemClicked(WardrobeBuyGCItem item) {
        GoldCoinsPack gcPack = item.getGoldCoinsPack();
        MainProxy mainProxy = wardrobeViewHelper.getMainProxy();
        switch (gcPack) {
            case FACEBOOK_LIKE:
                SharedPreferences prefs = mainProxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                String fblUrl = prefs.getString("fblIAP", null);
                if (fblUrl != null) {
                    Uri fblUrlUri = Uri.parse(fblUrl);
                    IntentUtils.openUrlInBrowserForResult(mainProxy, fblUrlUri, 10);
                    removeItem(item);
                }
                break;
            case DAILY_REMINDER:
                mainProxy.checkAndOpenDialog(CommonDialogs.DAILY_REMINDER);
                break;
            case OFFERWALL:
                Uri o7Offerwall = item.getClickUrl();
                IntentUtils.openUrlInBrowserForResult(mainProxy, o7Offerwall, 11);
                removeItem(item);
                // Persisting the flag keeps the OFFERWALL item out of later builds, since
                // resolveIapPack checks it.
                SharedPreferences.Editor edit = mainProxy.getPreferences(Context.MODE_PRIVATE).edit();
                edit.putBoolean(PREF_O7_OFFERWALL_USED, true);
                edit.apply();
                break;
            case TWITTER_FOLLOW:
                Uri twtUri = item.getClickUrl();
                IntentUtils.openUrlInBrowserForResult(mainProxy, twtUri, 13);
                removeItem(item);
                break;
            case STACK:
            case POUCH:
            case BAG:
            case CHEST:
            case VAULT:
                // The view is disabled before the purchase starts; the result is not handled in
                // this method.
                wardrobeViewHelper.disablebuyGCView();
                wardrobeViewHelper.getGoldCoinsPurchaseHelper().buy(gcPack);
                break;
            case OFFER:
                wardrobeViewHelper.getStateManager().fireAction(WardrobeAction.OPEN_OFFERS);
                break;
            case CLIP:
                wardrobeViewHelper.getMainProxy().showRewardedVideo();
                removeItem(item);
                break;
            default:
                // Packs with no click behaviour throw IllegalStateException.
                throw new IllegalStateException("Unknown gold coins pack " + gcPack);
        }
    }


    @Override
    public void onEvent(int eventId, Object param) {
        // Events are ignored unless this state is entered.
        if (!isEntered()) {
            return;
        }

        switch (eventId) {
            case -600:
                updateBuyItems();
                break;
            case -400:
                VcaBalanceChangeEvent bce = (VcaBalanceChangeEvent) param;
                // The balance is updated first, so it shows the new total even when the screen
                // closes next.
                wardrobeViewHelper.getBuyGCView().updateGoldCoinBalance(bce.getBalance());
                if (wardrobeViewHelper.getBuyGCOnly()) {
                    wardrobeViewHelper.close();
                    return;
                }
                if (addOnToBuy != null && wardrobeViewHelper.getVcaManager().hasEnoughGoldCoinsToBuy(addOnToBuy)) {
                    // The pending add-on is cleared before buying so a repeated balance event
                    // cannot buy it again.
                    AddOn addOn = addOnToBuy;
                    addOnToBuy = null;
                    wardrobeViewHelper.getAddOnManager().buyAddOn(addOn);
                    // Installing starts at once only when the add-on is ready and the device is
                    // online; otherwise it is just bought.
                    if (addOn.getState().isReadyToInstall() && Util.isOnline(wardrobeViewHelper.getMainProxy())) {
                        wardrobeViewHelper.getAddOnManager().installAddOn(addOn);
                    }
                    wardrobeViewHelper.getStateManager().fireAction(WardrobeAction.BACK);
                }
                break;
            case -11:
                // The daily-reminder item is removed only after the "dailyReminder" preference is
                // set.
                if (dailyReminderItem != null && wardrobeViewHelper.getMainProxy().getSharedPreferences(wardrobeViewHelper.getMainProxy().getPreferencesName(), Context.MODE_PRIVATE).getBoolean("dailyReminder", false)) {
                    removeItem(dailyReminderItem);
                    dailyReminderItem = null;
                }
                break;
            case -150:
                if (pushGcItem != null && ((Boolean) param)) {
                    removeItem(pushGcItem);
                    pushGcItem = null;
                }
                break;

        }
    }

    /**
     * Removes the first DAILY_REMINDER item in buyItems; the dailyReminderItem field is left as it
     * is.
     */
    public void removeDailyReminderItem() {
        if (buyItems == null) {
            return;
        }
        WardrobeBuyGCItem dailyReminder = null;
        for (WardrobeBuyGCItem wardrobeBuyGCItem : buyItems) {
            if (wardrobeBuyGCItem.getGoldCoinsPack() == GoldCoinsPack.DAILY_REMINDER) {
                dailyReminder = wardrobeBuyGCItem;
                break;
            }
        }
        if (dailyReminder == null) {
            return;
        }

        removeItem(dailyReminder);
    }

    /**
     * Redraws straight from prepareGcItems, without the OFFER-only redirect that doForwardAction
     * applies.
     */
    public void updateBuyItems() {
        wardrobeViewHelper.getBuyGCView().updateView(prepareGcItems());
    }

    public WardrobeViewHelper getWardrobeViewHelper() {
        return wardrobeViewHelper;
    }

    /**
     * Must be called before any action or event arrives; onAction and onEvent use the helper
     * without a null check.
     */
    public void setWardrobeViewHelper(WardrobeViewHelper wardrobeViewHelper) {
        this.wardrobeViewHelper = wardrobeViewHelper;
    }

}
