/*
 * Runs ad selection for the TTFTV banner unit. It reuses the base selector controller and narrows
 * how it reacts to observer notifications. As an Observer it receives storage and lifecycle
 * actions: a result state change restarts selection at once, a client resume is passed to the base
 * handling, and every other action is dropped.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftv;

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

public class TtftvBannerAdSelectorController extends BaseAdSelectorController<TtftvBannerAdUnitResult> {

    /**
     * Passes every dependency to the base class in constructor order. The selector and general
     * TaskExecutorService share a type, so their positions must not be swapped.
     */
    @Inject
    public TtftvBannerAdSelectorController(AdAdapterRegistry adAdapterRegistry,
                                           AdSelectorRegistry adSelectorRegistry,
                                           AdStorageController<TtftvBannerAdUnitResult> adStorageController,
                                           TaskExecutorService selectorControllerTaskExecutorService,
                                           TaskExecutorService taskExecutorService,
                                           AppServices appServices,
                                           O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
                                           ComponentRunningController componentRunningController,
                                           PropertyChangeSupport propertyChangeSupport) {
        super(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService,
                taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController,
                propertyChangeSupport);
    }

    /**
     * Keys this controller to TTFTV_BANNER for the base class.
     */
    @Override
    protected AdUnits getControllerAdUnitType() {
        return AdUnits.TTFTV_BANNER;
    }

    /**
     * Filters notifications by action. Arguments that are not AdObserverActions, including null,
     * fail the instanceof check and go straight to the exit log.
     */
    @Override
    public void update(Observable o, Object arg) {
        LOGGER.debug("update() - Entry");
        if (arg instanceof AdObserverActions) {
            switch ((AdObserverActions) arg) {
                // A changed result state triggers selection directly, and the base update is not
                // called for this action.
                case AD_UNIT_RESULT_STATE_CHANGED: {
                    LOGGER.debug("update() - AD_UNIT_RESULT_STATE_CHANGED");
                    startSelectionInternally();
                    break;
                }
                case CLIENT_LIFECYCLE_RESUME: {
                    LOGGER.debug("update() - CLIENT_LIFECYCLE_RESUME");
                    super.update(o, arg);
                    break;
                }
                // Remaining actions are swallowed here rather than forwarded to the base update.
                default:
                    break;
            }
        }
        LOGGER.debug("update() - Exit");
    }

}
