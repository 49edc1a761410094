package com.ixtenix.inventory.navidad.ads.natives.defaultad;

import com.ixtenix.inventory.navidad.ads.natives.NativeAdAdapter;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;

/**
 * A loaded native ad of the {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_NATIVE} ad unit.
 */
public class DefaultNativeAdUnitResult extends AdUnitResult<NativeAdAdapter> {

    /**
     * Holds a NativeAdAdapter; it extends AdUnitResult, not FullpageAdUnitResult like the rewarded
     * result.
     */
    public DefaultNativeAdUnitResult(NativeAdAdapter adAdapter) {
        super(adAdapter);
    }
}
