/*
 * Registers the native banner adapter under SDK id "Huawei", ad type BANNER and implementation id
 * NATIVE, building it lazily and handing back that one adapter on every later call.
 */
package com.ixtenix.inventory.adapters.banner;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

public class HuaweiNativeBannerFactory implements AdProviderProxyFactory {
    private HuaweiNativeBannerAdAdapter bannerAdAdapter;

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
            // Only the first call's placements and extras reach the adapter; later arguments and
            // showOutsideApp are ignored.
            bannerAdAdapter = new HuaweiNativeBannerAdAdapter(placements, extras);
        }
        return bannerAdAdapter;
    }

    @NonNull
    @Override
    public String getImplementationId() {
        // NATIVE selects this factory over the DEFAULT one when both are registered under the same
        // SDK id and ad type.
        return "NATIVE";
    }
}
