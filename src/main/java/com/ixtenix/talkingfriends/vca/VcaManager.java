/*
 * Keeps the gold-coin account and the set of owned add-on ids in memory, and applies every buy,
 * sell, seize, withdraw, grant, refund and adjustment to them. The bean properties eventBus and
 * storeInventory must be set before afterPropertiesSet, which creates the save helper. setup then
 * loads both objects once the store inventory is ready, from the VCA database first and otherwise
 * from the "balanceAndStock" shared preference. Each mutator records the balance, changes account
 * and stock, posts the result to the save helper's background thread, and fires a balance-change
 * event carrying the old and new balance. The mutators and hasEnoughGoldCoinsToBuy need isReady to
 * be true.
 */
package com.ixtenix.talkingfriends.vca;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.StoreInventory;
import com.ixtenix.talkingfriends.context.InitializingBean;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.task.TaskFeedback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class VcaManager implements InitializingBean {

    private final static String HASH_FAIL_RECEIPT_ADDONS = "UkVDRUlQVEhBU0gyMDI=";

    private final static String HASH_FAIL_RECEIPT_GRID = "UkVDRUlQVEhBU0gyMDM=";

    private static final String TAG = VcaManager.class.getName();

    private final Context context;

    private EventBus eventBus;

    private StoreInventory storeInventory;

    /**
     * Null until setup loads or creates it; the mutators and hasEnoughGoldCoinsToBuy read it
     * without a null check.
     */
    private VcaAccount account;

    /**
     * Owned add-on ids; null until setup, and handled together with account by setup and isReady.
     */
    private AddOnStock addOnStock;

    /**
     * Created in afterPropertiesSet, so every load, save and send needs that call to have run
     * first.
     */
    private VcaSaveStateHelper saveStateHelper;

    /**
     * True when setup found no stored account in either source and started from an empty one;
     * callers can clear it with setNewState.
     */
    private boolean newState;

    public VcaManager(Context context) {
        this.context = context;
    }

    @Override
    public void afterPropertiesSet() {
        saveStateHelper = new VcaSaveStateHelper(context);
        // Preconditions.checkNotNull throws NullPointerException, so a missing injection fails
        // here rather than on first use.
        Preconditions.checkNotNull(eventBus, "eventBus must not be null");
        Preconditions.checkNotNull(storeInventory, "storeInventory must not be null");
    }

    public void setup() {
        // Returns without loading while the inventory is not ready, so callers can call setup
        // again later.
        if (!storeInventory.isReady()) {
            return;
        }

        // Loads only while either object is missing, so repeat calls do nothing once both exist.
        // If only the stock is missing, the account is reloaded as well and replaces the in-memory
        // one.
        if (account == null || addOnStock == null) {
            account = loadAccount();
            if (account == null) {
                // Reached when the database has no account and the preference is absent or
                // unparsable.
                account = new VcaAccount();
                newState = true;
            }

            addOnStock = loadAddOnStock();
            // A missing stock just starts empty and does not set newState.
            if (addOnStock == null) {
                addOnStock = new AddOnStock();
            }
        }
    }

    public boolean hasBoughtGoldCoins() {
        // Returns false before setup instead of failing.
        return (account != null && account.getTotalPurchased() > 0);
    }

    /**
     * Unlike buyAddOnAtFullPrice, only the balance changes; the id is not added to the stock.
     * Nothing here checks funds; hasEnoughGoldCoinsToBuy is the check this class offers. Example:
     * balance 500 and price 120 give a transaction of -120 with balance 380, and an event of (380,
     * before 500).
     */
    public void buyConsumableAddOnAtFullPrice(AddOn addon) {
        // Read before the debit so the event can report both balances.
        int balanceBefore = account.getBalance();

        // Calculate and apply add-on purchase.
        final int debitPrice = addon.getPrice();
        account.debit(debitPrice);

        // Add change.
        VcaTransaction vcaTransaction = new VcaTransaction(addon.getId(), "addon-p", -debitPrice,
                account.getBalance());

        // Log event.
        FelisCore.getAnalytics()
                .logEvent(
                        new PurchaseAnalyticsEvent.AddonP(addon.getId(), -debitPrice,
                                account.getBalance()));

        // Save.
        saveStateHelper.postSaveStateChange(account, addOnStock, vcaTransaction);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    /**
     * Debits the price and adds the id to the stock. The transaction and analytics amount is
     * negative because coins leave the account.
     */
    public void buyAddOnAtFullPrice(AddOn addon) {
        int balanceBefore = account.getBalance();

        // Calculate and apply add-on purchase.
        final int debitPrice = addon.getPrice();
        account.debit(debitPrice);
        addOnStock.add(addon.getId());

        // Add change.
        VcaTransaction vcaTransaction = new VcaTransaction(addon.getId(), "addon-p", -debitPrice,
                account.getBalance());

        // Log event.
        FelisCore.getAnalytics()
                .logEvent(
                        new PurchaseAnalyticsEvent.AddonP(addon.getId(), -debitPrice,
                                account.getBalance()));

        // Save.
        saveStateHelper.postSaveStateChange(account, addOnStock, vcaTransaction);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    /**
     * Credits calculateReturnPrice instead of the full price and removes the id, recorded as
     * "addon-r" with a positive amount.
     */
    public void sellAddOnAtDiscountPrice(AddOn addon) {
        int balanceBefore = account.getBalance();

        // Calculate and apply add-on sale.
        final int returnPrice = addon.calculateReturnPrice();
        account.credit(returnPrice);
        addOnStock.remove(addon.getId());

        // Add change.
        VcaTransaction vcaTransaction = new VcaTransaction(addon.getId(), "addon-r", returnPrice,
                account.getBalance());

        // Log event.
        FelisCore.getAnalytics()
                .logEvent(
                        new PurchaseAnalyticsEvent.AddonR(addon.getId(), returnPrice,
                                account.getBalance()));

        // Save.
        saveStateHelper.postSaveStateChange(account, addOnStock, vcaTransaction);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    /**
     * Batch form of withdrawAddOnAtFullPrice: each add-on is credited at full price and removed.
     * Only one save and one event are made for the whole batch.
     */
    public void seizeAddOnsAtFullPrice(Collection<AddOn> addons) {
        // An empty collection returns before reading the balance, so no save and no event happen.
        if (addons.isEmpty()) {
            return;
        }
        // Example: balance 100 and add-ons priced 50 and 30 give per-item balances 150 then 180,
        // and one event of (180, before 100).
        int balanceBefore = account.getBalance();

        List<VcaTransaction> transactions = new ArrayList<>(addons.size());
        for (AddOn addon : addons) {
            // Calculate and apply add-on return.
            final int fullPrice = addon.getPrice();
            account.credit(fullPrice);
            addOnStock.remove(addon.getId());

            // Add change.
            VcaTransaction vcaTransaction = new VcaTransaction(addon.getId(), "addon-lf", fullPrice,
                    account.getBalance());

            // Log event.
            FelisCore.getAnalytics()
                    .logEvent(
                            new PurchaseAnalyticsEvent.AddonLF(addon.getId(), fullPrice,
                                    account.getBalance()));

            transactions.add(vcaTransaction);
        }

        // Save changes.
        saveStateHelper.postSaveStateChange(account, addOnStock);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    /**
     * Credits the full price back and removes the id, recorded as "addon-lf" like one item of
     * seizeAddOnsAtFullPrice, but with its own save and event.
     */
    public void withdrawAddOnAtFullPrice(AddOn addon) {
        int balanceBefore = account.getBalance();

        // Calculate and apply add-on return. Use full price.
        final int fullPrice = addon.getPrice();
        account.credit(fullPrice);
        addOnStock.remove(addon.getId());

        // Add change.
        VcaTransaction vcaTransaction = new VcaTransaction(addon.getId(), "addon-lf", fullPrice,
                account.getBalance());

        // Log event.
        FelisCore.getAnalytics()
                .logEvent(
                        new PurchaseAnalyticsEvent.AddonLF(addon.getId(), fullPrice,
                                account.getBalance()));

        // Save.
        saveStateHelper.postSaveStateChange(account, addOnStock, vcaTransaction);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    /**
     * Credits the coins and also calls purchased, which gotFreeGoldCoins does not. The transaction
     * type "gc" is shared by all coin methods; the sign of the amount tells them apart.
     */
    public void purchasedGoldCoins(String goldCoinsId, final int addedAmount) {
        Preconditions.hasText(goldCoinsId, "gcId must not be empty");

        int balanceBefore = account.getBalance();

        // Add change.
        account.credit(addedAmount);
        // Called after credit; the balance in the transaction is read only after both calls.
        account.purchased(addedAmount);

        // Create transaction
        VcaTransaction vcaTransaction = new VcaTransaction(goldCoinsId, "gc", addedAmount,
                account.getBalance());

        // Save
        saveStateHelper.postSaveStateChange(account, addOnStock, vcaTransaction);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    public void gotFreeGoldCoins(String goldCoinsId, final int addedAmount) {
        Preconditions.hasText(goldCoinsId, "gcId must not be empty");

        int balanceBefore = account.getBalance();

        // Only the balance changes; no purchase counter is touched.
        account.credit(addedAmount);

        // Create transaction
        VcaTransaction vcaTransaction = new VcaTransaction(goldCoinsId, "gc", addedAmount,
                account.getBalance());

        // Save
        saveStateHelper.postSaveStateChange(account, addOnStock, vcaTransaction);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    /**
     * The amount goes to credit unchanged and is recorded as given, so the caller chooses its
     * sign.
     */
    public void adjustGoldCoins(String goldCoinsId, final int adjustAmount) {
        Preconditions.hasText(goldCoinsId, "gcId must not be empty");

        int balanceBefore = account.getBalance();

        account.credit(adjustAmount);

        // Create transaction
        VcaTransaction vcaTransaction = new VcaTransaction(goldCoinsId, "gc", adjustAmount,
                account.getBalance());

        // Save
        saveStateHelper.postSaveStateChange(account, addOnStock, vcaTransaction);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    /**
     * Reverses a purchase: debits the amount, calls refunded, and records -amount.
     */
    public void refundedGoldCoins(String goldCoinsId, final int amount) {
        Preconditions.hasText(goldCoinsId, "gcId must not be empty");

        int balanceBefore = account.getBalance();

        account.debit(amount);
        account.refunded(amount);

        // Create transaction
        VcaTransaction vcaTransaction = new VcaTransaction(goldCoinsId, "gc", -amount,
                account.getBalance());

        // Save
        saveStateHelper.postSaveStateChange(account, addOnStock, vcaTransaction);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    /**
     * Like refundedGoldCoins without the refunded call, so only the balance drops.
     */
    public void takeAwayFreeGoldCoins(String goldCoinsId, int amount) {
        Preconditions.hasText(goldCoinsId, "gcId must not be empty");

        int balanceBefore = account.getBalance();

        account.debit(amount);

        // Create transaction
        VcaTransaction vcaTransaction = new VcaTransaction(goldCoinsId, "gc", -amount,
                account.getBalance());

        // Save
        saveStateHelper.postSaveStateChange(account, addOnStock, vcaTransaction);

        // Fire event.
        fireBalanceChangeEvent(balanceBefore);
    }

    private void fireBalanceChangeEvent(int balanceBefore) {
        // The constructor takes the current balance first and the earlier balance second.
        VcaBalanceChangeEvent event = new VcaBalanceChangeEvent(account.getBalance(),
                balanceBefore);
        eventBus.fireEvent(-400, event);
    }

    public boolean hasEnoughGoldCoinsToBuy(AddOn addon) {
        // Uses getPrice, the same price both buy methods debit, so a true result matches the
        // amount a later buy takes.
        return account.canDebit(addon.getPrice());
    }

    /*
    * Local loading methods.
    */

    private VcaAccount loadAccount() {
        // Reads the database with hash checking; returns null when neither source yields an
        // account, which makes setup create a fresh one.
        VcaAccount account;

        // Load balance data from VCA database.
        Pair<VcaAccount, Boolean> accountPair = saveStateHelper.loadAccount(true);
        // A null pair means the database has no account stored.
        if (accountPair == null) {
            // Fallback: load data from GRID.
            Logger.debug(TAG, "Parsing VCA account from GRID");
            SharedPreferences sp = context.getSharedPreferences("prefs",
                    Context.MODE_PRIVATE);
            // The same key loadAddOnStock reads: one JSON object holds both balance and stock.
            String balanceSerialized = sp.getString("balanceAndStock", null);
            if (balanceSerialized == null) {
                Logger.debug(TAG, "No VCA account in GRID");
                return null;
            }
            try {
                JSONObject balanceJson = new JSONObject(balanceSerialized);
                int gcBalance = balanceJson.getInt("gcBalance");
                int gcTotalPurchased = balanceJson.getInt("gcTotalPurchased");
                boolean fbLikeRewarded = balanceJson.getBoolean("fbLikeRewarded");
                boolean pushRewarded = balanceJson.getBoolean("pushRewarded");
                // The only optional key, false when absent. A missing required key throws, which
                // is caught below and yields null.
                boolean twitterFollowRewarded = balanceJson.has("twitterFollowRewarded") && balanceJson
                        .getBoolean("twitterFollowRewarded");
                account = new VcaAccount(gcBalance, gcTotalPurchased, fbLikeRewarded, pushRewarded,
                        twitterFollowRewarded);
            } catch (Exception e) {
                Logger.error(TAG, "Cannot unmarshall balance " + balanceSerialized, e);
                return null;
            }
        } else {
            account = accountPair.first;
            // second is the hash check result; on a mismatch the loaded account is still used, and
            // only an error is logged.
            if (!accountPair.second) {
                Logger.error(TAG, "VCA account hash mismatch");
            }
        }

        if (TalkingFriendsApplication.isInDebugMode()) {
            Logger.debug(TAG, account.toString());
        }

        return account;
    }

    /**
     * Same flow as loadAccount for the stock: database with hash check, then the shared
     * "balanceAndStock" JSON, then null.
     */
    private AddOnStock loadAddOnStock() {
        AddOnStock addOnStock;

        // Load add-on stock from VCA database.
        Pair<AddOnStock, Boolean> addOnStockPair = saveStateHelper.loadAddOnStock(true);
        if (addOnStockPair == null) {
            // Fallback: load data from GRID.
            Logger.debug(TAG, "Parsing add-on stock from GRID");
            SharedPreferences sp = context.getSharedPreferences("prefs",
                    Context.MODE_PRIVATE);
            String addOnStockSerialized = sp.getString("balanceAndStock", null);
            if (addOnStockSerialized == null) {
                Logger.debug(TAG, "No add-on stock in GRID");
                return null;
            }
            try {
                JSONObject stockJson = new JSONObject(addOnStockSerialized);
                String[] purchasedIds = RESTClient
                        .JSONArrayOrStringToStringArray(stockJson, "addOnStock", false);

                addOnStock = new AddOnStock(purchasedIds);
            } catch (Exception e) {
                Logger.error(TAG, "Cannot unmarshall add-on stock " + addOnStockSerialized, e);
                return null;
            }
        } else {
            addOnStock = addOnStockPair.first;
            // A hash mismatch is only logged; the stock is still returned.
            if (!addOnStockPair.second) {
                Logger.error(TAG, "Add-on stock hash mismatch");
            }
        }

        if (TalkingFriendsApplication.isInDebugMode()) {
            Logger.debug(TAG, addOnStock.toString());
        }

        return addOnStock;
    }

    /**
     * The update send reads state from the database on the helper's thread. Saves posted earlier
     * run first, so the upload includes them.
     */
    public void sendStateToBackend() {
        saveStateHelper.postSendUpdateState();
    }

    public void sendAdjustedStateToBackend(TaskFeedback<Void> handlerTaskFeedbackWrapper) {
        // Posted before the send on the same queue, so the adjusted upload reads exactly this
        // in-memory state.
        saveStateHelper.postSaveState(account, addOnStock);
        saveStateHelper.postSendAdjustedState(handlerTaskFeedbackWrapper);
    }

    public boolean isReady() {
        // True only after setup has filled both objects.
        return (account != null && addOnStock != null);
    }

    /*
    * Bean accessor methods.
    */

    public VcaAccount getAccount() {
        return account;
    }

    public void setNewState(boolean newState) {
        this.newState = newState;
    }

    public boolean isNewState() {
        return newState;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public StoreInventory getStoreInventory() {
        return storeInventory;
    }

    public void setStoreInventory(StoreInventory storeInventory) {
        this.storeInventory = storeInventory;
    }

    public AddOnStock getAddOnStock() {
        return addOnStock;
    }

}
