/*
 * Connects the shared banner display flow to the TTFTV banner unit. All display behaviour comes
 * from the base banner controller, and this subclass only passes its dependencies through and
 * names the ad unit it serves. The type arguments bind it to TtftvBannerAdUnitResult, so the
 * registry, storage controller and result processor passed in must all be the TTFTV-typed
 * variants.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftv;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.BaseBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import javax.inject.Inject;

public class TtftvBannerAdDisplayController
        extends BaseBannerAdDisplayController<TtftvBannerAdUnitResult, BannerAdDisplayStrategy<TtftvBannerAdUnitResult>> {

    /**
     * Injected constructor that forwards every dependency unchanged and in the same order to the
     * base class. The two TaskExecutorService arguments share a type, so swapping them would still
     * compile but would give each role the other's executor.
     */
    @Inject
    public TtftvBannerAdDisplayController(AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>> adDisplayRegistry,
                                          AdStorageController<TtftvBannerAdUnitResult> adStorageController,
                                          AdUnitResultProcessor<TtftvBannerAdUnitResult> adUnitResultProcessor,
                                          TaskExecutorService displayControllTaskExecutorService,
                                          TaskExecutorService taskExecutorService,
                                          BannerAdContainerChoreographer bannerAdDisplayChoreographer,
                                          O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
                                          AppServices appServices,
                                          AdEventUtil adEventUtil,
                                          DisplayStateController displayStateController) {
        super(adDisplayRegistry, adStorageController, adUnitResultProcessor, displayControllTaskExecutorService,
                taskExecutorService, bannerAdDisplayChoreographer,
                o7AdsNavidadObserverManager, appServices, adEventUtil, displayStateController);
    }

    /**
     * Gives a fixed answer to the base class hook, so this controller is always keyed to
     * TTFTV_BANNER whatever dependencies it was built with.
     */
    @Override
    protected AdUnits getAdUnit() {
        return AdUnits.TTFTV_BANNER;
    }

}
