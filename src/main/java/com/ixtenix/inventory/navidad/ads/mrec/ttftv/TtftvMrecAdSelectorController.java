/*
 * Selects the next TTFTV MREC ad in response to observer notifications. A stored result that
 * reaches ENDING starts a new selection internally. A client resume is handed to the base
 * controller, and all other notifications are ignored.
 */
package com.ixtenix.inventory.navidad.ads.mrec.ttftv;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;

import java.beans.PropertyChangeSupport;
import java.util.Observable;

public class TtftvMrecAdSelectorController extends BaseAdSelectorController<TtftvMrecAdUnitResult> {
    public TtftvMrecAdSelectorController(AdAdapterRegistry adAdapterRegistry, AdSelectorRegistry adSelectorRegistry, AdStorageController<TtftvMrecAdUnitResult> adStorageController, TaskExecutorService mainThreadTaskExecutorService, TaskExecutorService bgThreadTaskExecutor, AppServices appServices, O7AdsNavidadObserverManager observerManager, ComponentRunningController runningController, PropertyChangeSupport propertyChangeSupport) {
        super(adAdapterRegistry, adSelectorRegistry, adStorageController, mainThreadTaskExecutorService, bgThreadTaskExecutor, appServices, observerManager, runningController, propertyChangeSupport);
    }

    @Override
    protected AdUnits getControllerAdUnitType() {
        return AdUnits.TTFTV_MREC;
    }

    @Override
    public void update(Observable o, Object action) {
        LOGGER.debug("update() - Entry");

        // Arguments that are not AdObserverActions skip the switch entirely and only log the exit.
        if (action instanceof AdObserverActions) {
            switch ((AdObserverActions) action) {

                case AD_UNIT_RESULT_STATE_CHANGED:
                    LOGGER.debug("update() - AD_UNIT_RESULT_STATE_CHANGED");
                    // Passing null reads the stored result. If nothing is stored, the method
                    // returns early and the final exit log is skipped.
                    TtftvMrecAdUnitResult adResult = adStorageController.retrieveAdResult(null);

                    if (adResult == null) {
                        LOGGER.debug("update() - result null - Exit");
                        return;
                    }

                    // Only ENDING triggers a new selection. Any other state, for example
                    // DISPLAYED, returns without selecting.
                    if (adResult.getState() == AdUnitResultStates.ENDING) {
                        startSelectionInternally();
                    } else {
                        LOGGER.debug("update() - not in ending state - Exit");
                        return;
                    }
                    break;

                // Resume handling is left entirely to BaseAdSelectorController. Other
                // AdObserverActions values match no case and fall through to the exit log.
                case CLIENT_LIFECYCLE_RESUME:
                    LOGGER.debug("update() - CLIENT_LIFECYCLE_RESUME");
                    super.update(o, action);
                    break;

            }
        }

        LOGGER.debug("update() - Exit");
    }
}
