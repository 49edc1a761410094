/*
 * Binds the shared banner display logic to the adjustable banner ad unit. The injected constructor
 * passes all ten collaborators, in order, to BaseBannerAdDisplayController, and getAdUnit reports
 * AdUnits.ADJUSTABLE_BANNER as the unit this controller serves. The type parameters tie the
 * registry, storage controller and result processor to AdjustableBannerAdUnitResult, so only
 * components built for that result type can be wired in.
 */
package com.ixtenix.inventory.navidad.ads.banners.adjustable;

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

public class AdjustableBannerAdDisplayController extends BaseBannerAdDisplayController<AdjustableBannerAdUnitResult, BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>> {

    /**
     * Two TaskExecutorService parameters share a type and are told apart only by position. The
     * first fills the display-controller slot and the second the general one in the super call, so
     * reordering them would still compile but would swap their roles.
     */
    @Inject
    public AdjustableBannerAdDisplayController(AdDisplayRegistry<BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>> adDisplayRegistry,
                                               AdStorageController<AdjustableBannerAdUnitResult> adStorageController,
                                               AdUnitResultProcessor<AdjustableBannerAdUnitResult> adUnitResultProcessor,
                                               TaskExecutorService displayControllerTaskExecutorService,
                                               TaskExecutorService taskExecutorService,
                                               BannerAdContainerChoreographer bannerAdDisplayChoreographer,
                                               O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
                                               AppServices appServices,
                                               AdEventUtil adEventUtil,
                                               DisplayStateController displayStateController) {
        super(adDisplayRegistry, adStorageController, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService, bannerAdDisplayChoreographer, o7AdsNavidadObserverManager, appServices, adEventUtil, displayStateController);
    }

    /**
     * Returns a constant, so each call gives the same enum value whatever state the controller is
     * in.
     */
    @Override
    protected AdUnits getAdUnit() {
        return AdUnits.ADJUSTABLE_BANNER;
    }

}
