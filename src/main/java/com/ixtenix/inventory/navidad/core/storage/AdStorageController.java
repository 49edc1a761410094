package com.ixtenix.inventory.navidad.core.storage;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

import java.util.List;
import java.util.Observer;

/**
 * Interface defining the contract that an enhanced storage must respect in NavidAD.
 * <br>
 * Every time that there is an {@link AdUnitResult} to store, or retrieve a new {@link AdUnitResult} from
 * the storage, or update a state of one of the stored ones it should use one of the following methods.
 * <br>
 * Also one should register the observers who wants to receive the notifications on actions on {@link AdUnitResult}.
 * <br><br>
 * For available {@link AdObserverActions} see {@link #registerObserver(Observer)}.
 *
 * @param <T>
 *            type of the elements in the storage (The Ad results)
 */
public interface AdStorageController<T extends AdUnitResult<?>> {

    /**
     * Adds a new {@link AdUnitResult} in the storage.
     *
     * @param adResult
     *            new Ad to be stored
     */
    void addAdResult(T adResult);

    /**
     * Retrieves an {@link AdUnitResult} that respects the selection criteria.
     *
     * @param comparator
     *            comparator that specifies the requirements for the best {@link AdUnitResult}
     * @return the best stored {@link AdUnitResult} in the storage that respects the comparator's criteria
     */
    T retrieveAdResult(AdUnitResultComparator<T> comparator);

    /**
     * Retrieves the {@link AdUnitResult} List that respects the selection criteria.
     * <br>
     * The results are sorted with {@link AdUnitResultStateComparator}, which falls back to the provided
     * comparator; expired results are left out.
     *
     * @param comparator
     *            comparator that specifies the requirements for the best {@link AdUnitResult}
     * @return a list of the best stored {@link AdUnitResult} in the storage that respects the comparator's criteria,
     * or {@code null} if the storage is empty
     */
    List<T> retrieveAdResults(AdUnitResultComparator<T> comparator);

    /**
     * @return the number of elements in storage whose state is one of their
     * {@link AdUnitResult#getStorageLoadedStates() storage loaded states}
     */
    int getStorageSize();

    /**
     * @param adapter the {@link AdAdapter} to verify if it's stored
     * @return the number of elements in storage, not in one of their storage load invalid states,
     * that have the same ad network name as the {@code adapter}; for stored elements whose adapter uses
     * the ad provider id for storage count, the {@link AdAdapter#getAdProviderId()} has to match as well.
     */
    int getStorageSizeForAdapter(AdAdapter adapter);

    /**
     * Call this method after the state of an ad result has changed.
     *
     * @param adResult
     *            the ad result which is the source of the update, or {@code null} if the source is not an adapter
     */
    void onUpdateAdUnitResult(T adResult);

    /**
     * Registers an observer that will be notified upon the occurrence of one of the following events:
     *
     * <p>
     * {@link AdObserverActions#AD_UNIT_RESULT_ADDED_TO_STORAGE} - after an ad result is added with {@link #addAdResult(AdUnitResult)} method
     * <p>
     * {@link AdObserverActions#AD_UNIT_RESULT_STATE_CHANGED} - when {@link #onUpdateAdUnitResult(AdUnitResult)} is called
     * with {@code null} or while the storage holds no loaded ad result
     *
     * @param observer
     *            the observer interested in the events
     */
    void registerObserver(Observer observer);

    /**
     * @return the whole content of the storage
     */
    List<T> getStorage();

    /**
     * @param adUnitResultState
     *            the state that is checked
     * @return the number of elements in the storage
     * that are currently in the state {@code adUnitResultState} received as parameter.
     */
    int getAdResultCount(AdUnitResultStates adUnitResultState);

    /**
     * Expire the ad results matching {@code selectionId} and the given provider, this will affect
     * all the ad results that are in storage, not only the best one.
     *
     * @param selectionId
     *            the selection id that results have to match
     * @param affectedProviders
     *            the ad provider id that results have to match or {@code null} to not check
     */
    void expireAdResultForSelection(long selectionId, String affectedProviders);
}
