/*
 * Concrete splash display controller bound to the DEFAULT_SPLASH unit. It adds nothing to the base
 * class except fixing the unit, and takes its dependencies by injection.
 */
package com.ixtenix.inventory.navidad.ads.splash.defaultad;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.splash.BaseSplashAdDisplayController;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import javax.inject.Inject;

public class DefaultSplashAdDisplayController extends BaseSplashAdDisplayController<DefaultSplashAdUnitResult, BaseAdDisplayStrategy<DefaultSplashAdUnitResult>> {

    /**
     * The two TaskExecutorService arguments share a type. They must reach super in the same order,
     * display-controller executor first and general executor second, or they would be silently
     * swapped.
     */
    @Inject
    public DefaultSplashAdDisplayController(AdDisplayRegistry<BaseAdDisplayStrategy<DefaultSplashAdUnitResult>> registry,
                                            AdUnitResultProcessor<DefaultSplashAdUnitResult> adUnitResultProcessor,
                                            TaskExecutorService displayControllerTaskExecutorService,
                                            TaskExecutorService taskExecutorService,
                                            AppServices appServices,
                                            AdEventUtil adEventUtil) {
        super(
                registry,
                adUnitResultProcessor,
                displayControllerTaskExecutorService,
                taskExecutorService,
                appServices,
                adEventUtil
        );
    }

    /**
     * This value feeds the base class's log markers and its AdShow analytics event. It should
     * match the unit the selector controller reports for the same storage.
     */
    @Override
    protected AdUnits getAdUnit() {
        return AdUnits.DEFAULT_SPLASH;
    }

}
