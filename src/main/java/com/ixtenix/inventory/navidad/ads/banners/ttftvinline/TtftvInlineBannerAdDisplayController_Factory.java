/*
 * Builds TtftvInlineBannerAdDisplayController instances for Dagger from ten providers held in
 * fields. The static create method wraps the providers into a factory, get pulls one value from
 * each provider and passes them to newInstance, and newInstance calls the injectable constructor
 * directly. Only the provider references are kept as state, so each get call constructs a fresh
 * controller. Whether the dependencies it receives are shared between controllers depends on how
 * each provider is scoped.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftvinline;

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

public final class TtftvInlineBannerAdDisplayController_Factory
    implements Factory<TtftvInlineBannerAdDisplayController> {
  /**
   * Supplies the display registry typed to banner strategies for this unit; its generic type has
   * to line up with the controller's constructor parameter for newInstance to compile.
   */
  private final Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>>>
      adDisplayRegistryProvider;

  private final Provider<AdStorageController<TtftvInlineBannerAdUnitResult>>
      adStorageControllerProvider;

  private final Provider<AdUnitResultProcessor<TtftvInlineBannerAdUnitResult>>
      adUnitResultProcessorProvider;

  /**
   * Two providers of the same TaskExecutorService type are kept apart only by position: this one
   * feeds the display-controller executor argument, the next one the general executor argument.
   */
  private final Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider;

  /**
   * Feeds the second TaskExecutorService argument, the one the controller names
   * taskExecutorService.
   */
  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider;

  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdEventUtil> adEventUtilProvider;

  private final Provider<DisplayStateController> displayStateControllerProvider;

  /**
   * Stores each provider without calling it, so no dependency is resolved until get runs. Argument
   * order matches the field order and the controller's constructor order.
   */
  public TtftvInlineBannerAdDisplayController_Factory(
      Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>>>
          adDisplayRegistryProvider,
      Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> adStorageControllerProvider,
      Provider<AdUnitResultProcessor<TtftvInlineBannerAdUnitResult>>
          adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<AppServices> appServicesProvider,
      Provider<AdEventUtil> adEventUtilProvider,
      Provider<DisplayStateController> displayStateControllerProvider) {
    this.adDisplayRegistryProvider = adDisplayRegistryProvider;
    this.adStorageControllerProvider = adStorageControllerProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.displayControllerTaskExecutorServiceProvider =
        displayControllerTaskExecutorServiceProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.bannerAdDisplayChoreographerProvider = bannerAdDisplayChoreographerProvider;
    this.o7AdsNavidadObserverManagerProvider = o7AdsNavidadObserverManagerProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
    this.displayStateControllerProvider = displayStateControllerProvider;
  }

  /**
   * Calls get on every provider once, in declaration order, and hands the results to newInstance.
   * Any exception a provider throws propagates out before the controller is built.
   */
  @Override
  public TtftvInlineBannerAdDisplayController get() {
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
   * Static entry point used to wire the factory; it does nothing beyond the constructor, so the
   * same ordering rule for the two executor providers applies here.
   */
  public static TtftvInlineBannerAdDisplayController_Factory create(
      Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>>>
          adDisplayRegistryProvider,
      Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> adStorageControllerProvider,
      Provider<AdUnitResultProcessor<TtftvInlineBannerAdUnitResult>>
          adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<AppServices> appServicesProvider,
      Provider<AdEventUtil> adEventUtilProvider,
      Provider<DisplayStateController> displayStateControllerProvider) {
    return new TtftvInlineBannerAdDisplayController_Factory(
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
   * Constructs the controller directly from already-resolved dependencies, without going through
   * providers. Arguments pass positionally, so the display-controller executor must come before
   * the general executor.
   */
  public static TtftvInlineBannerAdDisplayController newInstance(
      AdDisplayRegistry<BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>> adDisplayRegistry,
      AdStorageController<TtftvInlineBannerAdUnitResult> adStorageController,
      AdUnitResultProcessor<TtftvInlineBannerAdUnitResult> adUnitResultProcessor,
      TaskExecutorService displayControllerTaskExecutorService,
      TaskExecutorService taskExecutorService,
      BannerAdContainerChoreographer bannerAdDisplayChoreographer,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
      AppServices appServices,
      AdEventUtil adEventUtil,
      DisplayStateController displayStateController) {
    return new TtftvInlineBannerAdDisplayController(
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
