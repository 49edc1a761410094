/*
 * Ties the shared MREC display pipeline to the TTFTV ad unit. It adds no behaviour of its own:
 * every collaborator goes unchanged to BaseMrecAdDisplayController, and the only override reports
 * TTFTV_MREC as the unit this controller serves.
 */
package com.ixtenix.inventory.navidad.ads.mrec.ttftv;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.mrec.BaseMrecAdDisplayController;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.AdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

public class TtftvMrecAdDisplayController extends BaseMrecAdDisplayController<TtftvMrecAdUnitResult, BaseAdDisplayStrategy<TtftvMrecAdUnitResult>> {

    public TtftvMrecAdDisplayController(AdDisplayRegistry<BaseAdDisplayStrategy<TtftvMrecAdUnitResult>> adDisplayRegistry, AdUnitResultProcessor<TtftvMrecAdUnitResult> adUnitResultProcessor, TaskExecutorService mainThreadTaskExecutorService, TaskExecutorService backgroundThreadTaskExecutorService, AdStorageController<TtftvMrecAdUnitResult> adStorageController, AppServices appServices, AdEventUtil adEventUtil, AdContainerChoreographer<MrecAdAdapter> adContainerChoreographer, DisplayStateController displayStateController, O7AdsNavidadObserverManager observerManager) {
        super(adDisplayRegistry, adUnitResultProcessor, mainThreadTaskExecutorService, backgroundThreadTaskExecutorService, adStorageController, appServices, adEventUtil, adContainerChoreographer, displayStateController, observerManager);
    }

    @Override
    protected AdUnits getAdUnit() {
        // This is the same constant that TtftvMrecAdSelectorController.getControllerAdUnitType
        // returns, so TTFTV display and TTFTV selection refer to one ad unit. Change both together
        // or neither.
        return AdUnits.TTFTV_MREC;
    }
}
