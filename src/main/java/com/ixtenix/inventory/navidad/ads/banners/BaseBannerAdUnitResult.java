package com.ixtenix.inventory.navidad.ads.banners;

import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;

/**
 * A stored banner. Its shown time is what the display controller's timer measured, and its state
 * follows from it: DISPLAYED, then ENDING after the adapter's ending interval, then COMPLETED
 * after its completed interval.
 */
public class BaseBannerAdUnitResult extends AdUnitResult<BannerAdAdapter> {

    /**
     * Volatile so that a value the timer writes on one thread is seen by readers on other threads
     * without locking. It stays 0 until the first measurement.
     */
    private volatile long shownTimeInterval = 0;

    public BaseBannerAdUnitResult(BannerAdAdapter adAdapter) {
        super(adAdapter);
    }

    /**
     * Read from the adapter on every call and not cached, so the adapter alone decides the ending
     * and completed intervals.
     */
    public long getEndingTimeIntervalMillis() {
        return getAdAdapter().getEndingTimeIntervalMillis();
    }

    public long getCompletedTimeIntervalMillis() {
        return getAdAdapter().getCompletedTimeIntervalMillis();
    }

    @Override
    public long getShownTimeInterval() {
        return shownTimeInterval;
    }

    public void setShownTimeInterval(long shownTimeInterval) {
        this.shownTimeInterval = shownTimeInterval;
    }
}
