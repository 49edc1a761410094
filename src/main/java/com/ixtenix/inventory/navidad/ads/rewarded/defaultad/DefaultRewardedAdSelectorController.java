/*
 * Binds the generic ad selection machinery to the default rewarded unit. Dagger calls the @Inject
 * constructor, which passes the adapter and selector registries, the rewarded result storage, two
 * executors, app services, the observer manager, the running-state controller and property-change
 * support to BaseAdSelectorController. The overrides name the unit and expose the storage
 * controller typed for rewarded results.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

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

public class DefaultRewardedAdSelectorController extends BaseAdSelectorController<DefaultRewardedAdUnitResult> {

    @Inject
    public DefaultRewardedAdSelectorController(
            AdAdapterRegistry adAdapterRegistry,
            AdSelectorRegistry adSelectorRegistry,
            AdStorageController<DefaultRewardedAdUnitResult> adStorageController,
            TaskExecutorService selectorControllerTaskExecutorService,
            TaskExecutorService taskExecutorService,
            AppServices appServices,
            O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
            ComponentRunningController componentRunningController,
            PropertyChangeSupport propertyChangeSupport
    ) {
        // The selector executor comes fourth and the general executor fifth; both are
        // TaskExecutorService, so only this position separates them.
        super(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService,
                taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
    }

    /**
     * Returns DEFAULT_REWARDED, matching DefaultRewardedAdDisplayController.getAdUnit, so
     * selection and display agree on the unit.
     */
    @Override
    protected AdUnits getControllerAdUnitType() {
        return AdUnits.DEFAULT_REWARDED;
    }

    /**
     * Returns the adStorageController field the base class holds, the one passed to super in the
     * constructor, typed for DefaultRewardedAdUnitResult.
     */
    @Override
    protected AdStorageController<DefaultRewardedAdUnitResult> getAdStorageController() {
        return adStorageController;
    }
}
