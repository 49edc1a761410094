/*
 * Dagger Factory that builds DefaultInterstitialAdDisplayController from six Providers. create
 * wraps the providers in a factory. get pulls one value from each provider and hands them to
 * newInstance, which calls the injectable constructor. Provider order in create, in the
 * constructor and in newInstance must match the controller constructor's parameter order.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultInterstitialAdDisplayController_Factory
        implements Factory<DefaultInterstitialAdDisplayController> {
    /**
     * Supplies the display registry that maps a display strategy config to a strategy for default
     * interstitial results.
     */
    private final Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>>>
            adDisplayRegistryProvider;

    /**
     * Supplies the processor for default interstitial ad unit results.
     */
    private final Provider<AdUnitResultProcessor<DefaultInterstitialAdUnitResult>>
            adUnitResultProcessorProvider;

    /**
     * Supplies the display controller's own executor. It has the same type as
     * taskExecutorServiceProvider, so only its position keeps the two apart.
     */
    private final Provider<TaskExecutorService>
            displayControllerTaskExecutorServiceProvider;

    /**
     * Supplies the general executor, which becomes the controller's fourth constructor argument.
     */
    private final Provider<TaskExecutorService> taskExecutorServiceProvider;

    /**
     * Supplies the app-wide services object passed into the controller.
     */
    private final Provider<AppServices> appServicesProvider;

    /**
     * Supplies the event helper for ad events.
     */
    private final Provider<AdEventUtil> adEventUtilProvider;

    /**
     * Only stores the providers. No provider is called until get runs.
     */
    public DefaultInterstitialAdDisplayController_Factory(
            Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>>> adDisplayRegistryProvider,
            Provider<AdUnitResultProcessor<DefaultInterstitialAdUnitResult>>
                    adUnitResultProcessorProvider,
            Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
            Provider<TaskExecutorService> taskExecutorServiceProvider,
            Provider<AppServices> appServicesProvider,
            Provider<AdEventUtil> adEventUtilProvider) {
        this.adDisplayRegistryProvider = adDisplayRegistryProvider;
        this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
        this.displayControllerTaskExecutorServiceProvider =
                displayControllerTaskExecutorServiceProvider;
        this.taskExecutorServiceProvider = taskExecutorServiceProvider;
        this.appServicesProvider = appServicesProvider;
        this.adEventUtilProvider = adEventUtilProvider;
    }

    /**
     * Calls get on each of the six providers in constructor order and builds a new controller with
     * the results. Whether those dependencies are fresh or shared depends on each provider.
     */
    @Override
    public DefaultInterstitialAdDisplayController get() {
        return newInstance(
                adDisplayRegistryProvider.get(),
                adUnitResultProcessorProvider.get(),
                displayControllerTaskExecutorServiceProvider.get(),
                taskExecutorServiceProvider.get(),
                appServicesProvider.get(),
                adEventUtilProvider.get());
    }

    /**
     * Static entry point that returns a new factory holding the given providers.
     */
    public static DefaultInterstitialAdDisplayController_Factory create(
            Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>>> adDisplayRegistryProvider,
            Provider<AdUnitResultProcessor<DefaultInterstitialAdUnitResult>>
                    adUnitResultProcessorProvider,
            Provider<TaskExecutorService> displayControllerTaskExecutorServiceProvider,
            Provider<TaskExecutorService> taskExecutorServiceProvider,
            Provider<AppServices> appServicesProvider,
            Provider<AdEventUtil> adEventUtilProvider) {
        return new DefaultInterstitialAdDisplayController_Factory(
                adDisplayRegistryProvider,
                adUnitResultProcessorProvider,
                displayControllerTaskExecutorServiceProvider,
                taskExecutorServiceProvider,
                appServicesProvider,
                adEventUtilProvider);
    }

    /**
     * Builds a controller directly from ready-made dependencies, with no providers involved. The
     * argument order has to follow the controller constructor exactly, because the two
     * TaskExecutorService arguments would swap silently if reordered.
     */
    public static DefaultInterstitialAdDisplayController newInstance(
            AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>>
                    adDisplayRegistry,
            AdUnitResultProcessor<DefaultInterstitialAdUnitResult>
                    adUnitResultProcessor,
            TaskExecutorService displayControllerTaskExecutorService,
            TaskExecutorService taskExecutorService,
            AppServices appServices,
            AdEventUtil adEventUtil) {
        return new DefaultInterstitialAdDisplayController(
                adDisplayRegistry,
                adUnitResultProcessor,
                displayControllerTaskExecutorService,
                taskExecutorService,
                appServices,
                adEventUtil);
    }
}
