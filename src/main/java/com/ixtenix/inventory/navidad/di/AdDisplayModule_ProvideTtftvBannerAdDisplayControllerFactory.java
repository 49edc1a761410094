/*
 * Produces the banner ad display controller for the Ttftv banner ad unit on each Dagger request.
 * It needs ten providers, more than the full-page factories: besides the registry, result
 * processor, two executors, AppServices and AdEventUtil, it also takes an ad storage controller, a
 * banner container choreographer, the O7AdsNavidadObserverManager and a DisplayStateController.
 * get resolves all ten in declaration order and passes them, through the static provide method, to
 * AdDisplayModule.provideTtftvBannerAdDisplayController. A null result is rejected with a
 * NullPointerException, so callers get either a controller or an exception.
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
 * Dagger factory of {@link AdDisplayModule#provideTtftvBannerAdDisplayController}.
 */
@SuppressWarnings("unused")
public final class AdDisplayModule_ProvideTtftvBannerAdDisplayControllerFactory implements Factory<BannerAdDisplayController> {
  /**
   * Registry of banner display strategies over TtftvBannerAdUnitResult; it uses the
   * banner-specific strategy type rather than the BaseAdDisplayStrategy used by the full-page
   * factories.
   */
  private final Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>>> adDisplayRegistryProvider;

  /**
   * Storage controller typed to the same Ttftv banner result class; the full-page factories in
   * this package take no storage controller.
   */
  private final Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider;

  /**
   * Processor for Ttftv banner unit results; all three generic dependencies above must share
   * TtftvBannerAdUnitResult for the module call to compile.
   */
  private final Provider<AdUnitResultProcessor<TtftvBannerAdUnitResult>> adUnitResultProcessorProvider;

  /**
   * Shares the TaskExecutorService type with the banner executor provider below, so only parameter
   * position separates the two executors.
   */
  private final Provider<TaskExecutorService> displayControllerTaskExecutorProvider;

  /**
   * Goes fourth to the module method; exchanging it with the display controller executor would
   * compile and silently swap the executors.
   */
  private final Provider<TaskExecutorService> bannerTaskExecutorProvider;

  /**
   * Supplies the BannerAdContainerChoreographer, passed as the sixth argument.
   */
  private final Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider;

  /**
   * Supplies the O7AdsNavidadObserverManager, passed seventh.
   */
  private final Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdEventUtil> adEventUtilProvider;

  /**
   * Supplies the DisplayStateController, the last of the ten arguments.
   */
  private final Provider<DisplayStateController> displayStateControllerProvider;

  /**
   * Stores the ten providers without resolving any of them, so building the factory never triggers
   * dependency creation. Null providers surface only when get runs.
   */
  public AdDisplayModule_ProvideTtftvBannerAdDisplayControllerFactory(
      Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider,
      Provider<AdUnitResultProcessor<TtftvBannerAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorProvider,
      Provider<TaskExecutorService> bannerTaskExecutorProvider,
      Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<AppServices> appServicesProvider,
      Provider<AdEventUtil> adEventUtilProvider,
      Provider<DisplayStateController> displayStateControllerProvider) {
    this.adDisplayRegistryProvider = adDisplayRegistryProvider;
    this.adStorageControllerProvider = adStorageControllerProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.displayControllerTaskExecutorProvider = displayControllerTaskExecutorProvider;
    this.bannerTaskExecutorProvider = bannerTaskExecutorProvider;
    this.bannerAdDisplayChoreographerProvider = bannerAdDisplayChoreographerProvider;
    this.o7AdsNavidadObserverManagerProvider = o7AdsNavidadObserverManagerProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
    this.displayStateControllerProvider = displayStateControllerProvider;
  }

  /**
   * Calls get on all ten providers in field order and feeds the results to the static provide
   * method. A provider that throws stops the call before the module method sees any value.
   */
  @Override
  public BannerAdDisplayController get() {
    return provideTtftvBannerAdDisplayController(adDisplayRegistryProvider.get(), adStorageControllerProvider.get(), adUnitResultProcessorProvider.get(), displayControllerTaskExecutorProvider.get(), bannerTaskExecutorProvider.get(), bannerAdDisplayChoreographerProvider.get(), o7AdsNavidadObserverManagerProvider.get(), appServicesProvider.get(), adEventUtilProvider.get(), displayStateControllerProvider.get());
  }

  /**
   * Static counterpart to the constructor, with an identical parameter order and no extra
   * validation.
   */
  public static AdDisplayModule_ProvideTtftvBannerAdDisplayControllerFactory create(
      Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider,
      Provider<AdUnitResultProcessor<TtftvBannerAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorProvider,
      Provider<TaskExecutorService> bannerTaskExecutorProvider,
      Provider<BannerAdContainerChoreographer> bannerAdDisplayChoreographerProvider,
      Provider<O7AdsNavidadObserverManager> o7AdsNavidadObserverManagerProvider,
      Provider<AppServices> appServicesProvider,
      Provider<AdEventUtil> adEventUtilProvider,
      Provider<DisplayStateController> displayStateControllerProvider) {
    return new AdDisplayModule_ProvideTtftvBannerAdDisplayControllerFactory(adDisplayRegistryProvider, adStorageControllerProvider, adUnitResultProcessorProvider, displayControllerTaskExecutorProvider, bannerTaskExecutorProvider, bannerAdDisplayChoreographerProvider, o7AdsNavidadObserverManagerProvider, appServicesProvider, adEventUtilProvider, displayStateControllerProvider);
  }

  /**
   * Builds the controller from ten resolved values. The argument order must match
   * AdDisplayModule's method, especially for the two TaskExecutorService parameters, which the
   * compiler cannot tell apart. get uses this method as well, so the null check below applies to
   * both entry points.
   */
  public static BannerAdDisplayController provideTtftvBannerAdDisplayController(
      AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>> adDisplayRegistry,
      AdStorageController<TtftvBannerAdUnitResult> adStorageController,
      AdUnitResultProcessor<TtftvBannerAdUnitResult> adUnitResultProcessor,
      TaskExecutorService displayControllerTaskExecutor,
      TaskExecutorService bannerTaskExecutor,
      BannerAdContainerChoreographer bannerAdDisplayChoreographer,
      O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
      AppServices appServices,
      AdEventUtil adEventUtil,
      DisplayStateController displayStateController) {
    // If the module method returns null, Preconditions.checkNotNull throws a NullPointerException
    // with this message; any non-null BannerAdDisplayController is returned unchanged.
    return Preconditions.checkNotNull(AdDisplayModule.provideTtftvBannerAdDisplayController(adDisplayRegistry, adStorageController, adUnitResultProcessor, displayControllerTaskExecutor, bannerTaskExecutor, bannerAdDisplayChoreographer, o7AdsNavidadObserverManager, appServices, adEventUtil, displayStateController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
