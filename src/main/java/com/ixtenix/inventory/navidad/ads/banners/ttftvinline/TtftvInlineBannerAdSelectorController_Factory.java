/*
 * Supplies TtftvInlineBannerAdSelectorController instances for Dagger from nine providers. create
 * wraps the providers, get resolves each one and forwards the values to newInstance, and
 * newInstance calls the injectable constructor. Only provider references are stored, so every get
 * call builds a new selector controller. Whether dependencies are shared is decided by each
 * provider's scope.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftvinline;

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

public final class TtftvInlineBannerAdSelectorController_Factory
    implements Factory<TtftvInlineBannerAdSelectorController> {
  private final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

  private final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

  /**
   * Storage provider typed to this unit's result class, matching the controller's constructor
   * parameter.
   */
  private final Provider<AdStorageController<TtftvInlineBannerAdUnitResult>>
      adStorageControllerProvider;

  /**
   * This provider and the next share the TaskExecutorService type and differ only by position.
   * This one fills the selector-controller executor slot, and the next fills the parameter the
   * controller names bmitTaskExecutorService.
   */
  private final Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider;

  private final Provider<TaskExecutorService> taskExecutorServiceProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  private final Provider<ComponentRunningController> componentRunningControllerProvider;

  /**
   * Supplies the PropertyChangeSupport that is handed on to the base selector controller.
   */
  private final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  /**
   * Only stores the providers, so nothing is resolved until get. The parameter order mirrors the
   * controller constructor.
   */
  public TtftvInlineBannerAdSelectorController_Factory(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> adStorageControllerProvider,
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
   * Resolves the nine providers once each, in field order, and passes the values positionally. A
   * provider that throws stops construction before the controller exists.
   */
  @Override
  public TtftvInlineBannerAdSelectorController get() {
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
   * Static wiring entry point that simply calls the constructor, so the positional rule for the
   * two executor providers applies here as well.
   */
  public static TtftvInlineBannerAdSelectorController_Factory create(
      Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> adStorageControllerProvider,
      Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<AppServices> appServicesProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
    return new TtftvInlineBannerAdSelectorController_Factory(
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
   * Builds the controller from resolved values without providers. The factory's
   * taskExecutorService parameter lands in the controller's bmitTaskExecutorService parameter, so
   * order, not name, decides which executor goes where.
   */
  public static TtftvInlineBannerAdSelectorController newInstance(
      AdAdapterRegistry adAdapterRegistry,
      AdSelectorRegistry adSelectorRegistry,
      AdStorageController<TtftvInlineBannerAdUnitResult> adStorageController,
      TaskExecutorService selectorControllerTaskExecutorService,
      TaskExecutorService taskExecutorService,
      AppServices appServices,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
      ComponentRunningController componentRunningController,
      PropertyChangeSupport propertyChangeSupport) {
    return new TtftvInlineBannerAdSelectorController(
        adAdapterRegistry,
        adSelectorRegistry,
        adStorageController,
        selectorControllerTaskExecutorService,
        taskExecutorService,
        appServices,
        o7AdsNavidadObserverManager,
        componentRunningController,
        propertyChangeSupport);
  }
}
