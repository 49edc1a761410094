/*
 * Selector controller for the DEFAULT_SPLASH unit. It passes all its dependencies to
 * BaseAdSelectorController and supplies only the unit type and the storage controller. The storage
 * passed in here is the one the base class reads and fills through getAdStorageController.
 */
package com.ixtenix.inventory.navidad.ads.splash.defaultad;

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

/**
 * Results are typed as DefaultSplashAdUnitResult, the same result type the display controller and
 * storage controller for this unit use.
 */
public class DefaultSplashAdSelectorController extends BaseAdSelectorController<DefaultSplashAdUnitResult> {

    /**
     * Two arguments share the type TaskExecutorService. The selector executor must come first and
     * the general executor second, matching the superclass parameters.
     */
    @Inject
    public DefaultSplashAdSelectorController(AdAdapterRegistry adAdapterRegistry,
                                             AdSelectorRegistry adSelectorRegistry,
                                             AdStorageController<DefaultSplashAdUnitResult> adStorageController,
                                             TaskExecutorService selectorControllerTaskExecutorService,
                                             TaskExecutorService taskExecutorService,
                                             AppServices appServices,
                                             O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
                                             ComponentRunningController componentRunningController,
                                             PropertyChangeSupport propertyChangeSupport) {
        // The arguments are forwarded unchanged and in declaration order. This class adds no state
        // of its own.
        super(
                adAdapterRegistry,
                adSelectorRegistry,
                adStorageController,
                selectorControllerTaskExecutorService,
                taskExecutorService,
                appServices,
                o7AdsNavidadObserverManager,
                componentRunningController,
                propertyChangeSupport
        );
    }

    @Override
    protected AdUnits getControllerAdUnitType() {
        // This must agree with DefaultSplashAdDisplayController.getAdUnit, so that selection and
        // display refer to the same unit.
        return AdUnits.DEFAULT_SPLASH;
    }

    @Override
    protected AdStorageController<DefaultSplashAdUnitResult> getAdStorageController() {
        // This returns the field set by the superclass from the constructor argument, so every
        // storage access in the base class goes to the injected store.
        return adStorageController;
    }
}
