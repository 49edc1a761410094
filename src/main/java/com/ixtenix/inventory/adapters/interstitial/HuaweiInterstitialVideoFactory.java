/*
 * Registers the Huawei interstitial adapter as interstitial type, with implementation id "VIDEO"
 * and SDK id "Huawei"; testMode is ignored and each create call builds a new adapter.
 */
package com.ixtenix.inventory.adapters.interstitial;

import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

public class HuaweiInterstitialVideoFactory implements AdProviderProxyFactory {
    @Override
    public AdTypes getAdType() {
        return AdTypes.INTERSTITIAL;
    }

    @Override
    public AdProviderProxy create(Map<String, String> placements, Map<String, Object> payload, boolean testMode) {
        AdProviderProxy proxy = new HuaweiInterstitialVideoAdAdapter(placements, payload);
        return proxy;
    }

    @Override
    public boolean isStaticIntegration() {
        return false;
    }

    @Override
    public String getImplementationId() {
        return "VIDEO";
    }

    @Override
    public String getSdkId() {
        return "Huawei";
    }

}
