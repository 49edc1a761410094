/*
 * Builds the FullpageAdDisplayController for DefaultInterstitialAdUnitResult ads from six
 * providers: the strategy registry and result processor for that type, two task executors,
 * AppServices and AdEventUtil. Unlike the banner factories in this document, it takes no storage
 * controller, choreographer, observer manager or display-state controller. get() resolves the six
 * providers in field order and passes them by position to
 * AdDisplayModule.provideDefaultInterstitialAdDisplayController, then null-checks the result. No
 * instance is cached, so every get() repeats this path.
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
 * Dagger factory of {@link AdDisplayModule#provideDefaultInterstitialAdDisplayController}.
 */
@SuppressWarnings("unused")
public final class AdDisplayModule_ProvideDefaultInterstitialAdDisplayControllerFactory implements Factory<FullpageAdDisplayController> {
  /**
   * Registry of BaseAdDisplayStrategy, not the banner strategy type, typed to
   * DefaultInterstitialAdUnitResult; it shares its result type with the processor below.
   */
  private final Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>>> adDisplayRegistryProvider;

  private final Provider<AdUnitResultProcessor<DefaultInterstitialAdUnitResult>> adUnitResultProcessorProvider;

  /**
   * This field and interstitialTaskExecutorProvider share the type TaskExecutorService; position
   * alone decides which one the module receives as third and which as fourth argument.
   */
  private final Provider<TaskExecutorService> displayControllerTaskExecutorProvider;

  private final Provider<TaskExecutorService> interstitialTaskExecutorProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdEventUtil> adEventUtilProvider;

  /**
   * Stores the six providers without calling them, so the factory can be built before any
   * dependency exists, and null providers fail only at get().
   */
  public AdDisplayModule_ProvideDefaultInterstitialAdDisplayControllerFactory(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdUnitResultProcessor<DefaultInterstitialAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorProvider,
      Provider<TaskExecutorService> interstitialTaskExecutorProvider,
      Provider<AppServices> appServicesProvider,
      Provider<AdEventUtil> adEventUtilProvider) {
    this.adDisplayRegistryProvider = adDisplayRegistryProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.displayControllerTaskExecutorProvider = displayControllerTaskExecutorProvider;
    this.interstitialTaskExecutorProvider = interstitialTaskExecutorProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
  }

  /**
   * Provider lookups run left to right, from the registry through to AdEventUtil, before the
   * module method is called; an exception in any lookup skips the rest and yields no controller.
   */
  @Override
  public FullpageAdDisplayController get() {
    return provideDefaultInterstitialAdDisplayController(adDisplayRegistryProvider.get(), adUnitResultProcessorProvider.get(), displayControllerTaskExecutorProvider.get(), interstitialTaskExecutorProvider.get(), appServicesProvider.get(), adEventUtilProvider.get());
  }

  /**
   * Static equivalent of the constructor; the six providers must come in the same order, since the
   * two executors cannot be told apart by type.
   */
  public static AdDisplayModule_ProvideDefaultInterstitialAdDisplayControllerFactory create(
      Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>>> adDisplayRegistryProvider,
      Provider<AdUnitResultProcessor<DefaultInterstitialAdUnitResult>> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> displayControllerTaskExecutorProvider,
      Provider<TaskExecutorService> interstitialTaskExecutorProvider,
      Provider<AppServices> appServicesProvider,
      Provider<AdEventUtil> adEventUtilProvider) {
    return new AdDisplayModule_ProvideDefaultInterstitialAdDisplayControllerFactory(adDisplayRegistryProvider, adUnitResultProcessorProvider, displayControllerTaskExecutorProvider, interstitialTaskExecutorProvider, appServicesProvider, adEventUtilProvider);
  }

  /**
   * For callers with resolved instances: passes them unchanged to the module method, and
   * Preconditions.checkNotNull throws NullPointerException with the stated message if that method
   * returns null.
   */
  public static FullpageAdDisplayController provideDefaultInterstitialAdDisplayController(
      AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>> adDisplayRegistry,
      AdUnitResultProcessor<DefaultInterstitialAdUnitResult> adUnitResultProcessor,
      TaskExecutorService displayControllerTaskExecutor,
      TaskExecutorService interstitialTaskExecutor,
      AppServices appServices,
      AdEventUtil adEventUtil) {
    return Preconditions.checkNotNull(AdDisplayModule.provideDefaultInterstitialAdDisplayController(adDisplayRegistry, adUnitResultProcessor, displayControllerTaskExecutor, interstitialTaskExecutor, appServices, adEventUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
