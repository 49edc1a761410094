package com.ixtenix.inventory.navidad.ads.banners;

import com.ixtenix.inventory.navidad.core.display.BaseAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

/**
 * Moves a shown banner through its states by the time it has been shown, and tells the storage of
 * every change (null when no banner is left, so the storage can ask for a new one).
 */
public class BannerAdUnitResultProcessor<T extends BaseBannerAdUnitResult> extends BaseAdUnitResultProcessor<T> {

    public BannerAdUnitResultProcessor(AdStorageController<T> adStorageController) {
        super(adStorageController);
    }

    /**
     * For example with a 30000 ms ending and 45000 ms completed interval: 0 gives DISPLAYED,
     * 31000 ENDING and 45000 COMPLETED.
     */
    public void updateShownTimeInterval(T adUnitResult, long shownTimeInterval) {
        // The interval is stored on every call, even when the state stays the same.
        adUnitResult.setShownTimeInterval(shownTimeInterval);

        AdUnitResultStates state;
        // COMPLETED is checked first, so an ending interval at or above the completed one skips
        // ENDING.
        if (shownTimeInterval >= adUnitResult.getCompletedTimeIntervalMillis()) {
            state = AdUnitResultStates.COMPLETED;
        } else if (shownTimeInterval >= adUnitResult.getEndingTimeIntervalMillis()) {
            state = AdUnitResultStates.ENDING;
        } else {
            state = AdUnitResultStates.DISPLAYED;
        }

        // The storage hears only of changes, so calling this on every tick sends no repeated
        // updates.
        if (adUnitResult.getState() != state) {
            adUnitResult.setState(state);
            onUpdateAdUnitResult(adUnitResult);
        }
    }
}
