package com.ixtenix.inventory.navidad.ads.mrec.ttftv;

import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;

/**
 * A loaded MREC of the {@link com.ixtenix.inventory.api.core.AdUnits#TTFTV_MREC} ad unit.
 */
public class TtftvMrecAdUnitResult extends AdUnitResult<MrecAdAdapter> {

    /**
     * Keeps the MREC adapter whose loaded ad this result stands for.
     */
    public TtftvMrecAdUnitResult(MrecAdAdapter adAdapter) {
        super(adAdapter);
    }
}
