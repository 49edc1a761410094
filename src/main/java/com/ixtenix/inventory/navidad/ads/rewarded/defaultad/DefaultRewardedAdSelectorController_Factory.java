/*
 * Dagger factory for DefaultRewardedAdSelectorController. It holds one Provider for each of the
 * nine constructor arguments. Each get call pulls a value from every provider in constructor order
 * and passes them through newInstance. create and the constructor only store providers, and
 * newInstance builds from ready values. The factory caches nothing, so each get constructs a new
 * controller.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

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

public final class DefaultRewardedAdSelectorController_Factory implements Factory<DefaultRewardedAdSelectorController> {
  /**
   * Each field keeps a Provider rather than a value, so dependencies are resolved at every get and
   * not when the factory is built.
   */
  private final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

  private final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

  /**
   * Supplies storage typed for rewarded results; the controller exposes this same object through
   * getAdStorageController.
   */
  private final Provider<AdStorageController<DefaultRewardedAdUnitResult>> adStorageControllerProvider;

  /**
   * This provider and the next share the type Provider<TaskExecutorService>. Their positions keep
   * the selector executor separate from the general executor through the constructor, get and
   * newInstance.
   */
  private final Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  private final Provider<ComponentRunningController> componentRunningControllerProvider;

  private final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  /**
   * Only stores the nine providers; none of them is called here.
   */
  public DefaultRewardedAdSelectorController_Factory(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider, 
      Provider<AdSelectorRegistry> adSelectorRegistryProvider, 
      Provider<AdStorageController<DefaultRewardedAdUnitResult>> adStorageControllerProvider, 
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

  @Override
  public DefaultRewardedAdSelectorController get() {
    // Resolves all nine providers in constructor order. Moving either TaskExecutorService call
    // would swap the two executors without a compile error.
    return newInstance(adAdapterRegistryProvider.get(), adSelectorRegistryProvider.get(), adStorageControllerProvider.get(), selectorControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), o7AdsNavidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), propertyChangeSupportProvider.get());
  }

  /**
   * Static entry point that wraps the providers in a factory. The argument order must match the
   * constructor's.
   */
  public static DefaultRewardedAdSelectorController_Factory create(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider, 
      Provider<AdSelectorRegistry> adSelectorRegistryProvider, 
      Provider<AdStorageController<DefaultRewardedAdUnitResult>> adStorageControllerProvider, 
      Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider, 
      Provider<TaskExecutorService> taskExecutorServiceProvider, 
      Provider<AppServices> appServicesProvider, 
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider, 
      Provider<ComponentRunningController> componentRunningControllerProvider, 
      Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
    return new DefaultRewardedAdSelectorController_Factory(adAdapterRegistryProvider, adSelectorRegistryProvider, adStorageControllerProvider, selectorControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, appServicesProvider, o7AdsNavidadObserverManagerProvider, componentRunningControllerProvider, propertyChangeSupportProvider);
  }

  /**
   * Builds the controller from resolved values and is the single construction path get relies on.
   */
  public static DefaultRewardedAdSelectorController newInstance(
      AdAdapterRegistry adAdapterRegistry, 
      AdSelectorRegistry adSelectorRegistry, 
      AdStorageController<DefaultRewardedAdUnitResult> adStorageController, 
      TaskExecutorService selectorControllerTaskExecutorService, 
      TaskExecutorService taskExecutorService, 
      AppServices appServices, 
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager, 
      ComponentRunningController componentRunningController, 
      PropertyChangeSupport propertyChangeSupport) {
    // Passes the values through unchanged; any checks on them happen in the controller's base
    // class.
    return new DefaultRewardedAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
  }
}
