/*
 * Dagger factory for DefaultSplashAdDisplayController. It holds one Provider per constructor
 * argument. Each get pulls a value from every provider and builds a new controller through
 * newInstance. create and newInstance are the static entry points for wiring and for direct
 * construction.
 */
package com.ixtenix.inventory.navidad.ads.splash.defaultad;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is kept, so each get returns a new controller. Sharing instances depends on how the
 * providers are bound.
 */
public final class DefaultSplashAdDisplayController_Factory implements Factory<DefaultSplashAdDisplayController> {
  private final Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultSplashAdUnitResult>>> adDisplayRegistryProvider;

  private final Provider<AdUnitResultProcessor<DefaultSplashAdUnitResult>> adUnitResultProcessorProvider;

  /**
   * This provider and taskExecutorServiceProvider have the same type. Only their position in the
   * constructor and in get tells them apart.
   */
  private final Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdEventUtil> adEventUtilProvider;

  /**
   * The constructor stores the providers without calling them. Nothing is resolved until get runs.
   */
  public DefaultSplashAdDisplayController_Factory(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultSplashAdUnitResult>>> adDisplayRegistryProvider, Provider<AdUnitResultProcessor<DefaultSplashAdUnitResult>> adUnitResultProcessorProvider, Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider) {
    this.adDisplayRegistryProvider = adDisplayRegistryProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.displayControllerTaskExecutorServiceProvider = displayControllerTaskExecutorServiceProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
  }

  @Override
  public DefaultSplashAdDisplayController get() {
    // The providers are read in the constructor's argument order. Reordering them here would swap
    // the two executors without any compile error.
    return newInstance(adDisplayRegistryProvider.get(), adUnitResultProcessorProvider.get(), displayControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), adEventUtilProvider.get());
  }

  /**
   * create is the same as calling the constructor. It is the form used when wiring the factory
   * into a graph.
   */
  public static DefaultSplashAdDisplayController_Factory create(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultSplashAdUnitResult>>> adDisplayRegistryProvider, Provider<AdUnitResultProcessor<DefaultSplashAdUnitResult>> adUnitResultProcessorProvider, Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider) {
    return new DefaultSplashAdDisplayController_Factory(adDisplayRegistryProvider, adUnitResultProcessorProvider, displayControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, appServicesProvider, adEventUtilProvider);
  }

  /**
   * newInstance builds the controller from values already in hand. Callers outside an injection
   * graph can use it directly, as long as they pass arguments in the same order as get.
   */
  public static DefaultSplashAdDisplayController newInstance(
      AdDisplayRegistry<BaseAdDisplayStrategy<DefaultSplashAdUnitResult>> registry,
      AdUnitResultProcessor<DefaultSplashAdUnitResult> adUnitResultProcessor,
      TaskExecutorService displayControllerTaskExecutorService,
      TaskExecutorService taskExecutorService, AppServices appServices,
      AdEventUtil adEventUtil) {
    return new DefaultSplashAdDisplayController(registry, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService, appServices, adEventUtil);
  }
}
