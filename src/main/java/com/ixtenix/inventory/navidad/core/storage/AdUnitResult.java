package com.ixtenix.inventory.navidad.core.storage;

import android.os.SystemClock;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.List;

/**
 * A loaded ad kept in an ad unit's storage: the adapter that holds it and its state. It starts
 * READY; the time it was set DISPLAYED gives how long it has been shown.
 */
public class AdUnitResult<T extends AdAdapter> {

    private final T adAdapter;
    private volatile AdUnitResultStates state = AdUnitResultStates.READY;
    /**
     * A value of -1 means never displayed. elapsedRealtime is used so that wall-clock changes do
     * not shift the interval.
     */
    private volatile long displayedAtMillis = -1;

    public AdUnitResult(T adAdapter) {
        this.adAdapter = adAdapter;
    }

    public T getAdAdapter() {
        return adAdapter;
    }

    public AdUnitResultStates getState() {
        return state;
    }

    public void setState(AdUnitResultStates state) {
        // Setting DISPLAYED while already DISPLAYED keeps the earlier stamp. Leaving DISPLAYED and
        // entering it again restamps it.
        if (state == AdUnitResultStates.DISPLAYED && this.state != AdUnitResultStates.DISPLAYED) {
            displayedAtMillis = SystemClock.elapsedRealtime();
        }
        this.state = state;
    }

    /**
     * Milliseconds since the ad was set DISPLAYED; 0 when it never was.
     */
    public long getShownTimeInterval() {
        // For example, displayed at 10000 ms and read at 13500 ms gives 3500.
        return displayedAtMillis < 0 ? 0 : SystemClock.elapsedRealtime() - displayedAtMillis;
    }

    public List<AdUnitResultStates> getStorageLoadedStates() {
        return adAdapter.getStorageLoadedStates();
    }

    public List<AdUnitResultStates> getStorageLoadInvalidStates() {
        return adAdapter.getStorageLoadInvalidStates();
    }

    @Override
    public String toString() {
        // A null adapter prints as "null:" followed by the state.
        return (adAdapter != null ? adAdapter.getAdProviderId() : null) + ":" + state;
    }
}
