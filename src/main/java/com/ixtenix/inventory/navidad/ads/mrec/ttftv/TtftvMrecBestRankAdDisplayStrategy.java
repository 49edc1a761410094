/*
 * Binds the shared display strategy to the TTFTV MREC storage. BaseAdDisplayStrategy does all the
 * choosing and showing, so this class only supplies the storage and fixes the result type to
 * TtftvMrecAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.mrec.ttftv;

import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Shows the best ranked ad of the {@link com.ixtenix.inventory.api.core.AdUnits#TTFTV_MREC} storage.
 */
public class TtftvMrecBestRankAdDisplayStrategy extends BaseAdDisplayStrategy<TtftvMrecAdUnitResult> {

    public TtftvMrecBestRankAdDisplayStrategy(AdStorageController<TtftvMrecAdUnitResult> adStorageController) {
        super(adStorageController);
    }
}
