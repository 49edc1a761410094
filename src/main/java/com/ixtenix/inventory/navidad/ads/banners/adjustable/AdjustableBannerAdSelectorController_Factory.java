/*
 * Builds AdjustableBannerAdSelectorController instances through Dagger's Factory interface. The
 * constructor stores one Provider for each of the nine controller dependencies. get resolves every
 * provider at call time and passes the values to newInstance, which calls the controller's
 * injected constructor. create wraps the factory constructor, and newInstance builds a controller
 * from ready values without providers. No instance is cached, so each get call returns a new
 * controller.
 */
package com.ixtenix.inventory.navidad.ads.banners.adjustable;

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

/**
 * Silences unchecked and raw-type warnings for the generic Provider types used in this class.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AdjustableBannerAdSelectorController_Factory implements Factory<AdjustableBannerAdSelectorController> {
  // Fields hold providers, not values, so nothing is resolved until get is called.
  private final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

  private final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

  private final Provider<AdStorageController<AdjustableBannerAdUnitResult>> adStorageControllerProvider;

  // Two providers of the same TaskExecutorService type are distinguished only by name. Their
  // position in every argument list must stay fixed, because a swap would compile unnoticed.
  private final Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  private final Provider<ComponentRunningController> componentRunningControllerProvider;

  // Supplies the PropertyChangeSupport that the controller receives as o7AdsPropertyChangeSupport.
  // The names differ, and only the position in the argument list links them.
  private final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  // Only assigns the providers. None is called or checked for null here, so problems appear at
  // get.
  public AdjustableBannerAdSelectorController_Factory(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<AdjustableBannerAdUnitResult>> adStorageControllerProvider,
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

  // Calls each provider's get once per call and builds a fresh controller. Whether dependencies
  // are shared between controllers depends on each provider's scoping.
  @Override
  public AdjustableBannerAdSelectorController get() {
    return newInstance(adAdapterRegistryProvider.get(), adSelectorRegistryProvider.get(), adStorageControllerProvider.get(), selectorControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), o7AdsNavidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), propertyChangeSupportProvider.get());
  }

  // Same as the public constructor, with the argument order matched one to one.
  public static AdjustableBannerAdSelectorController_Factory create(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<AdjustableBannerAdUnitResult>> adStorageControllerProvider,
      Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<AppServices> appServicesProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
    return new AdjustableBannerAdSelectorController_Factory(adAdapterRegistryProvider, adSelectorRegistryProvider, adStorageControllerProvider, selectorControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, appServicesProvider, o7AdsNavidadObserverManagerProvider, componentRunningControllerProvider, propertyChangeSupportProvider);
  }

  // Forwards the given instances, in the same order, to the controller constructor. get depends on
  // this method, so a change to the controller's parameters requires matching changes here and in
  // get.
  public static AdjustableBannerAdSelectorController newInstance(
      AdAdapterRegistry adAdapterRegistry, AdSelectorRegistry adSelectorRegistry,
      AdStorageController<AdjustableBannerAdUnitResult> adStorageController,
      TaskExecutorService selectorControllerTaskExecutorService,
      TaskExecutorService taskExecutorService, AppServices appServices,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
      ComponentRunningController componentRunningController,
      PropertyChangeSupport propertyChangeSupport) {
    return new AdjustableBannerAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
  }
}
