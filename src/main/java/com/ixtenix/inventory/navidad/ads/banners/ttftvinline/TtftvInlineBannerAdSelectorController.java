/*
 * Runs ad selection for the TTFTV inline banner unit on top of the shared selector base and reacts
 * to observer notifications. A storage state change starts a new selection right away, while a
 * lifecycle resume is left to the base class's own handling.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftvinline;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;

import java.beans.PropertyChangeSupport;
import java.util.Observable;

import javax.inject.Inject;

public class TtftvInlineBannerAdSelectorController
        extends BaseAdSelectorController<TtftvInlineBannerAdUnitResult> {

    @Inject
    public TtftvInlineBannerAdSelectorController(AdAdapterRegistry adAdapterRegistry, AdSelectorRegistry adSelectorRegistry,
            AdStorageController<TtftvInlineBannerAdUnitResult> adStorageController,
            TaskExecutorService selectorControllerTaskExecutorService,
            TaskExecutorService bmitTaskExecutorService, AppServices appServices,
            O7AdsNavidadObserverManager o7AdsNavidadObserverManager, ComponentRunningController componentRunningController,
            PropertyChangeSupport propertyChangeSupport) {
        super(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, bmitTaskExecutorService,
                appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
    }

    @Override
    protected AdUnits getControllerAdUnitType() {
        // Uses the same unit constant as the display controller in this package.
        return AdUnits.TTFTV_INLINE_BANNER;
    }

    /**
     * Entry and exit are logged on every call. An arg that is null or not an AdObserverActions
     * value skips the switch and has no other effect.
     */
    @Override
    public void update(Observable o, Object arg) {
        LOGGER.debug("update() - Entry");

        if (arg instanceof AdObserverActions) {
            switch ((AdObserverActions) arg) {
                // A result state change starts selection directly instead of going through the
                // base update.
                case AD_UNIT_RESULT_STATE_CHANGED:
                    LOGGER.debug("update() - AD_UNIT_RESULT_STATE_CHANGED");
                    startSelectionInternally();
                    break;
                // Only resume is delegated to the base update; any other AdObserverActions value
                // falls through the switch with no effect here.
                case CLIENT_LIFECYCLE_RESUME:
                    LOGGER.debug("update() - CLIENT_LIFECYCLE_RESUME");
                    super.update(o, arg);
                    break;
            }
        }

        LOGGER.debug("update() - Exit");
    }
}
