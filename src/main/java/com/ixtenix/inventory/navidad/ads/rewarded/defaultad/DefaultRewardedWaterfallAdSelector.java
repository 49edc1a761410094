/*
 * Connects the default rewarded unit to the plain waterfall selector. That selector needs only an
 * executor and a timeout, with no storage or RTB notification handler. Each loaded adapter is
 * wrapped in a DefaultRewardedAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

import com.ixtenix.inventory.navidad.ads.rewarded.RewardedAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#REWARDED_VIDEO_WATERFALL} unit: the first adapter that loads fills it.
 */
public class DefaultRewardedWaterfallAdSelector extends BaseWaterfallAdSelector<DefaultRewardedAdUnitResult> {

    public DefaultRewardedWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    @Override
    protected DefaultRewardedAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Any adapter that is not a RewardedAdAdapter makes this cast throw ClassCastException.
        return new DefaultRewardedAdUnitResult((RewardedAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.REWARDED_VIDEO_WATERFALL;
    }
}
