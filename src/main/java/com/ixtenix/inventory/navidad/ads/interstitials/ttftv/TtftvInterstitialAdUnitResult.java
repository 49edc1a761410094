/*
 * Fixes FullpageAdUnitResult to InterstitialAdAdapter for the TTFTV interstitial unit. It adds
 * nothing but the constructor, so all stored-result behaviour is inherited.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

import com.ixtenix.inventory.navidad.ads.interstitials.InterstitialAdAdapter;
import com.ixtenix.inventory.navidad.core.storage.FullpageAdUnitResult;

/**
 * A loaded ad of the {@link com.ixtenix.inventory.api.core.AdUnits#TTFTV_INTERSTITIAL} ad unit.
 */
public class TtftvInterstitialAdUnitResult extends FullpageAdUnitResult<InterstitialAdAdapter> {

    public TtftvInterstitialAdUnitResult(InterstitialAdAdapter adAdapter) {
        super(adAdapter);
    }
}
