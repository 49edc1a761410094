/*
 * Keeps the catalogue of add-ons and their categories, and moves each add-on through its
 * lifecycle: not bought, bought, installing, ready, enabled and back. afterPropertiesSet checks
 * the injected collaborators and creates the collections. setupAddOns then loads the catalogue,
 * running init on the first accepted load and merge on later ones. Purchases, sales and seizures
 * are passed to vcaManager, and file installs and deletes go through addOnDownloader. Each state
 * change is announced on eventBus with the add-on's previous state. The ordered list of enabled
 * add-ons is capped by the store inventory's limit and stored as comma-separated ids in shared
 * preferences, written on the QueueDispatcher.
 */
package com.ixtenix.talkingfriends.addon;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.ixtenix.felis.billing.api.FelisBilling;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.QueueDispatcher;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.context.InitializingBean;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.net.AddOnDownloader;
import com.ixtenix.talkingfriends.net.AddOnDownloaderInterface;
import com.ixtenix.talkingfriends.net.AddOnDownloaderQueueItem;
import com.ixtenix.talkingfriends.vca.AddOnStock;
import com.ixtenix.talkingfriends.vca.VcaManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * The maps, the bought set and the enabled list all hold the same AddOn objects, so a state set on
 * one object is seen through every collection.
 */
public class AddOnManager implements InitializingBean {

    private static final String TAG = AddOnManager.class.getName();

    /**
     * Key for the comma-separated enabled ids in the private "prefs" file. init reads it and
     * saveEnabledAddOns writes it.
     */
    private static final String PREF_ENABLED_ADD_ONS = "addOns.enabled";

    private final Context context;
    private EventBus eventBus;
    private VcaManager vcaManager;
    private StoreInventory storeInventory;
    private AddOnDownloader addOnDownloader;
    private AddOnImageDownloader addOnImageDownloader;

    /**
     * An install progress event is fired only when strictly more than this many milliseconds have
     * passed since the previous event of the same install. The default is one second.
     */
    private long minMillisBeforeNextInstallProgressUpdate = 1000L;

    private final FelisBilling felisBilling  = FelisBilling.INSTANCE;

    /**
     * Maps keyed by id, in load order. Both stay null until init accepts a non-empty load, which
     * is what isReady tests.
     */
    private LinkedHashMap<String, AddOnCategory> addOnCategories;
    /**
     * Every bought add-on gets this category in its own category map under the key myitems. It
     * loses the entry when it is sold, seized or withdrawn.
     */
    private AddOnCategory myItemsCategory;
    private LinkedHashMap<String, AddOn> addOns;
    /**
     * Bought add-ons in insertion order. seizeAddOns walks them in this order.
     */
    private LinkedHashSet<AddOn> boughtAddOns;
    /**
     * Enabled add-ons, oldest first. New ones are appended, so disableTooManyAddOns removes from
     * the front. Every member must be in state ENABLED, and both disable helpers check this.
     */
    protected LinkedList<AddOn> enabledAddOns;
    /**
     * Ids whose files are being deleted on a background thread. The set is guarded by
     * synchronizing on itself, because that thread removes entries.
     */
    private final Set<String> deleteInProgress = new HashSet<String>();

    /**
     * The last write task posted by saveEnabledAddOns. It is kept so the next save can pass it to
     * removeCallbacks before posting a new one.
     */
    private Runnable enabledAddOnsSaver;

    public AddOnManager(final Context context) {
        this.context = context;
    }

    /**
     * Must run after the setters and before setupAddOns or any other use. A missing collaborator
     * fails fast with a NullPointerException that names it. The image downloader is built here
     * because it needs storeInventory, which is only set after construction.
     */
    @Override public void afterPropertiesSet() {
        Preconditions.checkNotNull(context, "context must not be null");
        Preconditions.checkNotNull(eventBus, "eventBus must not be null");
        Preconditions.checkNotNull(vcaManager, "vcaManager must not be null");
        Preconditions.checkNotNull(addOnDownloader, "addOnDownloader must not be null");
        Preconditions.checkNotNull(storeInventory, "storeInventory must not be null");

        addOnImageDownloader = new AddOnImageDownloader(context, storeInventory);

        boughtAddOns = new LinkedHashSet<AddOn>();
        enabledAddOns = new LinkedList<AddOn>();
    }

    /**
     * Returns quietly until the store inventory is ready, so callers may invoke it repeatedly.
     * Each call parses the catalogue again. Until init has accepted a load, each call tries init;
     * after that, later calls merge into the live catalogue and keep the AddOn objects that other
     * collections hold.
     */
    public void setupAddOns() {

        if (!storeInventory.isReady()) {
            return;
        }

        LinkedHashMap<String, AddOnCategory> addOnCategories = AddOnUnmarshaller.unmarshallCategories(context);
        LinkedHashMap<String, AddOn> addOns = AddOnUnmarshaller.unmarshallAddOns(context, addOnCategories);

        if ((this.addOnCategories != null) && (this.addOns != null)) {
            merge(addOnCategories, addOns);
        } else {
            init(addOnCategories, addOns);
        }
    }

    /**
     * Builds the live state from scratch in a fixed order. The bought set and the saved enabled
     * list are both filled before the per-add-on loop. This lets the loop set ENABLED and also
     * drop enabled entries that are no longer valid.
     */
    private void init(final LinkedHashMap<String, AddOnCategory> addOnCategories, final LinkedHashMap<String, AddOn> addOns) {

        // A missing or empty load is ignored and no field changes. isReady stays false, and the
        // next setupAddOns call tries init again.
        if ((addOnCategories == null) || (addOns == null) || addOnCategories.isEmpty() || addOns.isEmpty()) {
            return;
        }

        Logger.debug(TAG, "Initializing add-ons...");

        LinkedHashSet<String> withdrawns = AddOnUnmarshaller.unmarshallWithdrawns(context);

        this.addOnCategories = addOnCategories;
        this.addOns = addOns;

        // The myitems category is required. A catalogue without it throws NullPointerException
        // here, after both maps have already been stored.
        myItemsCategory = addOnCategories.get("myitems");
        Preconditions.checkNotNull(myItemsCategory, "No My items category");

        for (AddOnCategory addOnCategory : this.addOnCategories.values()) {
            addOnImageDownloader.checkAndDownload(addOnCategory);
        }

        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // The stock lists purchased ids. Ids the catalogue does not know are skipped.
        AddOnStock stock = vcaManager.getAddOnStock();
        Preconditions.checkNotNull(stock, "stock must not be null. VcaManager must be inited before this");
        for (String addOnId : stock) {
            AddOn addOn = this.addOns.get(addOnId);
            if (addOn == null) {
                continue;
            }

            boughtAddOns.add(addOn);
            addOn.getCategoryMap().put("myitems", myItemsCategory);
        }

        // Ids are read in enable order; Spring's parser returns no ids when the preference is
        // absent. Unknown ids are not added, so the save at the end writes the preference without
        // them.
        for (String addOnId : StringUtils.commaDelimitedListToStringArray(prefs.getString(PREF_ENABLED_ADD_ONS, null))) {
            AddOn addOn = this.addOns.get(addOnId);
            if (addOn != null) {
                enabledAddOns.add(addOn);
            }
        }

        // Derives each state from three inputs: bought, withdrawn and install status on disk.
        // Example: a bought add-on in the saved enabled list that reports INSTALLED becomes
        // ENABLED. If it reports INSTALLED_BUT_UPDATABLE instead, it becomes TO_UPDATE and leaves
        // the enabled list.
        for (AddOn addOn : this.addOns.values()) {
            boolean bought = boughtAddOns.contains(addOn);
            boolean withdrawn = withdrawns != null && withdrawns.contains(addOn.getId());

            // A withdrawn add-on that was bought loses its purchase, its myitems entry and its
            // enabled slot, and is handed to vcaManager. A withdrawn add-on that was not bought is
            // left untouched and gets no image download.
            if (withdrawn) {
                if (bought) {
                    addOn.setState(AddOn.State.NOT_BOUGHT);
                    boughtAddOns.remove(addOn);
                    enabledAddOns.remove(addOn);
                    addOn.getCategoryMap().remove("myitems");
                    vcaManager.withdrawAddOnAtFullPrice(addOn);
                    Logger.info(TAG, "Add-on %s withdrawn", addOn.getId());
                }
            } else {
                // Not withdrawn...
                if (bought) {
                    AddOnDownloader.State state = addOnDownloader.isAddOnInstalled(addOn);
                    switch (state) {
                        case NOT_INSTALLED:
                            addOn.setState(AddOn.State.BOUGHT_NOT_INSTALLED);
                            if (enabledAddOns.remove(addOn)) {
                                Logger.debug(TAG, "Add-on %s not installed anymore; disabled", addOn.getId());
                            }
                            break;
                        case INSTALLED:
                            addOn.setState(enabledAddOns.contains(addOn) ? AddOn.State.ENABLED : AddOn.State.READY);
                            break;
                        case INSTALLED_BUT_UPDATABLE:
                            addOn.setState(AddOn.State.TO_UPDATE);
                            if (enabledAddOns.remove(addOn)) {
                                Logger.debug(TAG, "Add-on %s must be updated; disabled", addOn.getId());
                            }
                            break;
                        default:
                            throw new IllegalStateException("Unkown install state " + state + " of add-on " + addOn);
                    }
                } else {
                    // Not bought
                    addOn.setState(AddOn.State.NOT_BOUGHT);
                    if (enabledAddOns.remove(addOn)) {
                        Logger.debug(TAG, "Add-on %s not bought anymore; disabled", addOn.getId());
                    }
                }

                addOnImageDownloader.checkAndDownload(addOn);
            }
        }

        Logger.debug(TAG, "Got %s bought add-ons", boughtAddOns.size());
        Logger.debug(TAG, "Got %s enabled add-ons", enabledAddOns.size());

        // The limit is applied after the states are settled, and the save then stores the cleaned
        // list. The returned events are ignored here; init fires no change events.
        disableTooManyAddOns();
        saveEnabledAddOns();

        Logger.debug(TAG, "Add-ons initialized");
    }

    /**
     * Updates the live catalogue in place from a fresh load. Categories are replaced by the new
     * objects, but only for ids already known. Existing add-ons keep their objects and have
     * changed fields copied onto them, so references in boughtAddOns, enabledAddOns and held by
     * listeners stay valid. Add-ons missing from the new load are left as they are.
     */
    private void merge(final LinkedHashMap<String, AddOnCategory> addOnCategories, final LinkedHashMap<String, AddOn> addOns) {

        if ((addOnCategories == null) || (addOns == null) || addOnCategories.isEmpty() || addOns.isEmpty()) {
            return;
        }

        Logger.debug(TAG, "Merging add-on categories");

        for (AddOnCategory addOnCategory : addOnCategories.values()) {
            AddOnCategory oldCategory = this.addOnCategories.get(addOnCategory.getId());
            if (oldCategory == null) {
                Logger.error(TAG, "New category during merge, don't know what to do with it: " + addOnCategory.getId());
                continue;
            }

            this.addOnCategories.put(addOnCategory.getId(), addOnCategory);

            // The icon is fetched again only when its URL changed.
            if (!addOnCategory.getIconUrl().equals(oldCategory.getIconUrl())) {
                addOnImageDownloader.checkAndDownload(addOnCategory);
            }
        }

        Logger.debug(TAG, "Merging add-ons");

        List<AddOnChangeEvent> changes = new LinkedList<AddOnChangeEvent>();

        for (AddOn addOn : addOns.values()) {
            AddOn oldAddOn = this.addOns.get(addOn.getId());
            // A new add-on starts as NOT_BOUGHT. It is announced with its own ADDONS_ADDED event
            // and is not put in the change list.
            if (oldAddOn == null) {
                addOn.setState(AddOn.State.NOT_BOUGHT);
                this.addOns.put(addOn.getId(), addOn);
                addOnImageDownloader.checkAndDownload(addOn);
                Logger.debug(TAG, "New add-on %s added", addOn.getId());
                eventBus.fireEvent(CommonEvents.ADDONS_ADDED, addOn);
                continue;
            }

            boolean changed = false;

            // Each field is compared and copied on its own, and changed records whether any
            // differed. Folder, URLs and description use equals, price is compared by value, and
            // the iap price is compared null-safely.
            if (!oldAddOn.getAnimationFolder().equals(addOn.getAnimationFolder())) {
                oldAddOn.setAnimationFolder(addOn.getAnimationFolder());
                changed = true;
            }

            if (!oldAddOn.getAnimationUrls().equals(addOn.getAnimationUrls())) {
                oldAddOn.setAnimationUrls(addOn.getAnimationUrls());
                changed = true;
            }

            if (!oldAddOn.getDescription().equals(addOn.getDescription())) {
                oldAddOn.setDescription(addOn.getDescription());
                changed = true;
            }

            if (oldAddOn.getPrice() != addOn.getPrice()) {
                oldAddOn.setPrice(addOn.getPrice());
                changed = true;
            }

            if (!ObjectUtils.nullSafeEquals(oldAddOn.getIapPrice(), addOn.getIapPrice())) {
                oldAddOn.setIapPrice(addOn.getIapPrice());
                changed = true;
            }

            // Only a changed add-on in state READY or ENABLED is checked on disk again. Only the
            // result INSTALLED_BUT_UPDATABLE has an effect: the add-on becomes TO_UPDATE, leaves
            // the enabled list and gets a change event. Add-ons in other states keep their state.
            if (changed) {
                AddOn.State oldState = oldAddOn.getState();

                switch (oldAddOn.getState()) {
                    case NOT_BOUGHT:
                    case PENDING_PURCHASE:
                    case PURCHASE_ERROR:
                    case BOUGHT_NOT_INSTALLED:
                    case INSTALL_ERROR:
                    case TO_UPDATE:
                    case PENDING_INSTALL:
                    case DOWNLOADING:
                    case EXTRACTING:
                        break;
                    case READY:
                    case ENABLED:
                        AddOnDownloader.State downloaderState = addOnDownloader.isAddOnInstalled(oldAddOn);
                        if (downloaderState == AddOnDownloader.State.INSTALLED_BUT_UPDATABLE) {
                            oldAddOn.setState(AddOn.State.TO_UPDATE);

                            if (enabledAddOns.remove(oldAddOn)) {
                                Logger.debug(TAG, "Add-on %s must be updated; disabled", oldAddOn.getId());
                            }

                            Logger.debug(TAG, "Add-on %s is for update", oldAddOn.getId());

                            changes.add(new AddOnChangeEvent(oldAddOn, oldState));

                            if (!oldAddOn.getCategoryMap().containsKey("drinks")) {
                                // Download image for add-ons to update, but not for drinks
                                addOnImageDownloader.checkAndDownload(oldAddOn);
                            }
                        }
                        break;
                    default:
                        // A state not listed in the cases above fails here.
                        throw new IllegalStateException("Unkown state " + oldState + " of add-on " + oldAddOn);
                }
            }
        }

        // The limit is applied again and its disable events are added to the list. The preference
        // is rewritten and one ADDONS_CHANGED event is fired only when that list is not empty.
        changes.addAll(disableTooManyAddOns());

        if (!changes.isEmpty()) {
            saveEnabledAddOns();
            eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, changes);
        }
    }

    /**
     * Stores the enabled ids asynchronously. The ids are copied now, so later changes to
     * enabledAddOns do not alter what the posted task writes. Example: enabled add-ons a then b
     * are stored as the string a,b. SharedPreferences.apply commits the write in the background.
     */
    private void saveEnabledAddOns() {

        final List<String> ids = new ArrayList<String>(enabledAddOns.size());
        for (AddOn addOn : enabledAddOns) {
            ids.add(addOn.getId());
        }

        if (enabledAddOnsSaver != null) {
            QueueDispatcher.getInstance().removeCallbacks(enabledAddOnsSaver);
        }

        enabledAddOnsSaver = new Runnable() {
            @Override public void run() {
                SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putString(PREF_ENABLED_ADD_ONS, StringUtils.collectionToCommaDelimitedString(ids));
                prefsEditor.apply();
            }
        };

        QueueDispatcher.getInstance().post(enabledAddOnsSaver);
    }

    /**
     * Records a full-price purchase and reports it. Add-ons in the drinks category may be bought
     * again; any other already bought add-on fails with IllegalStateException. If the add-on's id
     * is still being deleted, canInstall resets it and the purchase stops. Otherwise the new state
     * follows the files on disk, so a re-bought add-on whose files remain becomes READY at once.
     */
    public void buyAddOn(final AddOn bought) {
        Preconditions.checkState(
                !bought.getState().isBought() || bought.getCategoryMap().containsKey("drinks"),
                "Add-on is already bought: %s",
                bought
        );

        if (!canInstall(bought)) {
            return;
        }

        AddOn.State oldState = bought.getState();

        AddOnDownloader.State state = addOnDownloader.isAddOnInstalled(bought);
        switch (state) {
            case NOT_INSTALLED:
                bought.setState(AddOn.State.BOUGHT_NOT_INSTALLED);
                break;
            case INSTALLED:
                bought.setState(AddOn.State.READY);
                break;
            case INSTALLED_BUT_UPDATABLE:
                bought.setState(AddOn.State.TO_UPDATE);
                break;
            default:
                throw new IllegalStateException("Unkown install state " + state + " of add-on " + bought);
        }

        // The put into the category map runs inside the check, so it must be kept if the check is
        // changed. A previous myitems entry is allowed only for drinks.
        boughtAddOns.add(bought);
        Preconditions.checkState(
                bought.getCategoryMap().put("myitems", myItemsCategory) == null || bought.getCategoryMap().containsKey("drinks"),
                "Add-on is already in My items category: %s",
                bought
        );
        vcaManager.buyAddOnAtFullPrice(bought);

        Logger.debug(TAG, "Add-on %s bought; installed=%s", bought.getId(), state);

        AddOnChangeEvent event = new AddOnChangeEvent(bought, oldState);
        eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));
    }

    /**
     * Uses the same state mapping as buyAddOn but charges through the consumable purchase. It
     * skips the delete check, the bought set and the myitems category.
     */
    public void buyConsumableAddOn(final AddOn bought) {
        Preconditions.checkState(
                !bought.getState().isBought() || bought.getCategoryMap().containsKey("drinks"),
                "Add-on is already bought: %s",
                bought
        );

        AddOn.State oldState = bought.getState();

        AddOnDownloader.State state = addOnDownloader.isAddOnInstalled(bought);
        switch (state) {
            case NOT_INSTALLED:
                bought.setState(AddOn.State.BOUGHT_NOT_INSTALLED);
                break;
            case INSTALLED:
                bought.setState(AddOn.State.READY);
                break;
            case INSTALLED_BUT_UPDATABLE:
                bought.setState(AddOn.State.TO_UPDATE);
                break;
            default:
                throw new IllegalStateException("Unkown install state " + state + " of add-on " + bought);
        }

        vcaManager.buyConsumableAddOnAtFullPrice(bought);

        Logger.debug(TAG, "Add-on " + bought.getId() + " bought; installed=" + state);

        AddOnChangeEvent event = new AddOnChangeEvent(bought, oldState);
        eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));
    }

    /**
     * Reverses a purchase; the add-on must be bought and not installing. An ENABLED add-on is
     * first disabled through disableAddOnInternal, which also saves the enabled list but fires
     * nothing. Listeners therefore get one event from the old state to NOT_BOUGHT. Unlike
     * seizeAddOn, this does not delete the files.
     */
    public void sellAddOn(final AddOn sold) {
        Preconditions.checkState(sold.getState().isBought() && !sold.getState().isInstalling(), "Add-on is NOT bought yet or is installing: %s",
                sold);

        AddOn.State oldState = sold.getState();

        // First disable
        if (oldState == AddOn.State.ENABLED) {
            disableAddOnInternal(sold);
        }

        sold.setState(AddOn.State.NOT_BOUGHT);
        boughtAddOns.remove(sold);
        // The removal runs inside the check. If myitems is missing, this throws after the state
        // and the bought entry have already changed.
        Preconditions.checkState(
                sold.getCategoryMap().remove("myitems") != null,
                "Add-on was NOT in My items category: %s",
                sold
        );
        vcaManager.sellAddOnAtDiscountPrice(sold);

        Logger.debug(TAG, "Add-on " + sold.getId() + " sold");

        AddOnChangeEvent event = new AddOnChangeEvent(sold, oldState);
        eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));
    }

    private AddOn findAddOnByIapId(String iapId) {
        for (AddOn addOn : addOns.values()) {
            if (addOn.getIapId() != null && iapId.equals(addOn.getIapId())) {
                return addOn;
            }
        }
        return null;
    }

    /**
     * Takes back bought add-ons in insertion order until their prices add up to at least wantedSum
     * or the set runs out. Free and installing add-ons are skipped. Example: wanted 10 with prices
     * 4, 0, 5, 3 seizes 4, 5 and 3 for a total of 12. With wantedSum 0 or less the first eligible
     * add-on is still seized, since the sum is checked after each seizure.
     */
    public void seizeAddOns(int wantedSum) {

        if (boughtAddOns.isEmpty()) {
            return;
        }

        int seizedSum = 0;
        List<AddOn> seized = new LinkedList<AddOn>();
        List<AddOnChangeEvent> events = new LinkedList<AddOnChangeEvent>();

        // seizeAddOn removes from boughtAddOns, so the loop walks a copy; iterating the set itself
        // would throw ConcurrentModificationException.
        for (AddOn bought : new ArrayList<AddOn>(boughtAddOns)) { // copy list now!
            if (bought.getPrice() <= 0 || bought.getState().isInstalling()) {
                continue;
            }

            AddOnChangeEvent event = seizeAddOn(bought);
            seized.add(bought);
            events.add(event);

            seizedSum += bought.getPrice();
            if (seizedSum >= wantedSum) {
                break;
            }
        }

        if (seized.isEmpty()) {
            return;
        }

        // Saved once for the whole batch, since seizeAddOn changes only the in-memory list.
        // vcaManager gets all seized add-ons in one call, and listeners get one event list.
        saveEnabledAddOns();

        vcaManager.seizeAddOnsAtFullPrice(seized);

        eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, events);
    }

    /**
     * Strips one add-on but neither saves nor fires events; the caller does both. It disables
     * inline without saving. It also starts deleting the add-on's files in the background, so a
     * quick rebuy is blocked by canInstall until that finishes.
     */
    private AddOnChangeEvent seizeAddOn(AddOn seized) {
        Preconditions.checkState(
                seized.getState().isBought() && !seized.getState().isInstalling(),
                "Add-on is NOT bought yet or is installing: %s",
                seized
        );

        AddOn.State oldState = seized.getState();

        // First disable
        if (oldState == AddOn.State.ENABLED) {
            seized.setState(AddOn.State.READY);
            enabledAddOns.remove(seized);
            Logger.debug(TAG, "Add-on " + seized.getId() + " disabled; seized");
        }

        seized.setState(AddOn.State.NOT_BOUGHT);
        boughtAddOns.remove(seized);
        deleteAddOn(seized);

        Preconditions.checkState(
                seized.getCategoryMap().remove("myitems") != null,
                "Add-on was NOT in My items category: %s",
                seized
        );

        Logger.debug(TAG, "Add-on " + seized.getId() + " seized");

        return new AddOnChangeEvent(seized, oldState);
    }

    /**
     * Disables conflicting add-ons by default.
     */
    public List<AddOnChangeEvent> enableAddOn(final AddOn enabled) {
        return enableAddOn(enabled, true);
    }

    /**
     * Enables a READY add-on. When asked, conflicting add-ons are disabled first. The add-on is
     * then appended to the end of the enabled list and the count limit is applied, which drops the
     * oldest entries. The fired event list holds every side change plus this add-on's own change
     * from READY. The returned list holds only the side changes.
     */
    public List<AddOnChangeEvent> enableAddOn(final AddOn enabled, boolean disableConflictAddOns) {
        Preconditions.checkState(enabled.getState() == AddOn.State.READY, "Add-on is NOT ready: %s %s ", enabled, enabled.getState());

        List<AddOnChangeEvent> changes = disableConflictAddOns ? disableConflictAddOns(enabled) : new LinkedList<AddOnChangeEvent>();

        enabled.setState(AddOn.State.ENABLED);
        enabledAddOns.add(enabled);

        changes.addAll(disableTooManyAddOns());

        saveEnabledAddOns();

        Logger.debug(TAG, "Add-on " + enabled.getId() + " enabled");

        List<AddOnChangeEvent> events = new ArrayList<AddOnChangeEvent>(changes.size() + 1);
        events.addAll(changes);
        events.add(new AddOnChangeEvent(enabled, AddOn.State.READY));
        eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, events);

        return changes;
    }

    /**
     * @param enabled
     * @return Change events of enabled add-ons that have been disabled because of conflicts
     */
    protected List<AddOnChangeEvent> disableConflictAddOns(final AddOn enabled) {
        // Two add-ons conflict when they share at least one conflict class. Example: enabling one
        // with {hat} disables an enabled one with {hat, glasses}. The break stops after the first
        // shared class, so no add-on is removed twice. Removal goes through the iterator so the
        // list can change while it is walked.
        Iterator<AddOn> iterator = enabledAddOns.iterator();
        List<AddOnChangeEvent> changes = new LinkedList<AddOnChangeEvent>();

        while (iterator.hasNext()) {
            final AddOn current = iterator.next();
            Preconditions.checkState(current.getState() == AddOn.State.ENABLED, "Add-on not enabled: %s", current);
            for (String conflictClass : current.getConflictClasses()) {
                if (enabled.getConflictClasses().contains(conflictClass)) {
                    current.setState(AddOn.State.READY);
                    iterator.remove();
                    Logger.debug(TAG, "Add-on " + current.getId() + " disabled due to conflict with " + enabled.getId());
                    changes.add(new AddOnChangeEvent(current, AddOn.State.ENABLED));
                    break;
                }
            }
        }
        return changes;
    }

    /**
     * Disables the add-on, then fires a single event from ENABLED.
     */
    public void disableAddOn(final AddOn disabled) {
        disableAddOnInternal(disabled);

        AddOnChangeEvent event = new AddOnChangeEvent(disabled, AddOn.State.ENABLED);
        eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));
    }

    /**
     * Requires state ENABLED. It sets READY, removes the add-on from the list and saves, but fires
     * no event, so callers such as sellAddOn report the change themselves.
     */
    private void disableAddOnInternal(final AddOn disabled) {
        Preconditions.checkState(disabled.getState() == AddOn.State.ENABLED, "Add-on is NOT enabled yet: %s", disabled);

        disabled.setState(AddOn.State.READY);
        enabledAddOns.remove(disabled);

        saveEnabledAddOns();

        Logger.debug(TAG, "Add-on " + disabled.getId() + " disabled");
    }

    /**
     * Disables too many add-ons, if any.
     *
     * @return Disabled add-ons, if any
     */
    protected List<AddOnChangeEvent> disableTooManyAddOns() {

        // A limit of zero or less disables every enabled add-on. Otherwise only the excess is
        // removed, from the front, where the oldest entries are. Example: limit 3 with 5 enabled
        // gives diff 2, so the first two return to READY and two events are returned. Saving is
        // left to the caller.
        final int maxNum = storeInventory.getAddOnNumberLimit();
        int diff = enabledAddOns.size() - maxNum;
        if (maxNum <= 0) {
            diff = enabledAddOns.size();
        }

        if (diff <= 0) {
            return Collections.emptyList();
        }

        Logger.debug(TAG, "Disabling " + diff + " too many add-ons (max=" + maxNum + ")");

        List<AddOnChangeEvent> changes = new ArrayList<AddOnChangeEvent>(diff);
        for (int i = 0; i < diff; i++) {
            AddOn disabled = enabledAddOns.removeFirst();
            Preconditions.checkState(disabled.getState() == AddOn.State.ENABLED, "Add-on is NOT enabled: %s", disabled);

            disabled.setState(AddOn.State.READY);
            Logger.debug(TAG, "Add-on " + disabled.getId() + " disabled due to max number limit: " + maxNum);
            changes.add(new AddOnChangeEvent(disabled, AddOn.State.ENABLED));
        }

        return changes;
    }

    /**
     * Accepts only TO_UPDATE add-ons, then runs the same flow as a fresh install.
     */
    public void updateAddOn(final AddOn toUpdate) {
        Preconditions.checkState(toUpdate.getState() == AddOn.State.TO_UPDATE, "Add-on is NOT ready to update: %s", toUpdate);
        installAddOn(toUpdate);
    }

    /**
     * Blocks an install while the add-on's files are still being deleted. It shows
     * R.string.recycle_in_progress as a short Toast, resets the add-on to NOT_BOUGHT and posts a
     * change event. The lock keeps deleteAddOn's thread from removing the id during the check.
     */
    private boolean canInstall(AddOn addOn) {
        synchronized (deleteInProgress) {
            if (deleteInProgress.contains(addOn.getId())) {
                Context context = TalkingFriendsApplication.getMainActivity();
                Toast.makeText(context, R.string.recycle_in_progress, Toast.LENGTH_SHORT).show();
                AddOn.State state = addOn.getState();
                addOn.setState(AddOn.State.NOT_BOUGHT);
                AddOnChangeEvent e = new AddOnChangeEvent(addOn, state);
                getEventBus().postEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(e));
                return false;
            }
            return true;
        }
    }

    /**
     * Queues a download and install. The state becomes PENDING_INSTALL at once and an event is
     * fired; after that, the callback drives the lifecycle. Each call builds its own callback, so
     * progress throttling is kept per install.
     */
    public void installAddOn(final AddOn addOn) {
        Preconditions.checkState(addOn.getState().isReadyToInstall(), "Add-on is NOT ready to install: %s", addOn);

        AddOnDownloaderInterface callback = new AddOnDownloaderInterface() {

            private long lastEventFiredMs;

            // Sets DOWNLOADING with progress 0 and starts the throttle clock for onProgressChange.
            @Override public void onStarted() {
                Logger.debug(TAG, "Add-on " + addOn.getId() + " started installing");

                AddOn.State oldState = addOn.getState();
                addOn.setState(AddOn.State.DOWNLOADING);
                addOn.setInstallProgress(0); // make sure install progress is set to 0

                AddOnChangeEvent event = new AddOnChangeEvent(addOn, oldState);
                eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));

                lastEventFiredMs = System.currentTimeMillis();
            }

            // Stores state and progress on every call but fires an event only when more than the
            // throttle time has passed. Example with the default 1000 ms and a start at 0: a
            // progress at 400 ms is stored silently. A progress at 1200 ms fires an event and
            // moves the clock to 1200.
            @Override public void onProgressChange(int progress, boolean extracting) {
                AddOn.State oldState = addOn.getState();
                addOn.setState(extracting ? AddOn.State.EXTRACTING : AddOn.State.DOWNLOADING);
                addOn.setInstallProgress(progress);

                long now = System.currentTimeMillis();
                if ((now - lastEventFiredMs) > getMinMillisBeforeNextInstallProgressUpdate()) {
                    // Don't send too many consecutive events (progress changes)

                    AddOnChangeEvent event = new AddOnChangeEvent(addOn, oldState);
                    eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));

                    lastEventFiredMs = now;
                }
            }

            // Ends in READY, not ENABLED; enabling is a separate call. Progress is forced to 100
            // whatever value was last reported.
            @Override public void onFinished() {
                Logger.debug(TAG, "Add-on " + addOn.getId() + " finished installing");

                AddOn.State oldState = addOn.getState();
                addOn.setState(AddOn.State.READY);
                addOn.setInstallProgress(100); // make sure install progress is set to 100

                AddOnChangeEvent event = new AddOnChangeEvent(addOn, oldState);
                eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));
            }

            // The exception is kept on the add-on through setInstallError, and the state becomes
            // INSTALL_ERROR.
            @Override public void onError(final Exception e) {
                Logger.error(TAG, "Error installing add-on " + addOn.getId(), e);

                AddOn.State oldState = addOn.getState();
                addOn.setState(AddOn.State.INSTALL_ERROR);
                addOn.setInstallError(e);

                AddOnChangeEvent event = new AddOnChangeEvent(addOn, oldState);
                eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));
            }

            // Rebuilds the state from the disk check, with the same mapping as buyAddOn.
            @Override public void onCanceled() {
                Logger.info(TAG, "Canceled installing add-on " + addOn.getId());

                AddOn.State oldState = addOn.getState();

                // Restore the state from what is actually installed
                AddOnDownloader.State state = addOnDownloader.isAddOnInstalled(addOn);
                switch (state) {
                    case NOT_INSTALLED:
                        addOn.setState(AddOn.State.BOUGHT_NOT_INSTALLED);
                        break;
                    case INSTALLED:
                        addOn.setState(AddOn.State.READY);
                        break;
                    case INSTALLED_BUT_UPDATABLE:
                        addOn.setState(AddOn.State.TO_UPDATE);
                        break;
                    default:
                        throw new IllegalStateException("Unkown install state " + state + " of add-on " + addOn);
                }

                AddOnChangeEvent event = new AddOnChangeEvent(addOn, oldState);
                eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));
            }
        };

        Logger.debug(TAG, "Add-on " + addOn.getId() + " pending installing");

        AddOn.State oldState = addOn.getState();
        addOn.setState(AddOn.State.PENDING_INSTALL);
        AddOnChangeEvent event = new AddOnChangeEvent(addOn, oldState);
        eventBus.fireEvent(CommonEvents.ADDONS_CHANGED, Collections.singletonList(event));

        // The downloader gets the callback through the queue item. The state stays PENDING_INSTALL
        // until the callback's onStarted runs.
        AddOnDownloaderQueueItem item = new AddOnDownloaderQueueItem(addOnDownloader, addOn, callback);
        addOnDownloader.enqueue(item);
    }

    /**
     * Deletes the add-on's files on a new background thread. If the id is already in
     * deleteInProgress the call does nothing, so overlapping deletes of one add-on run once. The
     * id is removed in finally, so canInstall stops blocking even when delete throws.
     */
    public void deleteAddOn(final AddOn addOn) {
        synchronized (deleteInProgress) {
            if (!deleteInProgress.add(addOn.getId())) {
                return;
            }
        }

        new Thread() {
            public void run() {
                try {
                    addOnDownloader.delete(addOn);
                } finally {
                    synchronized (deleteInProgress) {
                        deleteInProgress.remove(addOn.getId());
                    }
                }
            };
        }.start();
    }

    /**
     * True once init has accepted a non-empty catalogue.
     */
    public boolean isReady() {
        return (addOnCategories != null) && (addOns != null);
    }

    /**
     * Null until init. After that it returns a read-only view that also shows later merges.
     */
    public Map<String, AddOnCategory> getAddOnCategories() {
        if (addOnCategories == null) {
            return null;
        } else {
            return Collections.unmodifiableMap(addOnCategories);
        }
    }

    /**
     * Null until init. After that it returns a read-only view that includes add-ons added by
     * merge.
     */
    public Map<String, AddOn> getAllAddOns() {
        if (addOns == null) {
            return null;
        } else {
            return Collections.unmodifiableMap(addOns);
        }
    }

    /**
     * Read-only view. It needs afterPropertiesSet to have created the set first.
     */
    public Set<AddOn> getBoughtAddOns() {
        return Collections.unmodifiableSet(boughtAddOns);
    }

    /**
     * Returns null rather than an empty list when nothing is enabled, so callers must check for
     * null.
     */
    public List<AddOn> getEnabledAddOns() {
        return enabledAddOns.isEmpty() ? null : Collections.unmodifiableList(enabledAddOns);
    }

    public long getMinMillisBeforeNextInstallProgressUpdate() {
        return minMillisBeforeNextInstallProgressUpdate;
    }

    /**
     * Negative values throw IllegalArgumentException. With zero, any progress call at least one
     * millisecond after the previous event fires a new one.
     */
    public void setMinMillisBeforeNextInstallProgressUpdate(long minMillisBeforeNextInstallProgressUpdate) {
        Preconditions.checkArgument(
                minMillisBeforeNextInstallProgressUpdate >= 0,
                "minMillisBeforeNextInstallProgressUpdate must be >= 0"
        );
        this.minMillisBeforeNextInstallProgressUpdate = minMillisBeforeNextInstallProgressUpdate;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public FelisBilling getFelisBilling() {
        return felisBilling;
    }

    public VcaManager getVcaManager() {
        return vcaManager;
    }

    public void setVcaManager(VcaManager vcaManager) {
        this.vcaManager = vcaManager;
    }

    public AddOnDownloader getAddOnDownloader() {
        return addOnDownloader;
    }

    public void setAddOnDownloader(AddOnDownloader addOnDownloader) {
        this.addOnDownloader = addOnDownloader;
    }

    public void setStoreInventory(StoreInventory storeInventory) {
        this.storeInventory = storeInventory;
    }

    public StoreInventory getStoreInventory() {
        return storeInventory;
    }
}
