/*
 * Binds the shared banner display logic to the TTFTV inline banner unit. The base controller
 * receives the registry, storage, result processor, both executors, choreographer, observer
 * manager, services, event helper and display state. This subclass only adds the unit identity.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftvinline;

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

public class TtftvInlineBannerAdDisplayController
        extends BaseBannerAdDisplayController<TtftvInlineBannerAdUnitResult, BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>> {

    /**
     * Dependencies are forwarded to the base class in exactly the order received. The two
     * TaskExecutorService parameters share a type, so swapping them would still compile but would
     * hand the display-controller executor and the general executor to the wrong slots.
     */
    @Inject
    public TtftvInlineBannerAdDisplayController(AdDisplayRegistry<BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>> adDisplayRegistry,
            AdStorageController<TtftvInlineBannerAdUnitResult> adStorageController,
            AdUnitResultProcessor<TtftvInlineBannerAdUnitResult> adUnitResultProcessor,
            TaskExecutorService displayControllerTaskExecutorService,
            TaskExecutorService taskExecutorService,
            BannerAdContainerChoreographer bannerAdDisplayChoreographer,
            O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
            AppServices appServices, AdEventUtil adEventUtil,
            DisplayStateController displayStateController) {
        super(adDisplayRegistry, adStorageController, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService,
                bannerAdDisplayChoreographer, o7AdsNavidadObserverManager, appServices, adEventUtil, displayStateController);
    }

    @Override
    protected AdUnits getAdUnit() {
        // Reports TTFTV_INLINE_BANNER as this controller's unit; the selector controller in this
        // package returns the same constant, which keeps display and selection on one unit.
        return AdUnits.TTFTV_INLINE_BANNER;
    }
}
