package com.ixtenix.inventory.navidad.core.factories;

import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;

/**
 * An adapter factory that matches configs whose SDK id is its network id and whose
 * implementation it supports.
 */
public abstract class BaseAdAdapterFactory implements AdAdapterFactory {

    @Override
    public boolean isMatchingFactory(String adProviderId, AdAdapterFactoryImpls factoryId) {
        // The null check keeps a factory without a network id from matching anything. The case of
        // the SDK id is ignored.
        return getAdNetworkId() != null && getAdNetworkId().equalsIgnoreCase(adProviderId)
                && getFactoryImplementations().contains(factoryId);
    }
}
