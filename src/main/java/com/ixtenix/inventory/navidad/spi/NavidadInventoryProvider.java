package com.ixtenix.inventory.navidad.spi;

import com.ixtenix.inventory.navidad.AppServices;

/**
 * A module that brings ad provider proxy factories of its own; found through
 * {@link java.util.ServiceLoader} when the ads start.
 */
public interface NavidadInventoryProvider {

    /**
     * Nothing is returned, so any factories the module brings must go into appServices.
     */
    void provideProxyFactories(AppServices appServices);
}
