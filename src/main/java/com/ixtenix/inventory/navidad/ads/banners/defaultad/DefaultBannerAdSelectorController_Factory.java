/*
 * Builds DefaultBannerAdSelectorController instances for Dagger. The factory holds one Provider
 * per constructor argument. get() asks every provider for a value and hands the values to
 * newInstance, which calls the constructor. create offers a static way to build the factory. The
 * parameter order is identical in all four signatures and in the controller's constructor. Keep it
 * that way, because the two TaskExecutorService arguments can be swapped without any compile
 * error.
 */
package com.ixtenix.inventory.navidad.ads.banners.defaultad;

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

public final class DefaultBannerAdSelectorController_Factory implements Factory<DefaultBannerAdSelectorController> {
  /**
   * The providers are kept unresolved, and each one is asked for a value only when get() runs.
   */
  private final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

  private final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

  private final Provider<AdStorageController<DefaultBannerAdUnitResult>> adStorageControllerProvider;

  /**
   * This field and the next have the same type. Only their position in the get() call decides
   * which executor becomes the selector-controller executor.
   */
  private final Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  private final Provider<ComponentRunningController> componentRunningControllerProvider;

  private final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  /**
   * The providers are assigned without null checks. A null provider would surface as a
   * NullPointerException at the first get(), not here.
   */
  public DefaultBannerAdSelectorController_Factory(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<DefaultBannerAdUnitResult>> adStorageControllerProvider,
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
   * Each call resolves all nine providers in field order and builds a new controller. Whether
   * collaborators are shared between controllers depends on the providers' scoping.
   */
  @Override
  public DefaultBannerAdSelectorController get() {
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
   * Returns a new factory on each call and caches nothing. It is equivalent to the public
   * constructor.
   */
  public static DefaultBannerAdSelectorController_Factory create(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<DefaultBannerAdUnitResult>> adStorageControllerProvider,
      Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<AppServices> appServicesProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
    return new DefaultBannerAdSelectorController_Factory(adAdapterRegistryProvider, adSelectorRegistryProvider, adStorageControllerProvider, selectorControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, appServicesProvider, o7AdsNavidadObserverManagerProvider, componentRunningControllerProvider, propertyChangeSupportProvider);
  }

  /**
   * Builds the controller straight from resolved dependencies, with no providers. get() also goes
   * through this method, so the constructor is called in only one place.
   */
  public static DefaultBannerAdSelectorController newInstance(AdAdapterRegistry adAdapterRegistry,
      AdSelectorRegistry adSelectorRegistry,
      AdStorageController<DefaultBannerAdUnitResult> adStorageController,
      TaskExecutorService selectorControllerTaskExecutorService,
      TaskExecutorService taskExecutorService, AppServices appServices,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
      ComponentRunningController componentRunningController,
      PropertyChangeSupport propertyChangeSupport) {
    return new DefaultBannerAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
  }
}
