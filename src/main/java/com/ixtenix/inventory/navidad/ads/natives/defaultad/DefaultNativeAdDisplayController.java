/*
 * Ties the generic native ad display pipeline to the default native unit. The constructor passes
 * the strategy registry, result processor, two task executors, app services and event helper
 * unchanged to BaseNativeAdDisplayController. The single override reports AdUnits.DEFAULT_NATIVE
 * as the unit this controller serves.
 */
package com.ixtenix.inventory.navidad.ads.natives.defaultad;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.natives.BaseNativeAdDisplayController;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

public class DefaultNativeAdDisplayController extends BaseNativeAdDisplayController<DefaultNativeAdUnitResult, BaseAdDisplayStrategy<DefaultNativeAdUnitResult>> {

    public DefaultNativeAdDisplayController(
            AdDisplayRegistry<BaseAdDisplayStrategy<DefaultNativeAdUnitResult>> adDisplayStrategyRegistry,
            AdUnitResultProcessor<DefaultNativeAdUnitResult> adUnitResultProcessor,
            TaskExecutorService displayControllerTaskExecutorService,
            TaskExecutorService taskExecutorService,
            AppServices appServices,
            AdEventUtil adEventUtil
    ) {
        // Both executors have the type TaskExecutorService, so argument position alone decides
        // which one the base class treats as the display-controller executor and which as the
        // general one; swapping them still compiles.
        super(adDisplayStrategyRegistry, adUnitResultProcessor, displayControllerTaskExecutorService,
                taskExecutorService, appServices, adEventUtil);
    }

    /**
     * Returns DEFAULT_NATIVE, the same unit DefaultNativeAdSelectorController reports from
     * getControllerAdUnitType, so display and selection work on one unit.
     */
    @Override
    protected AdUnits getAdUnit() {
        return AdUnits.DEFAULT_NATIVE;
    }
}
