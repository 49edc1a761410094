/*
 * Display controller for the DEFAULT_INTERSTITIAL ad unit. All display behaviour comes from
 * BaseFullpageAdDisplayController. This class only fixes the result type and strategy type through
 * generics and names the ad unit it serves. Its dependencies are supplied through the injectable
 * constructor.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.BaseFullpageAdDisplayController;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import javax.inject.Inject;

/**
 * {@link com.ixtenix.inventory.navidad.core.display.AdDisplayController} for {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_INTERSTITIAL}.
 */
public class DefaultInterstitialAdDisplayController extends BaseFullpageAdDisplayController<DefaultInterstitialAdUnitResult, BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>> {

    /**
     * Forwards all dependencies to the base class. The two TaskExecutorService parameters share a
     * type, so their order decides which one becomes the display controller's own executor and
     * which one the general executor.
     */
    @Inject
    public DefaultInterstitialAdDisplayController(final AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>> adDisplayRegistry,
                                                  final AdUnitResultProcessor<DefaultInterstitialAdUnitResult> defaultAdUnitResultProcessor,
                                                  final TaskExecutorService displayControllerTaskExecutorService,
                                                  final TaskExecutorService taskExecutorService, final AppServices appServices,
                                                  final AdEventUtil adEventUtil) {
        super(adDisplayRegistry, defaultAdUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService,
                appServices, adEventUtil);
    }

    /**
     * Fixed ad unit identifier that the base controller uses for this controller's ad type.
     */
    @Override
    protected AdUnits getAdUnit() {
        return AdUnits.DEFAULT_INTERSTITIAL;
    }
}
