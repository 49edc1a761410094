package com.ixtenix.inventory.navidad.ads.rewarded;

import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter;

/**
 * An adapter that loads and shows rewarded videos; the reward is due only after the video
 * completed.
 */
public interface RewardedAdAdapter extends FullpageAdAdapter {

    /**
     * The caller states through shownOnce whether the ad had been shown; the interface keeps no
     * such state.
     */
    void invokeAdDismissed(boolean shownOnce);

    /**
     * Called by the SDK adapter when the video ran to its end.
     */
    void invokeAdCompleted();

    boolean canReward();
}
