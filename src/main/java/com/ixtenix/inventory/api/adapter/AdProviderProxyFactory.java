package com.ixtenix.inventory.api.adapter;

import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

/**
 * Makes the proxies of one SDK for one ad type; the ad provider service keys it by SDK id and
 * implementation id.
 */
public interface AdProviderProxyFactory {

    AdTypes getAdType();

    String getSdkId();

    /**
     * Decides whether adapters share IBA state per network through SdkStateConfigurator.
     */
    boolean isStaticIntegration();

    String getImplementationId();

    AdProviderProxy create(Map<String, String> placements, Map<String, Object> ext, boolean iba);
}
