/*
 * Dagger factory for DefaultRewardedAdDisplayController. It keeps one Provider per constructor
 * argument, and each get call pulls a value from every provider and passes them through
 * newInstance to the constructor. create wraps a set of providers into a factory, and newInstance
 * builds straight from ready values. Nothing is cached here, so every get constructs a new
 * controller.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultRewardedAdDisplayController_Factory implements Factory<DefaultRewardedAdDisplayController> {
  /**
   * Providers are kept instead of their values, so each dependency is resolved only when get runs,
   * not when the factory is built.
   */
  private final Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>>> adDisplayStrategyRegistryProvider;

  private final Provider<AdUnitResultProcessor<DefaultRewardedAdUnitResult>> adUnitResultProcessorProvider;

  /**
   * This provider and the next share the type Provider<TaskExecutorService>, so field and argument
   * position are the only thing that keeps the display-controller executor apart from the general
   * one.
   */
  private final Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdEventUtil> adEventUtilProvider;

  /**
   * Only stores the providers; no provider is called until get.
   */
  public DefaultRewardedAdDisplayController_Factory(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>>> adDisplayStrategyRegistryProvider, 
      Provider<AdUnitResultProcessor<DefaultRewardedAdUnitResult>> adUnitResultProcessorProvider, 
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider, 
      Provider<TaskExecutorService> taskExecutorServiceProvider, 
      Provider<AppServices> appServicesProvider, 
      Provider<AdEventUtil> adEventUtilProvider) {
    this.adDisplayStrategyRegistryProvider = adDisplayStrategyRegistryProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.displayControllerTaskExecutorServiceProvider = displayControllerTaskExecutorServiceProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
  }

  @Override
  public DefaultRewardedAdDisplayController get() {
    // Calls each provider once per get, in constructor order. Reordering the two executor calls
    // would swap the executors silently.
    return newInstance(adDisplayStrategyRegistryProvider.get(), adUnitResultProcessorProvider.get(), displayControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), adEventUtilProvider.get());
  }

  /**
   * Static entry point that builds a factory from providers, taking them in the same order the
   * constructor needs.
   */
  public static DefaultRewardedAdDisplayController_Factory create(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>>> adDisplayStrategyRegistryProvider, 
      Provider<AdUnitResultProcessor<DefaultRewardedAdUnitResult>> adUnitResultProcessorProvider, 
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider, 
      Provider<TaskExecutorService> taskExecutorServiceProvider, 
      Provider<AppServices> appServicesProvider, 
      Provider<AdEventUtil> adEventUtilProvider) {
    return new DefaultRewardedAdDisplayController_Factory(adDisplayStrategyRegistryProvider, adUnitResultProcessorProvider, displayControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, appServicesProvider, adEventUtilProvider);
  }

  /**
   * Builds the controller directly from resolved values. get uses it so there is only one
   * construction path.
   */
  public static DefaultRewardedAdDisplayController newInstance(
      AdDisplayRegistry<BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>> adDisplayStrategyRegistry, 
      AdUnitResultProcessor<DefaultRewardedAdUnitResult> adUnitResultProcessor, 
      TaskExecutorService displayControllerTaskExecutorService, 
      TaskExecutorService taskExecutorService, 
      AppServices appServices, 
      AdEventUtil adEventUtil) {
    // Arguments pass straight through; null checks, if any, are left to the controller and its
    // base class.
    return new DefaultRewardedAdDisplayController(adDisplayStrategyRegistry, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService, appServices, adEventUtil);
  }
}
