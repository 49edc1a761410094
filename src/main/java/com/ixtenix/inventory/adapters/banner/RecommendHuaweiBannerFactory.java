/*
 * Registers the recommend banner adapter with the ad framework, reporting banner type,
 * implementation id "RECOMMEND" and SDK id "Huawei".
 */
package com.ixtenix.inventory.adapters.banner;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

public class RecommendHuaweiBannerFactory implements AdProviderProxyFactory {

    private Activity activity;

    @Override
    public AdTypes getAdType() {
        return AdTypes.BANNER;
    }

    @Override
    public AdProviderProxy create(Map<String, String> placements, Map<String, Object> payload, boolean testMode) {

        // testMode is not passed on; each call returns a new adapter built from the given maps.
        return new RecommendHuaweiBannerAdAdapter(placements, payload);
    }

    @Override
    public String getImplementationId() {
        return "RECOMMEND";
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
