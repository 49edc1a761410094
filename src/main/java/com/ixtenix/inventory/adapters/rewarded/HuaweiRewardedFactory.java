/*
 * Registers the Huawei adapter for the REWARDED ad type under SDK id "Huawei" and implementation
 * "DEFAULT", as a non-static integration. create builds a new adapter from the placement and misc
 * maps and remembers it. As a result, getHuaweiRewardedAdAdapter returns the adapter built most
 * recently, or null before any create call.
 */
package com.ixtenix.inventory.adapters.rewarded;

import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

public class HuaweiRewardedFactory implements AdProviderProxyFactory {

    HuaweiRewardedAdAdapter huaweiRewardedAdAdapter;

    @Override
    public AdTypes getAdType() {
        return AdTypes.REWARDED;
    }

    @Override
    public String getSdkId() {
        return "Huawei";
    }

    @Override
    public boolean isStaticIntegration() {
        return false;
    }

    @Override
    public String getImplementationId() {
        return "DEFAULT";
    }

    @Override
    public AdProviderProxy create(Map<String, String> map, Map<String, Object> map1, boolean b) {
        huaweiRewardedAdAdapter = new HuaweiRewardedAdAdapter(map, map1);
        return huaweiRewardedAdAdapter;
    }

    public HuaweiRewardedAdAdapter getHuaweiRewardedAdAdapter() {
        return huaweiRewardedAdAdapter;
    }
}
