/*
 * Fixes FullpageAdUnitResult to InterstitialAdAdapter for the default interstitial unit. The class
 * adds only a constructor, so all of its behaviour is inherited.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.navidad.ads.interstitials.InterstitialAdAdapter;
import com.ixtenix.inventory.navidad.core.storage.FullpageAdUnitResult;

/**
 * A loaded ad of the {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_INTERSTITIAL} ad unit.
 */
public class DefaultInterstitialAdUnitResult extends FullpageAdUnitResult<InterstitialAdAdapter> {

    public DefaultInterstitialAdUnitResult(InterstitialAdAdapter adAdapter) {
        super(adAdapter);
    }
}
