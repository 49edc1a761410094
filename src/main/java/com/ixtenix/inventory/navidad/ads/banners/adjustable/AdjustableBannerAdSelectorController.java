/*
 * Specialises the base ad selector for the adjustable banner unit and decides which observer
 * notifications restart selection. Notifications arrive through update(Observable, Object). A
 * change in stored result state calls startSelectionInternally directly, a client resume is handed
 * to the base class handling, and every other argument is ignored. The constructor only forwards
 * its nine dependencies, in order, to BaseAdSelectorController.
 */
package com.ixtenix.inventory.navidad.ads.banners.adjustable;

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

public class AdjustableBannerAdSelectorController extends BaseAdSelectorController<AdjustableBannerAdUnitResult> {
    /**
     * The two TaskExecutorService parameters are positional. The first becomes the selector
     * executor and the second the general executor in the super call.
     */
    @Inject
    public AdjustableBannerAdSelectorController(AdAdapterRegistry adAdapterRegistry,
                                                AdSelectorRegistry adSelectorRegistry,
                                                AdStorageController<AdjustableBannerAdUnitResult> adStorageController,
                                                TaskExecutorService selectorControllerTaskExecutorService,
                                                TaskExecutorService taskExecutorService,
                                                AppServices appServices,
                                                O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
                                                ComponentRunningController componentRunningController,
                                                PropertyChangeSupport o7AdsPropertyChangeSupport) {
        super(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, o7AdsPropertyChangeSupport);
    }

    @Override
    protected AdUnits getControllerAdUnitType() {
        return AdUnits.ADJUSTABLE_BANNER;
    }

    @Override
    public void update(Observable observable, Object arg) {
        LOGGER.debug("update() - Entry");
        // The instanceof check also filters out null, so a null argument only logs entry and exit.
        if (arg instanceof AdObserverActions) {
            AdObserverActions adObserverAction = (AdObserverActions) arg;
            switch (adObserverAction) {
                // Selection is started here without going through the base update, so state
                // changes skip the base class handling.
                case AD_UNIT_RESULT_STATE_CHANGED:
                    startSelectionInternally();
                    break;
                // Only this action reaches super.update. Any other AdObserverActions value falls
                // through the switch with no effect.
                case CLIENT_LIFECYCLE_RESUME:
                    super.update(observable, arg);
                    break;
            }
        }
        LOGGER.debug("update() - Exit");
    }
}
