/*
 * Storage controller for TTFTV interstitial results that inherits all base behavior except the
 * dismissed-event hook, which is overridden to do nothing.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;

public class TtftvInterstitialAdStorageController extends BaseAdStorageController<TtftvInterstitialAdUnitResult> {
    @Override
    protected void fireDismissedEvent(AdAdapter adapter, long requestId) {
    }
}
