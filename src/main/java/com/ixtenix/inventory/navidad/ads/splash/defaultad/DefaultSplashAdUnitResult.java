package com.ixtenix.inventory.navidad.ads.splash.defaultad;

import com.ixtenix.inventory.navidad.ads.splash.SplashAdAdapter;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;

/**
 * A loaded ad of the {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_SPLASH} ad unit.
 */
public class DefaultSplashAdUnitResult extends AdUnitResult<SplashAdAdapter> {

    /**
     * Wraps a loaded splash adapter so the DEFAULT_SPLASH storage can hold it.
     */
    public DefaultSplashAdUnitResult(SplashAdAdapter adAdapter) {
        super(adAdapter);
    }
}
