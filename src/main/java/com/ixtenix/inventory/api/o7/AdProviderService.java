package com.ixtenix.inventory.api.o7;

import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.List;

/**
 * Registry of the outside SDKs' proxy factories, by ad type, SDK id and implementation id.
 */
public interface AdProviderService {

    void addExternalSdkFactory(AdProviderProxyFactory proxyProvider);

    /**
     * All registered factories for one ad type.
     */
    List<AdProviderProxyFactory> retrieveExternalSdkFactories(AdTypes adType);

    /**
     * Same name as the list lookup, but returns the single factory for one SDK and implementation.
     */
    AdProviderProxyFactory retrieveExternalSdkFactories(String sdkId, AdTypes adType, String implementationId);
}
