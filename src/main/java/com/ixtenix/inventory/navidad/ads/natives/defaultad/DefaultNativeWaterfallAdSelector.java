/*
 * Connects the default native unit to the plain waterfall selector. That selector needs only an
 * executor and a timeout, with no storage or RTB notification handler. Each loaded adapter becomes
 * a DefaultNativeAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.natives.defaultad;

import com.ixtenix.inventory.navidad.ads.natives.NativeAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#NATIVE_WATERFALL} unit: the first adapter that loads fills it.
 */
public class DefaultNativeWaterfallAdSelector extends BaseWaterfallAdSelector<DefaultNativeAdUnitResult> {

    public DefaultNativeWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    @Override
    protected DefaultNativeAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Any adapter that is not a NativeAdAdapter makes this cast throw ClassCastException.
        return new DefaultNativeAdUnitResult((NativeAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.NATIVE_WATERFALL;
    }
}
