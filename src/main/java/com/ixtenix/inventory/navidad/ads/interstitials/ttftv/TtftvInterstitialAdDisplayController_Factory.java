/*
 * Dagger factory that builds TtftvInterstitialAdDisplayController from six providers. The
 * providers are stored at construction, and each call to get() asks every provider for a value and
 * passes the results to newInstance, which calls the injected constructor, so each get() yields a
 * new controller. The static create method wraps providers in a factory, while newInstance lets
 * callers that already hold the dependencies skip the providers.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TtftvInterstitialAdDisplayController_Factory implements Factory<TtftvInterstitialAdDisplayController> {
  private final Provider<AdDisplayRegistry<BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>>> adDisplayRegistryProvider;

  private final Provider<AdUnitResultProcessor<TtftvInterstitialAdUnitResult>> adUnitResultProcessorProvider;

  /**
   * This provider and the next both supply TaskExecutorService and are kept apart only by
   * position: the first feeds the display-controller executor argument and the second the general
   * one.
   */
  private final Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdEventUtil> adEventUtilProvider;

  public TtftvInterstitialAdDisplayController_Factory(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdUnitResultProcessor<TtftvInterstitialAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider) {
    this.adDisplayRegistryProvider = adDisplayRegistryProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.displayControllerTaskExecutorServiceProvider = displayControllerTaskExecutorServiceProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
  }

  /**
   * Providers are read in the same order as the constructor's parameters, and whatever each
   * returns, scoped or fresh, is passed straight through to the new controller.
   */
  @Override
  public TtftvInterstitialAdDisplayController get() {
    return newInstance(adDisplayRegistryProvider.get(), adUnitResultProcessorProvider.get(), displayControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), adEventUtilProvider.get());
  }

  /**
   * Only wraps the given providers in a new factory; nothing is fetched from them until get()
   * runs.
   */
  public static TtftvInterstitialAdDisplayController_Factory create(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdUnitResultProcessor<TtftvInterstitialAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<AppServices> appServicesProvider, Provider<AdEventUtil> adEventUtilProvider) {
    return new TtftvInterstitialAdDisplayController_Factory(adDisplayRegistryProvider, adUnitResultProcessorProvider, displayControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, appServicesProvider, adEventUtilProvider);
  }

  /**
   * Builds the controller directly from ready values, keeping the argument order of the injected
   * constructor, including the two executors.
   */
  public static TtftvInterstitialAdDisplayController newInstance(
      AdDisplayRegistry<BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>> adDisplayRegistry,
      AdUnitResultProcessor<TtftvInterstitialAdUnitResult> adUnitResultProcessor,
      TaskExecutorService displayControllerTaskExecutorService,
      TaskExecutorService taskExecutorService, AppServices appServices, AdEventUtil adEventUtil) {
    return new TtftvInterstitialAdDisplayController(adDisplayRegistry, adUnitResultProcessor, displayControllerTaskExecutorService, taskExecutorService, appServices, adEventUtil);
  }
}
