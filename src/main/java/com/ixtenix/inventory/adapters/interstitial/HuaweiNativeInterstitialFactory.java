/*
 * Registers the native interstitial adapter as an INTERSTITIAL provider and identifies it by the
 * implementation id "NATIVE_IMG" and the SDK id "Huawei". create returns a single adapter that
 * this factory instance caches.
 */
package com.ixtenix.inventory.adapters.interstitial;

import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

public class HuaweiNativeInterstitialFactory implements AdProviderProxyFactory {

    private HuaweiNativeInterstitialAdAdapter interstitial;

    @Override
    public AdTypes getAdType() {
        return AdTypes.INTERSTITIAL;
    }

    @Override
    public AdProviderProxy create(Map<String, String> placements, Map<String, Object> mediationParams, boolean isTest) {
        // Only the first call's placements are used; later calls ignore their arguments, including
        // isTest, and return the cached adapter.
        if (interstitial == null) {
            interstitial = new HuaweiNativeInterstitialAdAdapter(placements, mediationParams);
        }

        return interstitial;
    }

    @Override
    public String getImplementationId() {
        return "NATIVE_IMG";
    }

    @Override
    public String getSdkId() {
        return "Huawei";
    }

    @Override
    public boolean isStaticIntegration() {
        return false;
    }


}
