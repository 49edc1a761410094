/*
 * Keeps ad unit results in one list guarded by a reentrant lock and tells java.util.Observable
 * observers when results are added or states change. Readers copy the list under the lock and then
 * sort, filter and return the copy outside it, while counters and state changes walk the live list
 * under the lock. Retrieval sorts with a shared state comparator that delegates to the caller's
 * comparator, then drops expired results. Showing a result expires every completed one and reports
 * each through the subclass's dismissed hook.
 */
package com.ixtenix.inventory.navidad.core.storage;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultStateComparator;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends Observable so that registerObserver and both notify methods reuse its observer list and
 * changed flag.
 */
public abstract class BaseAdStorageController<T extends AdUnitResult<?>> extends Observable implements AdStorageController<T> {

    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");

    /**
     * Every read or write of this list happens while holding adStorageLock; this class never
     * removes results, it only marks them expired.
     */
    private List<T> adStorage = new ArrayList<>();
    /**
     * Each lock call is paired with an unlock in a finally block, so an exception inside a locked
     * section does not leave the storage locked.
     */
    private Lock adStorageLock = new ReentrantLock();

    /**
     * Shared by all retrievals; its deeper comparator is reset before each sort of more than one
     * result, and subclasses may swap it through setAdUnitResultStateComparator.
     */
    private AdUnitResultStateComparator<T> adUnitResultStateComparator = new AdUnitResultStateComparator<>();

    @Override
    public void addAdResult(T adResult) {
        LOGGER.debug("addAdResult(AdResult - {}) - Entry", adResult != null && adResult.getAdAdapter() != null? adResult.getAdAdapter().getAdProviderId() : null);
        adStorageLock.lock();
        try {
            adStorage.add(adResult);
        } finally {
            adStorageLock.unlock();
        }

        // Observers are notified after unlocking, so their callbacks run without the storage lock
        // held.
        notifyAdResultAdded();
        LOGGER.debug("addAdResult() - Exit"); //$NON-NLS-1$
    }

    @Override
    public T retrieveAdResult(AdUnitResultComparator<T> AdUnitResultComparator) {
        LOGGER.debug("retrieveAdResult(AdUnitResultComparator - {}) - Entry", AdUnitResultComparator != null? AdUnitResultComparator.getClass().getSimpleName(): "is null"); //$NON-NLS-1$
        // Takes the head of the sorted, expiry-filtered list, so the result is the first
        // non-expired entry in state-then-comparator order; an empty storage (null list) and a
        // storage of only expired results (empty list) both yield null.
        List<T> adResultList = retrieveAdResults(AdUnitResultComparator);
        T adResult = null;
        if (adResultList != null && !adResultList.isEmpty()) {
            adResult = adResultList.get(0);
        }

        LOGGER.debug("retrieveAdResult(AdResult - {}) - Exit", adResult != null && adResult.getAdAdapter() != null? adResult.getAdAdapter().getAdProviderId() : null);  //$NON-NLS-1$
        return adResult;
    }

    @Override
    public List<T> retrieveAdResults(AdUnitResultComparator<T> AdUnitResultComparator) {
        LOGGER.debug("retrieveAdResults(AdUnitResultComparator - {}) - Entry", AdUnitResultComparator != null? AdUnitResultComparator.getClass().getSimpleName(): "is null"); //$NON-NLS-1$
        List<T> adResultsList = null;

        //get all stored Ads
        adStorageLock.lock();
        try {
            // Snapshot taken under the lock; the sort and filter below work on this copy, so
            // concurrent adds do not change it and no comparison runs while the lock is held.
            adResultsList = new ArrayList<>(adStorage);
        } finally {
            adStorageLock.unlock();
        }

        // if there is at least one Ad in store
        int adListSize = adResultsList.size();
        if (adListSize > 0) {

            // A single element needs no ordering, so for it the comparator is neither set nor
            // called.
            if (adListSize > 1) {
                // The shared state comparator keeps the comparator passed by the last caller.
                // Setting it and sorting happen while holding the comparator's monitor, so two
                // concurrent retrievals cannot sort with each other's criteria.
                AdUnitResultStateComparator<T> stateComparator = adUnitResultStateComparator;
                synchronized (stateComparator) {
                    stateComparator.setDeeperComparator(AdUnitResultComparator);
                    Collections.sort(adResultsList, stateComparator);
                }
            }

            // Filtering comes after sorting, so when every stored result is expired this returns
            // an empty list rather than null.
            adResultsList = filterExpired(adResultsList);
        } else {
            adResultsList = null;
        }

        LOGGER.debug("retrieveAdResults(AdResults - {}) - Exit", adResultsList != null? adResultsList.toArray(): null);
        return adResultsList;
    }

    private List<T> filterExpired(List<T> list) {
        List<T> results = new ArrayList<>();

        for (T adResult : list) {
            // Null entries are dropped along with expired ones; the kept entries stay in their
            // sorted order.
            if (adResult != null && adResult.getState() != AdUnitResultStates.EXPIRED) {
                results.add(adResult);
            }

        }

        return results;
    }

    @Override
    public int getStorageSize() {
        adStorageLock.lock();
        int counter = 0;
        try {
            for (T result : adStorage) {
                // Each result decides which of its own states count as loaded, so result types can
                // differ in what is counted.
                if (result.getStorageLoadedStates().contains(result.getState())) {
                    counter ++;
                }
            }
        } finally {
            adStorageLock.unlock();
        }
        return counter;
    }

    @Override
    public int getStorageSizeForAdapter(AdAdapter adapter) {
        adStorageLock.lock();
        int counter = 0;
        try {
            for (T result : adStorage) {
                // Results in one of their load invalid states are skipped before any adapter
                // comparison.
                if (result.getStorageLoadInvalidStates().contains(result.getState())) {
                    continue;
                }
                // Example: stored adapters (network "X", provider "p1", counts by provider) and
                // (network "x", provider "p2", does not) checked against a query adapter (network
                // "X", provider "p1") give 2, because the first matches both names ignoring case
                // and the second needs only the network name; a query provider "p3" gives 1.
                if (result.getAdAdapter().useAdProviderIdForStorageCount()) {
                    if (result.getAdAdapter().getAdNetworkName().equalsIgnoreCase(adapter.getAdNetworkName())
                            && result.getAdAdapter().getAdProviderId().equalsIgnoreCase(adapter.getAdProviderId())) {
                        counter++;
                    }
                } else {
                    if (result.getAdAdapter().getAdNetworkName().equalsIgnoreCase(adapter.getAdNetworkName())) {
                        counter++;
                    }
                }
            }
        } finally {
            adStorageLock.unlock();
        }
        return counter;
    }

    @Override
    public void onUpdateAdUnitResult(T adResult) {
        LOGGER.debug("onUpdateAdUnitResult(AdUnitResultComparator - {}) - Entry", adResult != null && adResult.getAdAdapter() != null ? adResult.getAdAdapter().getAdProviderId() : null);
        // Observers hear a state change when the source is unknown or when no stored result is in
        // a loaded state; getStorageSize takes and releases the lock itself before the block below
        // locks again.
        if (adResult == null || getStorageSize() == 0) {
            notifyStateChanged();
        }
        // A null source also enters this block, so a source-less update expires completed results
        // too.
        if (adResult == null || adResult.getState() == AdUnitResultStates.DISPLAYED) {
            adStorageLock.lock();
            try {
                for (T adRes : adStorage) {
                    if (adRes.getState() == AdUnitResultStates.COMPLETED){
                        LOGGER.debug("Ad unit state changed to {}", AdUnitResultStates.EXPIRED);
                        adRes.setState(AdUnitResultStates.EXPIRED);
                        // The shown time comes from the displayed result when one is given,
                        // otherwise from each expired result itself; the event fires while the
                        // storage lock is still held.
                        fireDismissedEvent(adRes.getAdAdapter(), adResult != null ? adResult.getShownTimeInterval() : adRes.getShownTimeInterval());
                    }
                }
            } finally {
                adStorageLock.unlock();
            }
        }
        LOGGER.debug("onUpdateAdUnitResult() - Exit"); //$NON-NLS-1$
    }


    /**
     * Subclass hook called once for each completed result that onUpdateAdUnitResult expires, with
     * that result's adapter and a shown time interval; it runs inside the storage lock.
     */
    protected abstract void fireDismissedEvent(AdAdapter adAdapter, long shownTimeInterval);


    /**
     * When a new AdResult is added in the storage,
     * this method will notify the registered observers
     */
    private void notifyAdResultAdded() {
        // Observable.notifyObservers does nothing unless the changed flag is set and clears it
        // afterwards, so each notification sets it first.
        setChanged();
        notifyObservers(AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE);
    }

    /**
     * When one of the AdResults hold in storage changes its state
     * or when the storage is empty
     * this method will notify the registered observers
     */
    protected void notifyStateChanged() {
        // Protected so subclasses can raise the same action that onUpdateAdUnitResult raises.
        setChanged();
        notifyObservers(AdObserverActions.AD_UNIT_RESULT_STATE_CHANGED);
    }

    @Override
    public void registerObserver(Observer observer) {
        // Observable.addObserver ignores an observer that is already registered and throws on
        // null.
        addObserver(observer);
    }

     @Override
     public List<T> getStorage() {
         adStorageLock.lock();
         try {
             // Callers can iterate or modify the returned list without the lock and without
             // touching the stored list, but the results in it are the same objects, so changing
             // their state changes the storage.
             CopyOnWriteArrayList<T> storageCopy = new CopyOnWriteArrayList<>(adStorage);
             return storageCopy;
         } finally {
             adStorageLock.unlock();
         }
     }

    @Override
    public int getAdResultCount(AdUnitResultStates adUnitResultState) {
        adStorageLock.lock();
        int counter = 0;
        try {
            for (T adResult : adStorage) {
                 if (adResult.getState() == adUnitResultState) {
                     counter++;
                 }
            }
        } finally {
            adStorageLock.unlock();
        }

        return counter;
    }

    @Override
    public void expireAdResultForSelection(long selectionId, String affectedProviders) {
        adStorageLock.lock();
        try {
            for (T adResult : adStorage) {
                // Only non-expired results whose adapter has a request context with the same
                // selection id are considered; results without a request context are never expired
                // here.
                if (adResult.getState() != AdUnitResultStates.EXPIRED
                        && adResult.getAdAdapter().getRequestContext() != null
                        && selectionId == adResult.getAdAdapter().getRequestContext().getSelectionId()) {

                    boolean select = true;
                    if (affectedProviders != null) {
                        // This provider match is case-sensitive, unlike the name checks in
                        // getStorageSizeForAdapter; a null affectedProviders expires every result
                        // of the selection.
                        select = affectedProviders.equals(adResult.getAdAdapter().getAdProviderId());
                    }
                    if (select) {
                        adResult.setState(AdUnitResultStates.EXPIRED);
                        LOGGER.debug("Ad result expired for selection {} {}", selectionId, affectedProviders);
                    }
                }
            }
        } finally {
            adStorageLock.unlock();
        }
    }

    /**
     * retrieveAdResults reads this field once into a local before locking on it, so a sort already
     * running keeps the instance it locked.
     */
    protected void setAdUnitResultStateComparator(AdUnitResultStateComparator<T> adUnitResultStateComparator) {
        this.adUnitResultStateComparator = adUnitResultStateComparator;
    }
}
