/*
 * Builds TtftvBannerAdDisplayController instances for the Dagger object graph. The constructor
 * captures ten providers. Each call to get() asks every provider for a value at that moment and
 * passes the values to newInstance, which calls the controller's constructor. create is the static
 * way to assemble the factory from providers, and newInstance can be called directly with
 * dependencies that are already resolved. Because this factory caches no instance, whether
 * repeated get() calls share a controller depends only on the scoping applied around it.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftv;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one Provider per constructor parameter. The order of these fields has no effect, but the
 * argument order in get() and newInstance must match the controller constructor exactly.
 */
public final class TtftvBannerAdDisplayController_Factory implements Factory<TtftvBannerAdDisplayController> {
    /**
     * Supplies the registry typed to TTFTV banner display strategies; its generic type must match
     * the controller constructor's first parameter.
     */
    private final Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>>> adDisplayRegistryProvider;

    private final Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider;

    private final Provider<AdUnitResultProcessor<TtftvBannerAdUnitResult>> adUnitResultProcessorProvider;

    /**
     * Supplies the first TaskExecutorService argument. It has the same type as
     * taskExecutorServiceProvider, so only its position keeps the two roles apart.
     */
    private final Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider;

    private final Provider<TaskExecutorService> taskExecutorServiceProvider;

    private final Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider;

    private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

    private final Provider<AppServices> appServicesProvider;

    private final Provider<AdEventUtil> adEventUtilProvider;

    private final Provider<DisplayStateController> displayStateControllerProvider;

    /**
     * Only stores the providers without calling them, so no dependency is resolved until get()
     * runs.
     */
    public TtftvBannerAdDisplayController_Factory(
            Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>>> adDisplayRegistryProvider, Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider, Provider<AdUnitResultProcessor<TtftvBannerAdUnitResult>> adUnitResultProcessorProvider, Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider, Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider, Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider, Provider<DisplayStateController> displayStateControllerProvider) {
        this.adDisplayRegistryProvider = adDisplayRegistryProvider;
        this.adStorageControllerProvider = adStorageControllerProvider;
        this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
        this.displayControllerTaskExecutorServiceProvider = displayControllerTaskExecutorServiceProvider;
        this.taskExecutorServiceProvider = taskExecutorServiceProvider;
        this.bannerAdDisplayChoreographerProvider = bannerAdDisplayChoreographerProvider;
        this.o7AdsNavidadObserverManagerProvider = o7AdsNavidadObserverManagerProvider;
        this.appServicesProvider = appServicesProvider;
        this.adEventUtilProvider = adEventUtilProvider;
        this.displayStateControllerProvider = displayStateControllerProvider;
    }

    /**
     * Resolves all ten providers in constructor order on every call and returns a new controller
     * each time. If a provider throws, creation stops and no controller is built.
     */
    @Override
    public TtftvBannerAdDisplayController get() {
        return newInstance(adDisplayRegistryProvider.get(), adStorageControllerProvider.get(), adUnitResultProcessorProvider.get(), displayControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), bannerAdDisplayChoreographerProvider.get(), o7AdsNavidadObserverManagerProvider.get(), appServicesProvider.get(), adEventUtilProvider.get(), displayStateControllerProvider.get());
    }

    /**
     * Static wiring method that only wraps the given providers in a new factory. It does no
     * checking, so a null provider fails only later, when get() dereferences it.
     */
    public static TtftvBannerAdDisplayController_Factory create(
            Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>>> adDisplayRegistryProvider, Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider, Provider<AdUnitResultProcessor<TtftvBannerAdUnitResult>> adUnitResultProcessorProvider, Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider, Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider, Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider, Provider<DisplayStateController> displayStateControllerProvider) {
        return new TtftvBannerAdDisplayController_Factory(adDisplayRegistryProvider, adStorageControllerProvider, adUnitResultProcessorProvider, displayControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, bannerAdDisplayChoreographerProvider, o7AdsNavidadObserverManagerProvider, appServicesProvider, adEventUtilProvider, displayStateControllerProvider);
    }

    /**
     * Direct construction path that bypasses providers. Arguments are passed through by position:
     * the first TaskExecutorService fills the constructor's displayControllTaskExecutorService
     * slot and the second fills taskExecutorService.
     */
    public static TtftvBannerAdDisplayController newInstance(
            AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>> adDisplayRegistry, AdStorageController<TtftvBannerAdUnitResult> adStorageController, AdUnitResultProcessor<TtftvBannerAdUnitResult> adUnitResultProcessor, TaskExecutorService displayControllTaskExecutorService, TaskExecutorService taskExecutorService, BannerAdContainerChoreographer bannerAdDisplayChoreographer, O7AdsNavidadObserverManager o7AdsNavidadObserverManager, AppServices appServices, AdEventUtil adEventUtil, DisplayStateController displayStateController) {
        return new TtftvBannerAdDisplayController(adDisplayRegistry, adStorageController, adUnitResultProcessor, displayControllTaskExecutorService, taskExecutorService, bannerAdDisplayChoreographer, o7AdsNavidadObserverManager, appServices, adEventUtil, displayStateController);
    }
}
