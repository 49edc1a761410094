/*
 * Builds AdjustableBannerAdDisplayController instances through Dagger's Factory interface. The
 * constructor stores one Provider for each controller dependency. get asks every provider for a
 * value at call time and hands the ten results to newInstance, which calls the controller's
 * injected constructor. create is a static shortcut to the factory constructor, and newInstance
 * builds a controller directly from ready values without any providers. Nothing is cached here, so
 * each get call yields a new controller.
 */
package com.ixtenix.inventory.navidad.ads.banners.adjustable;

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
 * Silences unchecked and raw-type warnings for the generic Provider types that this class declares
 * and passes along.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AdjustableBannerAdDisplayController_Factory implements Factory<AdjustableBannerAdDisplayController> {
  // Each field holds a provider rather than a value, so nothing is resolved until get runs, and a
  // provider that throws only surfaces at that point.
  private final Provider<AdDisplayRegistry<BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>>> adDisplayRegistryProvider;

  private final Provider<AdStorageController<AdjustableBannerAdUnitResult>> adStorageControllerProvider;

  private final Provider<AdUnitResultProcessor<AdjustableBannerAdUnitResult>> adUnitResultProcessorProvider;

  // Two providers of the same TaskExecutorService type are separated only by their names. They
  // must keep this order everywhere they are passed, because the compiler cannot catch a swap.
  private final Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider;

  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdEventUtil> adEventUtilProvider;

  private final Provider<DisplayStateController> displayStateControllerProvider;

  // Only stores the providers and never calls them, so building the factory does not touch any
  // dependency.
  public AdjustableBannerAdDisplayController_Factory(
      Provider<AdDisplayRegistry<BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdStorageController<AdjustableBannerAdUnitResult>> adStorageControllerProvider,
      Provider<AdUnitResultProcessor<AdjustableBannerAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider,
      Provider<DisplayStateController> displayStateControllerProvider) {
    // Plain assignment. A null provider is not rejected here; it fails later, when get
    // dereferences it.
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

  // Calls each provider's get exactly once per call and builds a fresh controller. Whether the
  // dependencies are shared between controllers depends on how each provider is scoped, not on
  // this class.
  @Override
  public AdjustableBannerAdDisplayController get() {
    return newInstance(adDisplayRegistryProvider.get(), adStorageControllerProvider.get(), adUnitResultProcessorProvider.get(), displayControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), bannerAdDisplayChoreographerProvider.get(), o7AdsNavidadObserverManagerProvider.get(), appServicesProvider.get(), adEventUtilProvider.get(), displayStateControllerProvider.get());
  }

  // Equivalent to the public constructor; the argument order must match it one to one.
  public static AdjustableBannerAdDisplayController_Factory create(
      Provider<AdDisplayRegistry<BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdStorageController<AdjustableBannerAdUnitResult>> adStorageControllerProvider,
      Provider<AdUnitResultProcessor<AdjustableBannerAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider,
      Provider<DisplayStateController> displayStateControllerProvider) {
    return new AdjustableBannerAdDisplayController_Factory(adDisplayRegistryProvider, adStorageControllerProvider, adUnitResultProcessorProvider, displayControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, bannerAdDisplayChoreographerProvider, o7AdsNavidadObserverManagerProvider, appServicesProvider, adEventUtilProvider, displayStateControllerProvider);
  }

  // Skips the providers and forwards the given instances, in the same order, to the controller
  // constructor. get relies on this method, so a change to the controller's parameter list means
  // changing this signature and the call in get together.
  public static AdjustableBannerAdDisplayController newInstance(
      AdDisplayRegistry<BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>> adDisplayRegistry,
      AdStorageController<AdjustableBannerAdUnitResult> adStorageController,
      AdUnitResultProcessor<AdjustableBannerAdUnitResult> adUnitResultProcessor,
      TaskExecutorService displayControllerTaskExecutorService,
      TaskExecutorService taskExecutorService,
      BannerAdContainerChoreographer bannerAdDisplayChoreographer,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager, AppServices appServices,
      AdEventUtil adEventUtil, DisplayStateController displayStateController) {
    return new AdjustableBannerAdDisplayController(adDisplayRegistry, adStorageController, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService, bannerAdDisplayChoreographer, o7AdsNavidadObserverManager, appServices, adEventUtil, displayStateController);
  }
}
