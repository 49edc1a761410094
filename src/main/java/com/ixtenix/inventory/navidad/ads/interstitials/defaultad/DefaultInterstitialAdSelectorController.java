/*
 * Ad selector controller for the DEFAULT_INTERSTITIAL ad unit. All selection logic comes from
 * BaseAdSelectorController. This class ties the base class to default interstitial results, names
 * its ad unit type and exposes the storage controller the base class holds.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import java.beans.PropertyChangeSupport;

import javax.inject.Inject;

public class DefaultInterstitialAdSelectorController extends BaseAdSelectorController<DefaultInterstitialAdUnitResult> {

    /**
     * Forwards all nine dependencies to the base class in the same order. The two
     * TaskExecutorService parameters share a type, so swapping them would compile but give the
     * base class the wrong executors. The PropertyChangeSupport is received as asc.
     */
    @Inject
    public DefaultInterstitialAdSelectorController(AdAdapterRegistry adAdapterRegistry, AdSelectorRegistry adSelectorRegistry, AdStorageController<DefaultInterstitialAdUnitResult> adStorageController, TaskExecutorService selectorControllerTaskExecutorService, TaskExecutorService taskExecutorService, AppServices appServices, O7AdsNavidadObserverManager o7AdsNavidadObserverManager, ComponentRunningController componentRunningController, PropertyChangeSupport asc) {
        super(
                adAdapterRegistry,
                adSelectorRegistry,
                adStorageController,
                selectorControllerTaskExecutorService,
                taskExecutorService,
                appServices,
                o7AdsNavidadObserverManager,
                componentRunningController,
                asc);
    }

    /**
     * Ad unit type that the base selector uses to identify this controller.
     */
    @Override
    protected AdUnits getControllerAdUnitType() {
        return AdUnits.DEFAULT_INTERSTITIAL;
    }

    /**
     * Returns the storage controller given to the constructor and kept as the inherited
     * adStorageController field, typed for default interstitial results.
     */
    @Override
    protected AdStorageController<DefaultInterstitialAdUnitResult> getAdStorageController() {
        return this.adStorageController;
    }
}
