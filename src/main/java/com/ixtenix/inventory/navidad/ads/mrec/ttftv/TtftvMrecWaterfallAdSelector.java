/*
 * Connects the TTFTV MREC unit to the plain waterfall selector, which takes only an executor and a
 * timeout and no storage or RTB helpers. Each loaded adapter is wrapped in a
 * TtftvMrecAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.mrec.ttftv;

import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#TTFTV_MREC_WATERFALL} unit: the first adapter that loads fills it.
 */
public class TtftvMrecWaterfallAdSelector extends BaseWaterfallAdSelector<TtftvMrecAdUnitResult> {

    public TtftvMrecWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    @Override
    protected TtftvMrecAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Throws ClassCastException when the adapter is not an MrecAdAdapter.
        return new TtftvMrecAdUnitResult((MrecAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.TTFTV_MREC_WATERFALL;
    }
}
