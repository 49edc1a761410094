/*
 * Ties the base full-page display controller to the TTFTV interstitial ad unit: the injected
 * constructor passes every dependency unchanged to the base class, and the single override names
 * the unit.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.BaseFullpageAdDisplayController;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import javax.inject.Inject;

public class TtftvInterstitialAdDisplayController extends BaseFullpageAdDisplayController<TtftvInterstitialAdUnitResult, BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>> {

    /**
     * Both executor parameters share the TaskExecutorService type, so their order alone decides
     * which one the base class receives as the display-controller executor; swapping them would
     * still compile.
     */
    @Inject
    public TtftvInterstitialAdDisplayController(AdDisplayRegistry<BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>> adDisplayRegistry, AdUnitResultProcessor<TtftvInterstitialAdUnitResult> adUnitResultProcessor, TaskExecutorService displayControllerTaskExecutorService, TaskExecutorService taskExecutorService, AppServices appServices, AdEventUtil adEventUtil) {
        super(adDisplayRegistry, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService, appServices, adEventUtil);
    }

    @Override
    protected AdUnits getAdUnit() {
        return AdUnits.TTFTV_INTERSTITIAL;
    }
}
