/*
 * Registers the plain banner adapter under SDK id "Huawei", ad type BANNER and implementation id
 * DEFAULT, creating it on first use and returning that same adapter afterwards.
 */
package com.ixtenix.inventory.adapters.banner;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

public class HuaweiBannerFactory implements AdProviderProxyFactory {
    private HuaweiBannerAdAdapter bannerAdAdapter;

    @NonNull
    @Override
    public String getSdkId() {
        return "Huawei";
    }

    @Override
    public boolean isStaticIntegration() {
        return false;
    }

    @Override
    public AdTypes getAdType() {
        return AdTypes.BANNER;
    }

    @java.lang.Override
    public AdProviderProxy create(Map<String, String> placements, Map<String, Object> extras, boolean showOutsideApp) {
        // reuse a single adapter instance
        if (bannerAdAdapter == null) {
            // Placements and extras from the first call are kept; later maps and showOutsideApp do
            // not change the adapter.
            bannerAdAdapter = new HuaweiBannerAdAdapter(placements, extras);
        }
        return bannerAdAdapter;
    }

    @NonNull
    @Override
    public String getImplementationId() {
        // DEFAULT is what tells this factory apart from the native banner factory, which has the
        // same SDK id and ad type.
        return "DEFAULT";
    }
}
