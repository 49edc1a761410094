/*
 * Runs ad selection for the default banner unit on top of BaseAdSelectorController and narrows how
 * observer notifications are handled. In update, a change in ad unit result state starts selection
 * directly. A client lifecycle resume is passed on to the base handler. Every other notification
 * is only logged.
 */
package com.ixtenix.inventory.navidad.ads.banners.defaultad;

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

public class DefaultBannerAdSelectorController extends BaseAdSelectorController<DefaultBannerAdUnitResult> {

    /**
     * Passes all nine dependencies to the base constructor in the same order. The two
     * TaskExecutorService parameters are told apart only by their position.
     */
    @Inject
    public DefaultBannerAdSelectorController(AdAdapterRegistry adAdapterRegistry, AdSelectorRegistry adSelectorRegistry, AdStorageController<DefaultBannerAdUnitResult> adStorageController, TaskExecutorService selectorControllerTaskExecutorService, TaskExecutorService taskExecutorService, AppServices appServices, O7AdsNavidadObserverManager o7AdsNavidadObserverManager, ComponentRunningController componentRunningController, PropertyChangeSupport propertyChangeSupport) {
        super(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
    }

    /**
     * Always DEFAULT_BANNER, the same unit that the display controller in this package reports.
     */
    @Override
    protected AdUnits getControllerAdUnitType() {
        return AdUnits.DEFAULT_BANNER;
    }

    @Override
    public void update(Observable o, Object arg) {
        LOGGER.debug("update() - Entry");
        // instanceof is false for null, so a null argument skips the switch without a
        // NullPointerException from unboxing the enum.
        if (arg instanceof AdObserverActions) {
            switch ((AdObserverActions) arg) {
                case AD_UNIT_RESULT_STATE_CHANGED : {
                    LOGGER.debug("update() - AD_UNIT_RESULT_STATE_CHANGED");
                    // Calls startSelectionInternally itself instead of going through super.update,
                    // so each result-state change starts a selection pass without any of the base
                    // update logic.
                    startSelectionInternally();
                    break;
                }
                case CLIENT_LIFECYCLE_RESUME: {
                    LOGGER.debug("update() - CLIENT_LIFECYCLE_RESUME");
                    super.update(o, arg);
                    break;
                }
            }
        }
        LOGGER.debug("update() - Exit");
    }
}
