/*
 * Dagger Factory that builds DefaultInterstitialAdSelectorController from nine Providers. create
 * wraps the providers in a new factory. get calls each provider once and hands the values to
 * newInstance, which calls the injectable constructor. The providers must stay in the controller
 * constructor's parameter order in the constructor, in get, in create and in newInstance, or
 * dependencies of the same type end up in the wrong slot.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.internal.Factory;

import java.beans.PropertyChangeSupport;

import javax.inject.Provider;

public final class DefaultInterstitialAdSelectorController_Factory
    implements Factory<DefaultInterstitialAdSelectorController> {
  /**
   * Supplies the registry of ad adapters for the selector.
   */
  private final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

  /**
   * Supplies the registry the selector controller uses for ad selectors.
   */
  private final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

  /**
   * Supplies the storage controller for default interstitial results. The controller later returns
   * it from getAdStorageController.
   */
  private final Provider<AdStorageController<DefaultInterstitialAdUnitResult>>
      adStorageControllerProvider;

  /**
   * Supplies the selector's own executor. It has the same type as taskExecutorServiceProvider, so
   * only its position tells the two apart.
   */
  private final Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider;

  /**
   * Supplies the general executor, which goes into the fifth constructor slot.
   */
  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  /**
   * Supplies the app-wide services object.
   */
  private final Provider<AppServices> appServicesProvider;

  /**
   * Supplies the observer manager passed to the selector controller.
   */
  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  /**
   * Supplies the running-state controller passed to the selector controller.
   */
  private final Provider<ComponentRunningController> componentRunningControllerProvider;

  /**
   * Supplies the PropertyChangeSupport that the controller constructor receives as its asc
   * parameter.
   */
  private final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  /**
   * Only stores the nine providers. No dependency is requested until get is called.
   */
  public DefaultInterstitialAdSelectorController_Factory(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<DefaultInterstitialAdUnitResult>> adStorageControllerProvider,
      Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<AppServices> appServicesProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
    this.adAdapterRegistryProvider = adAdapterRegistryProvider;
    this.adSelectorRegistryProvider = adSelectorRegistryProvider;
    this.adStorageControllerProvider = adStorageControllerProvider;
    this.selectorControllerTaskExecutorServiceProvider = selectorControllerTaskExecutorServiceProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.appServicesProvider = appServicesProvider;
    this.o7AdsNavidadObserverManagerProvider = o7AdsNavidadObserverManagerProvider;
    this.componentRunningControllerProvider = componentRunningControllerProvider;
    this.propertyChangeSupportProvider = propertyChangeSupportProvider;
  }

  /**
   * Calls each provider once, in constructor order, and builds a new controller on every call.
   * Whether the dependencies are shared between controllers depends on how each provider behaves.
   */
  @Override
  public DefaultInterstitialAdSelectorController get() {
    return newInstance(
        adAdapterRegistryProvider.get(),
        adSelectorRegistryProvider.get(),
        adStorageControllerProvider.get(),
        selectorControllerTaskExecutorServiceProvider.get(),
        taskExecutorServiceProvider.get(),
        appServicesProvider.get(),
        o7AdsNavidadObserverManagerProvider.get(),
        componentRunningControllerProvider.get(),
        propertyChangeSupportProvider.get());
  }

  /**
   * Static entry point that returns a new factory holding the given providers.
   */
  public static DefaultInterstitialAdSelectorController_Factory create(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<DefaultInterstitialAdUnitResult>> adStorageControllerProvider,
      Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<AppServices> appServicesProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
    return new DefaultInterstitialAdSelectorController_Factory(
        adAdapterRegistryProvider,
        adSelectorRegistryProvider,
        adStorageControllerProvider,
        selectorControllerTaskExecutorServiceProvider,
        taskExecutorServiceProvider,
        appServicesProvider,
        o7AdsNavidadObserverManagerProvider,
        componentRunningControllerProvider,
        propertyChangeSupportProvider);
  }

  /**
   * Builds a controller directly from ready-made dependencies without providers. The last argument
   * fills the asc parameter, and the two executors must keep the selector-first order.
   */
  public static DefaultInterstitialAdSelectorController newInstance(
      AdAdapterRegistry adAdapterRegistry,
      AdSelectorRegistry adSelectorRegistry,
      AdStorageController<DefaultInterstitialAdUnitResult> adStorageController,
      TaskExecutorService selectorControllerTaskExecutorService,
      TaskExecutorService taskExecutorService,
      AppServices appServices,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
      ComponentRunningController componentRunningController,
      PropertyChangeSupport asc) {
    return new DefaultInterstitialAdSelectorController(
        adAdapterRegistry,
        adSelectorRegistry,
        adStorageController,
        selectorControllerTaskExecutorService,
        taskExecutorService,
        appServices,
        o7AdsNavidadObserverManager,
        componentRunningController,
        asc);
  }
}
