/*
 * Dagger factory for DefaultSplashAdSelectorController. It keeps nine providers, one per
 * constructor argument. Each get resolves all nine and builds a new controller through
 * newInstance. create wraps the constructor, and newInstance allows construction without
 * providers.
 */
package com.ixtenix.inventory.navidad.ads.splash.defaultad;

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
 * The factory holds no built controller, so each get produces a new one. Any sharing comes from
 * the provider bindings, not from this class.
 */
public final class DefaultSplashAdSelectorController_Factory implements Factory<DefaultSplashAdSelectorController> {
  private final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

  private final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

  private final Provider<AdStorageController<DefaultSplashAdUnitResult>> adStorageControllerProvider;

  /**
   * This provider and taskExecutorServiceProvider share a type. The compiler cannot catch it if
   * the two are swapped anywhere in this class.
   */
  private final Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  private final Provider<ComponentRunningController> componentRunningControllerProvider;

  /**
   * The PropertyChangeSupport comes from its own provider, so whether controllers share it depends
   * on that binding.
   */
  private final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  /**
   * The providers are only stored here. None is called until get, so resolution is deferred until
   * a controller is needed.
   */
  public DefaultSplashAdSelectorController_Factory(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider, Provider<AdSelectorRegistry> adSelectorRegistryProvider, Provider<AdStorageController<DefaultSplashAdUnitResult>> adStorageControllerProvider, Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider, Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider, Provider<ComponentRunningController> componentRunningControllerProvider, Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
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

  @Override
  public DefaultSplashAdSelectorController get() {
    // Every provider is called once per get, in constructor order. For example, two get calls
    // resolve nine values each and return two separate controllers.
    return newInstance(adAdapterRegistryProvider.get(), adSelectorRegistryProvider.get(), adStorageControllerProvider.get(), selectorControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), o7AdsNavidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), propertyChangeSupportProvider.get());
  }

  /**
   * create does the same job as the constructor. It is the static form used when the factory is
   * registered in a component.
   */
  public static DefaultSplashAdSelectorController_Factory create(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider, Provider<AdSelectorRegistry> adSelectorRegistryProvider, Provider<AdStorageController<DefaultSplashAdUnitResult>> adStorageControllerProvider, Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider, Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider, Provider<ComponentRunningController> componentRunningControllerProvider, Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
    return new DefaultSplashAdSelectorController_Factory(adAdapterRegistryProvider, adSelectorRegistryProvider, adStorageControllerProvider, selectorControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, appServicesProvider, o7AdsNavidadObserverManagerProvider, componentRunningControllerProvider, propertyChangeSupportProvider);
  }

  /**
   * newInstance takes values already resolved. Its argument order is the order the controller's
   * constructor expects, and get depends on that order matching exactly.
   */
  public static DefaultSplashAdSelectorController newInstance(
      AdAdapterRegistry adAdapterRegistry, AdSelectorRegistry adSelectorRegistry,
      AdStorageController<DefaultSplashAdUnitResult> adStorageController,
      TaskExecutorService selectorControllerTaskExecutorService,
      TaskExecutorService taskExecutorService, AppServices appServices,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
      ComponentRunningController componentRunningController,
      PropertyChangeSupport propertyChangeSupport) {
    return new DefaultSplashAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
  }
}
