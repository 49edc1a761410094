/*
 * Supplies the display controller for the default banner ad unit. All display behaviour comes from
 * BaseBannerAdDisplayController, typed here to DefaultBannerAdUnitResult. This subclass only fixes
 * which ad unit the controller stands for.
 */
package com.ixtenix.inventory.navidad.ads.banners.defaultad;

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

public class DefaultBannerAdDisplayController extends BaseBannerAdDisplayController<DefaultBannerAdUnitResult, BannerAdDisplayStrategy<DefaultBannerAdUnitResult>> {

    /**
     * Every dependency goes to the base constructor unchanged and in the same order. Two
     * parameters share the TaskExecutorService type, so only their position tells the
     * display-controller executor from the general one. Swapping them would still compile.
     */
    @Inject
    public DefaultBannerAdDisplayController(AdDisplayRegistry<BannerAdDisplayStrategy<DefaultBannerAdUnitResult>> adDisplayRegistry, AdStorageController<DefaultBannerAdUnitResult> adStorageController, AdUnitResultProcessor<DefaultBannerAdUnitResult> adUnitResultProcessor, TaskExecutorService displayControllerTaskExecutorService, TaskExecutorService taskExecutorService, BannerAdContainerChoreographer bannerAdDisplayChoreographer, O7AdsNavidadObserverManager o7AdsNavidadObserverManager, AppServices appServices, AdEventUtil adEventUtil, DisplayStateController displayStateController) {
        super(adDisplayRegistry, adStorageController, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService, bannerAdDisplayChoreographer, o7AdsNavidadObserverManager, appServices, adEventUtil, displayStateController);
    }

    /**
     * This is the only override, and it always returns DEFAULT_BANNER. The selector controller in
     * this package reports the same unit from getControllerAdUnitType.
     */
    @Override
    protected AdUnits getAdUnit() {
        return AdUnits.DEFAULT_BANNER;
    }

}
