/*
 * Dagger factory that builds TtftvInterstitialAdSelectorController from nine providers. The
 * constructor only stores the providers; each get() call reads every provider once, in the
 * constructor's parameter order, and hands the values to newInstance, which invokes the injected
 * constructor, so every get() returns a new controller. create is the static entry that wraps
 * providers in a factory, while newInstance serves callers that already have the dependency
 * values.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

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

public final class TtftvInterstitialAdSelectorController_Factory implements Factory<TtftvInterstitialAdSelectorController> {
  private final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

  private final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

  /**
   * Typed to TtftvInterstitialAdUnitResult, so this provider must supply storage for the same
   * result type as the controller it feeds.
   */
  private final Provider<AdStorageController<TtftvInterstitialAdUnitResult>> adStorageControllerProvider;

  /**
   * This provider and the next both yield TaskExecutorService and are told apart only by position:
   * the first becomes the selector-controller executor argument, the second the general executor.
   */
  private final Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  private final Provider<ComponentRunningController> componentRunningControllerProvider;

  /**
   * The PropertyChangeSupport comes from its own provider, so whether controllers share one
   * instance depends on how that provider is bound.
   */
  private final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  /**
   * Stores the nine providers without calling them; no dependency is resolved until get() runs.
   */
  public TtftvInterstitialAdSelectorController_Factory(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<TtftvInterstitialAdUnitResult>> adStorageControllerProvider,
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
   * Resolves all nine providers on each call; a provider that creates fresh objects gives each
   * controller its own copies, while a scoped one hands back the same object every time.
   */
  @Override
  public TtftvInterstitialAdSelectorController get() {
    return newInstance(adAdapterRegistryProvider.get(), adSelectorRegistryProvider.get(), adStorageControllerProvider.get(), selectorControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), o7AdsNavidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), propertyChangeSupportProvider.get());
  }

  /**
   * Static counterpart of the constructor that returns a new factory over the given providers,
   * again without reading any of them.
   */
  public static TtftvInterstitialAdSelectorController_Factory create(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<TtftvInterstitialAdUnitResult>> adStorageControllerProvider,
      Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<AppServices> appServicesProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
    return new TtftvInterstitialAdSelectorController_Factory(adAdapterRegistryProvider, adSelectorRegistryProvider, adStorageControllerProvider, selectorControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, appServicesProvider, o7AdsNavidadObserverManagerProvider, componentRunningControllerProvider, propertyChangeSupportProvider);
  }

  /**
   * Calls the injected constructor with ready values in the same order, so the two
   * TaskExecutorService arguments must stay in selector-then-general order.
   */
  public static TtftvInterstitialAdSelectorController newInstance(
      AdAdapterRegistry adAdapterRegistry, AdSelectorRegistry adSelectorRegistry,
      AdStorageController<TtftvInterstitialAdUnitResult> adStorageController,
      TaskExecutorService selectorControllerTaskExecutorService,
      TaskExecutorService taskExecutorService, AppServices appServices,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
      ComponentRunningController componentRunningController,
      PropertyChangeSupport propertyChangeSupport) {
    return new TtftvInterstitialAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
  }
}
