/*
 * Supplies an MrecAdDisplayController for the ttftv MREC binding by gathering ten dependencies
 * from providers and passing them to AdDisplayModule.provideTtftvMrecAdDisplayController. The
 * container calls create with one provider per dependency. Each get call asks every provider once,
 * in the module method's argument order, and delegates to the static provide method. That method
 * rejects a null result with NullPointerException. The factory holds only the ten final provider
 * references and shares no other state, so repeated get calls repeat all ten lookups and the
 * module call.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdDisplayController;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdDisplayController;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdDisplayController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdDisplayController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.NativeAdDisplayController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdDisplayController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdDisplayController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.SplashAdDisplayController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdDisplayController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.AdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.FullpageAdDisplayController;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import dagger.Provides;
import javax.inject.Named;
import javax.inject.Singleton;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of {@link AdDisplayModule#provideTtftvMrecAdDisplayController}.
 */
@SuppressWarnings("unused")
public final class AdDisplayModule_ProvideTtftvMrecAdDisplayControllerFactory implements Factory<MrecAdDisplayController> {
  /**
   * Registry provider typed to strategies over TtftvMrecAdUnitResult. The generic type keeps a
   * registry for another ad unit result type from being passed in by mistake.
   */
  private final Provider<AdDisplayRegistry<BaseAdDisplayStrategy<TtftvMrecAdUnitResult>>> adDisplayRegistryProvider;

  private final Provider<AdUnitResultProcessor<TtftvMrecAdUnitResult>> adUnitResultProcessorProvider;

  /**
   * First of two TaskExecutorService providers. Because both have the same type, only their order
   * distinguishes them: this one goes third and the next goes fourth. Reordering them would
   * compile without complaint.
   */
  private final Provider<TaskExecutorService> displayControllerTaskExecutorProvider;

  /**
   * Second executor provider, passed fourth. Its name is kept as it stands, and the module
   * receives it as its nativeTaskExecutor parameter.
   */
  private final Provider<TaskExecutorService> nativeTaskExecutorProvider;

  /**
   * Storage controller typed to TtftvMrecAdUnitResult. The selector factory in this package also
   * asks for a provider of this exact type.
   */
  private final Provider<AdStorageController<TtftvMrecAdUnitResult>> adStorageControllerProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdEventUtil> adEventUtilProvider;

  /**
   * Choreographer parameterized by MrecAdAdapter. It is the only dependency here typed by an
   * adapter rather than by an ad unit result.
   */
  private final Provider<AdContainerChoreographer<MrecAdAdapter>> adContainerChoreographerProvider;

  /**
   * Display state controller provider, resolved ninth on each get call.
   */
  private final Provider<DisplayStateController> displayStateControllerProvider;

  /**
   * Observer manager provider, passed last to the module.
   */
  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  /**
   * Stores all ten providers without resolving any, so building the factory cannot fail because a
   * dependency is unavailable. Failures surface only when get runs.
   */
  public AdDisplayModule_ProvideTtftvMrecAdDisplayControllerFactory(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<TtftvMrecAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdUnitResultProcessor<TtftvMrecAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorProvider,
      Provider<TaskExecutorService> nativeTaskExecutorProvider,
      Provider<AdStorageController<TtftvMrecAdUnitResult>> adStorageControllerProvider,
      Provider<AppServices> appServicesProvider,
      Provider<AdEventUtil> adEventUtilProvider,
      Provider<AdContainerChoreographer<MrecAdAdapter>> adContainerChoreographerProvider,
      Provider<DisplayStateController> displayStateControllerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider) {
    this.adDisplayRegistryProvider = adDisplayRegistryProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.displayControllerTaskExecutorProvider = displayControllerTaskExecutorProvider;
    this.nativeTaskExecutorProvider = nativeTaskExecutorProvider;
    this.adStorageControllerProvider = adStorageControllerProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
    this.adContainerChoreographerProvider = adContainerChoreographerProvider;
    this.displayStateControllerProvider = displayStateControllerProvider;
    this.o7AdsNavidadObserverManagerProvider = o7AdsNavidadObserverManagerProvider;
  }

  @Override
  public MrecAdDisplayController get() {
    // Calls all ten providers on every invocation, in the module's argument order. An exception
    // from any one provider stops construction before the module is reached.
    return provideTtftvMrecAdDisplayController(adDisplayRegistryProvider.get(), adUnitResultProcessorProvider.get(), displayControllerTaskExecutorProvider.get(), nativeTaskExecutorProvider.get(), adStorageControllerProvider.get(), appServicesProvider.get(), adEventUtilProvider.get(), adContainerChoreographerProvider.get(), displayStateControllerProvider.get(), o7AdsNavidadObserverManagerProvider.get());
  }

  /**
   * Returns a new factory on each call. Its arguments follow the constructor order, including the
   * two TaskExecutorService providers that differ only by position.
   */
  public static AdDisplayModule_ProvideTtftvMrecAdDisplayControllerFactory create(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<TtftvMrecAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdUnitResultProcessor<TtftvMrecAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorProvider,
      Provider<TaskExecutorService> nativeTaskExecutorProvider,
      Provider<AdStorageController<TtftvMrecAdUnitResult>> adStorageControllerProvider,
      Provider<AppServices> appServicesProvider,
      Provider<AdEventUtil> adEventUtilProvider,
      Provider<AdContainerChoreographer<MrecAdAdapter>> adContainerChoreographerProvider,
      Provider<DisplayStateController> displayStateControllerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider) {
    return new AdDisplayModule_ProvideTtftvMrecAdDisplayControllerFactory(adDisplayRegistryProvider, adUnitResultProcessorProvider, displayControllerTaskExecutorProvider, nativeTaskExecutorProvider, adStorageControllerProvider, appServicesProvider, adEventUtilProvider, adContainerChoreographerProvider, displayStateControllerProvider, o7AdsNavidadObserverManagerProvider);
  }

  /**
   * Direct entry point for callers that already hold the ten dependencies. It skips the providers
   * entirely.
   */
  public static MrecAdDisplayController provideTtftvMrecAdDisplayController(
      AdDisplayRegistry<BaseAdDisplayStrategy<TtftvMrecAdUnitResult>> adDisplayRegistry,
      AdUnitResultProcessor<TtftvMrecAdUnitResult> adUnitResultProcessor,
      TaskExecutorService displayControllerTaskExecutor,
      TaskExecutorService nativeTaskExecutor,
      AdStorageController<TtftvMrecAdUnitResult> adStorageController,
      AppServices appServices,
      AdEventUtil adEventUtil,
      AdContainerChoreographer<MrecAdAdapter> adContainerChoreographer,
      DisplayStateController displayStateController,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager) {
    // checkNotNull turns a null controller from the module into a NullPointerException with this
    // message, so callers can rely on a non-null result.
    return Preconditions.checkNotNull(AdDisplayModule.provideTtftvMrecAdDisplayController(adDisplayRegistry, adUnitResultProcessor, displayControllerTaskExecutor, nativeTaskExecutor, adStorageController, appServices, adEventUtil, adContainerChoreographer, displayStateController, o7AdsNavidadObserverManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
