/*
 * Binds the generic ad selection machinery to the default native unit. The constructor passes the
 * adapter and selector registries, the native result storage, two executors, app services, the
 * observer manager, the running-state controller and property-change support to
 * BaseAdSelectorController. The selection work is inherited, and getControllerAdUnitType is the
 * one point that names the unit.
 */
package com.ixtenix.inventory.navidad.ads.natives.defaultad;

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

public class DefaultNativeAdSelectorController extends BaseAdSelectorController<DefaultNativeAdUnitResult> {

    public DefaultNativeAdSelectorController(
            AdAdapterRegistry adAdapterRegistry,
            AdSelectorRegistry adSelectorRegistry,
            AdStorageController<DefaultNativeAdUnitResult> adStorageController,
            TaskExecutorService selectorControllerTaskExecutorService,
            TaskExecutorService taskExecutorService,
            AppServices appServices,
            O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
            ComponentRunningController componentRunningController,
            PropertyChangeSupport propertyChangeSupport
    ) {
        // The selector executor comes before the general executor here, and only this order keeps
        // them apart, since both share one type.
        super(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService,
                taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
    }

    /**
     * Returns DEFAULT_NATIVE to match DefaultNativeAdDisplayController.getAdUnit, so results
     * stored by this selector are the ones that display controller looks for.
     */
    @Override
    protected AdUnits getControllerAdUnitType() {
        return AdUnits.DEFAULT_NATIVE;
    }
}
