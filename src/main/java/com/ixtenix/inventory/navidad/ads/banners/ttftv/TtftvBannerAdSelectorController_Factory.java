/*
 * Creates TtftvBannerAdSelectorController instances for the Dagger graph from nine providers held
 * as fields. get() pulls one value from each provider on every call and hands the values to
 * newInstance, which invokes the controller's constructor, so this factory caches no controller.
 * create is the static way to assemble the factory from providers, and newInstance accepts
 * dependencies that are already resolved.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftv;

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
 * Holds one Provider per constructor parameter. The argument order in get() and newInstance must
 * follow the controller constructor exactly, because several slots differ only by position.
 */
public final class TtftvBannerAdSelectorController_Factory implements Factory<TtftvBannerAdSelectorController> {
    private final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

    private final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

    /**
     * Must supply the TTFTV-typed storage controller, which matches the type the selector's base
     * class is parameterised with.
     */
    private final Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider;

    /**
     * Feeds the first TaskExecutorService argument, and taskExecutorServiceProvider feeds the
     * second. Because they share a type, a swap would not be caught at compile time.
     */
    private final Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider;

    private final Provider<TaskExecutorService> taskExecutorServiceProvider;

    private final Provider<AppServices> appServicesProvider;

    private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

    private final Provider<ComponentRunningController> componentRunningControllerProvider;

    /**
     * Supplies the PropertyChangeSupport that is passed through to the base selector controller.
     */
    private final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public TtftvBannerAdSelectorController_Factory(
            Provider<AdAdapterRegistry> adAdapterRegistryProvider, Provider<AdSelectorRegistry> adSelectorRegistryProvider, Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider, Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider, Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider, Provider<ComponentRunningController> componentRunningControllerProvider, Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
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
     * Calls each provider once per invocation, in constructor order, and builds a new controller.
     * A null provider field, or a provider that throws, stops creation at that point.
     */
    @Override
    public TtftvBannerAdSelectorController get() {
        return newInstance(adAdapterRegistryProvider.get(), adSelectorRegistryProvider.get(), adStorageControllerProvider.get(), selectorControllerTaskExecutorServiceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), o7AdsNavidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), propertyChangeSupportProvider.get());
    }

    /**
     * Wraps the given providers in a new factory without checking them, so any problem surfaces
     * only on the first get().
     */
    public static TtftvBannerAdSelectorController_Factory create(
            Provider<AdAdapterRegistry> adAdapterRegistryProvider, Provider<AdSelectorRegistry> adSelectorRegistryProvider, Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider, Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider, Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider, Provider<ComponentRunningController> componentRunningControllerProvider, Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
        return new TtftvBannerAdSelectorController_Factory(adAdapterRegistryProvider, adSelectorRegistryProvider, adStorageControllerProvider, selectorControllerTaskExecutorServiceProvider, taskExecutorServiceProvider, appServicesProvider, o7AdsNavidadObserverManagerProvider, componentRunningControllerProvider, propertyChangeSupportProvider);
    }

    /**
     * Constructs the controller from resolved values, passing them by position to its injected
     * constructor. This is the path to use where dependencies are already at hand and no providers
     * exist.
     */
    public static TtftvBannerAdSelectorController newInstance(
            AdAdapterRegistry adAdapterRegistry, AdSelectorRegistry adSelectorRegistry, AdStorageController<TtftvBannerAdUnitResult> adStorageController, TaskExecutorService selectorControllerTaskExecutorService, TaskExecutorService taskExecutorService, AppServices appServices, O7AdsNavidadObserverManager o7AdsNavidadObserverManager, ComponentRunningController componentRunningController, PropertyChangeSupport propertyChangeSupport) {
        return new TtftvBannerAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, selectorControllerTaskExecutorService, taskExecutorService, appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport);
    }
}
