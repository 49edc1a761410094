/*
 * Builds the Huawei adapter factories for banners, interstitials and rewarded ads and hands them
 * to BradedexInventoryBridge, which registers each one with the inventory's AdProviderService.
 * getInstance returns the shared object held in the inherited instance field. initializeProviders
 * performs the registration, and getRewarded exposes the rewarded factory created during that
 * call.
 */
package com.ixtenix.inventory.bridge;

import android.util.Log;

import com.ixtenix.felis.inventory.Inventory;
import com.ixtenix.inventory.adapters.BaseProvider;
import com.ixtenix.inventory.adapters.banner.HuaweiBannerFactory;
import com.ixtenix.inventory.adapters.banner.HuaweiNativeBannerFactory;
import com.ixtenix.inventory.adapters.banner.RecommendHuaweiBannerFactory;
import com.ixtenix.inventory.adapters.interstitial.HuaweiInterstitialVideoFactory;
import com.ixtenix.inventory.adapters.interstitial.HuaweiNativeInterstitialFactory;
import com.ixtenix.inventory.adapters.rewarded.HuaweiRewardedFactory;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the Huawei adapter factories through BradedexInventoryBridge.
 */
public class ChinaAdProvider extends BaseProvider {

    private final String TAG = "LIBADS_" + ChinaAdProvider.class.getName();
    private HuaweiRewardedFactory rewarded;

    public static BaseProvider getInstance() {
        if (instance == null) {
            instance = new ChinaAdProvider();
        }
        return instance;
    }

    private void ChinaAdProvider() {
    }



    @Override
    public void initializeProviders(Inventory inventory) {
        Log.i(TAG, "AD provider start register adapter");
        // Each call creates a fresh list and fresh factories, so calling initializeProviders twice
        // hands a second set of factories to the bridge.
        List<AdProviderProxyFactory> factories = new ArrayList<>();
        factories.add(new HuaweiNativeBannerFactory());

        factories.add(new HuaweiBannerFactory());

        factories.add(new RecommendHuaweiBannerFactory());

        factories.add(new HuaweiNativeInterstitialFactory());
        factories.add(new HuaweiInterstitialVideoFactory());

        // The rewarded factory is also kept in a field, so getRewarded returns the same object
        // that was registered.
        rewarded = new HuaweiRewardedFactory();
        factories.add(rewarded);

        BradedexInventoryBridge.getInstance().init(factories, inventory);
    }

    @Override
    public HuaweiRewardedFactory getRewarded() {
        return rewarded;
    }
}
