/*
 * Builds DefaultBannerAdDisplayController instances for Dagger. The factory keeps one Provider per
 * constructor argument. Each get() call asks every provider for a value and passes the results to
 * newInstance, which calls the controller's constructor. The static create method builds a factory
 * just as the public constructor does. The argument order is the same in the constructor, create,
 * newInstance and the controller's constructor, and it must stay that way. Two arguments share the
 * TaskExecutorService type, so the compiler would not catch a swap between them.
 */
package com.ixtenix.inventory.navidad.ads.banners.defaultad;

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

public final class DefaultBannerAdDisplayController_Factory implements Factory<DefaultBannerAdDisplayController> {
  /**
   * Only providers are stored here, and nothing is resolved until get() runs. Building the factory
   * therefore does not need any dependency to exist yet.
   */
  private final Provider<AdDisplayRegistry<BannerAdDisplayStrategy<DefaultBannerAdUnitResult>>> adDisplayRegistryProvider;
  private final Provider<AdStorageController<DefaultBannerAdUnitResult>> adStorageControllerProvider;
  private final Provider<AdUnitResultProcessor<DefaultBannerAdUnitResult>> adUnitResultProcessorProvider;
  /**
   * This field and the next have the same type. Which executor reaches the controller's
   * displayControllerTaskExecutorService parameter is fixed only by its position in the get()
   * call.
   */
  private final Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider;
  private final Provider<TaskExecutorService> taskExecutorServiceProvider;
  private final Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider;
  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;
  private final Provider<AppServices> appServicesProvider;
  private final Provider<AdEventUtil> adEventUtilProvider;
  private final Provider<DisplayStateController> displayStateControllerProvider;

  /**
   * The providers are stored without null checks. A null provider is not rejected here and would
   * only fail, with a NullPointerException, the first time get() calls it.
   */
  public DefaultBannerAdDisplayController_Factory(
      Provider<AdDisplayRegistry<BannerAdDisplayStrategy<DefaultBannerAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdStorageController<DefaultBannerAdUnitResult>> adStorageControllerProvider,
      Provider<AdUnitResultProcessor<DefaultBannerAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider,
      Provider<DisplayStateController> displayStateControllerProvider) {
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
   * Each call resolves all ten providers in field order and returns a new controller. Whether two
   * controllers share the same collaborator instances depends on how the providers are scoped, not
   * on this factory.
   */
  @Override
  public DefaultBannerAdDisplayController get() {
    // Routing through newInstance keeps a single place where the constructor is called, shared by
    // the provider path and the direct path.
    return newInstance(
        adDisplayRegistryProvider.get(),
        adStorageControllerProvider.get(),
        adUnitResultProcessorProvider.get(),
        displayControllerTaskExecutorServiceProvider.get(),
        taskExecutorServiceProvider.get(),
        bannerAdDisplayChoreographerProvider.get(),
        o7AdsNavidadObserverManagerProvider.get(),
        appServicesProvider.get(),
        adEventUtilProvider.get(),
        displayStateControllerProvider.get());
  }

  /**
   * Returns a new factory on every call and caches nothing. It behaves exactly like the public
   * constructor, with the same argument order.
   */
  public static DefaultBannerAdDisplayController_Factory create(
      Provider<AdDisplayRegistry<BannerAdDisplayStrategy<DefaultBannerAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdStorageController<DefaultBannerAdUnitResult>> adStorageControllerProvider,
      Provider<AdUnitResultProcessor<DefaultBannerAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider,
      Provider<DisplayStateController> displayStateControllerProvider) {
    return new DefaultBannerAdDisplayController_Factory(
        adDisplayRegistryProvider,
        adStorageControllerProvider,
        adUnitResultProcessorProvider,
        displayControllerTaskExecutorServiceProvider,
        taskExecutorServiceProvider,
        bannerAdDisplayChoreographerProvider,
        o7AdsNavidadObserverManagerProvider,
        appServicesProvider,
        adEventUtilProvider,
        displayStateControllerProvider);
  }

  /**
   * Builds the controller from dependencies that are already resolved, with no providers involved.
   * The values go to the constructor in the same order as the parameters, including the two
   * TaskExecutorService arguments.
   */
  public static DefaultBannerAdDisplayController newInstance(
      AdDisplayRegistry<BannerAdDisplayStrategy<DefaultBannerAdUnitResult>> adDisplayRegistry,
      AdStorageController<DefaultBannerAdUnitResult> adStorageController,
      AdUnitResultProcessor<DefaultBannerAdUnitResult> adUnitResultProcessor,
      TaskExecutorService displayControllerTaskExecutorService,
      TaskExecutorService taskExecutorService,
      BannerAdContainerChoreographer bannerAdDisplayChoreographer,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager, AppServices appServices,
      AdEventUtil adEventUtil, DisplayStateController displayStateController) {
    return new DefaultBannerAdDisplayController(
        adDisplayRegistry,
        adStorageController,
        adUnitResultProcessor,
        displayControllerTaskExecutorService,
        taskExecutorService,
        bannerAdDisplayChoreographer,
        o7AdsNavidadObserverManager,
        appServices,
        adEventUtil,
        displayStateController);
  }
}
