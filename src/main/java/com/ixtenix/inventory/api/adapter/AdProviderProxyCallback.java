package com.ixtenix.inventory.api.adapter;

import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;

/**
 * What an outside SDK's ad reports back to the ad engine.
 */
public interface AdProviderProxyCallback {

    void adLoaded();

    void adLoadFailed(AdRequestError error);

    void adShowFailed(AdShowError error);

    void adClicked();

    void adShown();

    void adImpression();

    /**
     * Only rewarded ads use this. The interstitial, MREC and native adapters ignore it.
     */
    void adRewarded();

    void adClosed();
}
