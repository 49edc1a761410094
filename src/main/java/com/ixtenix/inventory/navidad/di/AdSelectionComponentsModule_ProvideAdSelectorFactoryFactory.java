/*
 * Supplies an AdSelectorFactory by passing ten ad storage controllers and one rtb notification
 * handler to AdSelectionComponentsModule.provideAdSelectorFactory. The storage controllers cover
 * four banner result types, two interstitial types, and one type each for rewarded, native, MREC
 * and splash. The container builds the factory through create. Each get call resolves all eleven
 * providers in the module's argument order and delegates to the static provide method, which
 * rejects a null result. The only state held is the eleven final provider references.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistryImpl;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdSelectorFactory;
import com.ixtenix.inventory.navidad.core.factories.StopConditionFactory;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistryImpl;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import dagger.Provides;
import java.util.Set;
import javax.inject.Named;
import javax.inject.Singleton;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of {@link AdSelectionComponentsModule#provideAdSelectorFactory}.
 */
@SuppressWarnings("unused")
public final class AdSelectionComponentsModule_ProvideAdSelectorFactoryFactory implements Factory<AdSelectorFactory> {
  /**
   * First of ten storage controller providers. Each one has a distinct generic result type, so a
   * provider for one type cannot be passed where another is expected without a compile error.
   */
  private final Provider<AdStorageController<DefaultBannerAdUnitResult>> defaultBannerAdStorageControllerProvider;

  /**
   * The ttftv banner storage provider is passed second, right after the default banner one.
   */
  private final Provider<AdStorageController<TtftvBannerAdUnitResult>> ttftvBannerAdStorageControllerProvider;

  /**
   * Inline ttftv banner storage, passed third.
   */
  private final Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> ttftvInlineBannerAdStorageControllerProvider;

  /**
   * Adjustable banner storage, passed fourth. It is the last of the four banner result types.
   */
  private final Provider<AdStorageController<AdjustableBannerAdUnitResult>> adjustableBannerAdStorageControllerProvider;

  /**
   * Default interstitial storage, passed fifth. The ttftv interstitial one follows.
   */
  private final Provider<AdStorageController<DefaultInterstitialAdUnitResult>> defaultInterstitialAdStorageControllerProvider;

  /**
   * Its result type matches the one used by the ttftv interstitial display controller factory in
   * this package.
   */
  private final Provider<AdStorageController<TtftvInterstitialAdUnitResult>> ttftvInterstitialAdStorageControllerProvider;

  /**
   * Rewarded storage, passed seventh. It is the only rewarded type requested here.
   */
  private final Provider<AdStorageController<DefaultRewardedAdUnitResult>> defaultRewardedAdStorageControllerProvider;

  /**
   * Native storage, passed eighth.
   */
  private final Provider<AdStorageController<DefaultNativeAdUnitResult>> defaultNativeAdStorageControllerProvider;

  /**
   * Same storage controller type that the ttftv MREC display controller factory asks for.
   */
  private final Provider<AdStorageController<TtftvMrecAdUnitResult>> ttftvMrecAdStorageControllerProvider;

  /**
   * Splash storage, passed tenth and last among the storage controllers.
   */
  private final Provider<AdStorageController<DefaultSplashAdUnitResult>> defaultSplashAdStorageControllerProvider;

  /**
   * The only dependency that is not a storage controller. It is passed last to the module.
   */
  private final Provider<RtbNotificationHandler> rtbNotificationHandlerProvider;

  /**
   * Stores all eleven providers without calling them, so building the factory resolves no storage
   * controller. Any failure is deferred until get.
   */
  public AdSelectionComponentsModule_ProvideAdSelectorFactoryFactory(
      Provider<AdStorageController<DefaultBannerAdUnitResult>> defaultBannerAdStorageControllerProvider,
      Provider<AdStorageController<TtftvBannerAdUnitResult>> ttftvBannerAdStorageControllerProvider,
      Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> ttftvInlineBannerAdStorageControllerProvider,
      Provider<AdStorageController<AdjustableBannerAdUnitResult>> adjustableBannerAdStorageControllerProvider,
      Provider<AdStorageController<DefaultInterstitialAdUnitResult>> defaultInterstitialAdStorageControllerProvider,
      Provider<AdStorageController<TtftvInterstitialAdUnitResult>> ttftvInterstitialAdStorageControllerProvider,
      Provider<AdStorageController<DefaultRewardedAdUnitResult>> defaultRewardedAdStorageControllerProvider,
      Provider<AdStorageController<DefaultNativeAdUnitResult>> defaultNativeAdStorageControllerProvider,
      Provider<AdStorageController<TtftvMrecAdUnitResult>> ttftvMrecAdStorageControllerProvider,
      Provider<AdStorageController<DefaultSplashAdUnitResult>> defaultSplashAdStorageControllerProvider,
      Provider<RtbNotificationHandler> rtbNotificationHandlerProvider) {
    this.defaultBannerAdStorageControllerProvider = defaultBannerAdStorageControllerProvider;
    this.ttftvBannerAdStorageControllerProvider = ttftvBannerAdStorageControllerProvider;
    this.ttftvInlineBannerAdStorageControllerProvider = ttftvInlineBannerAdStorageControllerProvider;
    this.adjustableBannerAdStorageControllerProvider = adjustableBannerAdStorageControllerProvider;
    this.defaultInterstitialAdStorageControllerProvider = defaultInterstitialAdStorageControllerProvider;
    this.ttftvInterstitialAdStorageControllerProvider = ttftvInterstitialAdStorageControllerProvider;
    this.defaultRewardedAdStorageControllerProvider = defaultRewardedAdStorageControllerProvider;
    this.defaultNativeAdStorageControllerProvider = defaultNativeAdStorageControllerProvider;
    this.ttftvMrecAdStorageControllerProvider = ttftvMrecAdStorageControllerProvider;
    this.defaultSplashAdStorageControllerProvider = defaultSplashAdStorageControllerProvider;
    this.rtbNotificationHandlerProvider = rtbNotificationHandlerProvider;
  }

  @Override
  public AdSelectorFactory get() {
    // Every get call resolves all ten storage controllers plus the handler, in module argument
    // order. A failure in any single provider stops the selector factory from being built, and the
    // later providers are not asked.
    return provideAdSelectorFactory(defaultBannerAdStorageControllerProvider.get(), ttftvBannerAdStorageControllerProvider.get(), ttftvInlineBannerAdStorageControllerProvider.get(), adjustableBannerAdStorageControllerProvider.get(), defaultInterstitialAdStorageControllerProvider.get(), ttftvInterstitialAdStorageControllerProvider.get(), defaultRewardedAdStorageControllerProvider.get(), defaultNativeAdStorageControllerProvider.get(), ttftvMrecAdStorageControllerProvider.get(), defaultSplashAdStorageControllerProvider.get(), rtbNotificationHandlerProvider.get());
  }

  /**
   * Returns a new factory per call. The argument order follows the constructor, and the generic
   * types catch any mismatched storage provider at compile time.
   */
  public static AdSelectionComponentsModule_ProvideAdSelectorFactoryFactory create(
      Provider<AdStorageController<DefaultBannerAdUnitResult>> defaultBannerAdStorageControllerProvider,
      Provider<AdStorageController<TtftvBannerAdUnitResult>> ttftvBannerAdStorageControllerProvider,
      Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> ttftvInlineBannerAdStorageControllerProvider,
      Provider<AdStorageController<AdjustableBannerAdUnitResult>> adjustableBannerAdStorageControllerProvider,
      Provider<AdStorageController<DefaultInterstitialAdUnitResult>> defaultInterstitialAdStorageControllerProvider,
      Provider<AdStorageController<TtftvInterstitialAdUnitResult>> ttftvInterstitialAdStorageControllerProvider,
      Provider<AdStorageController<DefaultRewardedAdUnitResult>> defaultRewardedAdStorageControllerProvider,
      Provider<AdStorageController<DefaultNativeAdUnitResult>> defaultNativeAdStorageControllerProvider,
      Provider<AdStorageController<TtftvMrecAdUnitResult>> ttftvMrecAdStorageControllerProvider,
      Provider<AdStorageController<DefaultSplashAdUnitResult>> defaultSplashAdStorageControllerProvider,
      Provider<RtbNotificationHandler> rtbNotificationHandlerProvider) {
    return new AdSelectionComponentsModule_ProvideAdSelectorFactoryFactory(defaultBannerAdStorageControllerProvider, ttftvBannerAdStorageControllerProvider, ttftvInlineBannerAdStorageControllerProvider, adjustableBannerAdStorageControllerProvider, defaultInterstitialAdStorageControllerProvider, ttftvInterstitialAdStorageControllerProvider, defaultRewardedAdStorageControllerProvider, defaultNativeAdStorageControllerProvider, ttftvMrecAdStorageControllerProvider, defaultSplashAdStorageControllerProvider, rtbNotificationHandlerProvider);
  }

  /**
   * Lets a caller that already holds all eleven dependencies build the selector factory without
   * providers. The parameter order must match the module method.
   */
  public static AdSelectorFactory provideAdSelectorFactory(
      AdStorageController<DefaultBannerAdUnitResult> defaultBannerAdStorageController,
      AdStorageController<TtftvBannerAdUnitResult> ttftvBannerAdStorageController,
      AdStorageController<TtftvInlineBannerAdUnitResult> ttftvInlineBannerAdStorageController,
      AdStorageController<AdjustableBannerAdUnitResult> adjustableBannerAdStorageController,
      AdStorageController<DefaultInterstitialAdUnitResult> defaultInterstitialAdStorageController,
      AdStorageController<TtftvInterstitialAdUnitResult> ttftvInterstitialAdStorageController,
      AdStorageController<DefaultRewardedAdUnitResult> defaultRewardedAdStorageController,
      AdStorageController<DefaultNativeAdUnitResult> defaultNativeAdStorageController,
      AdStorageController<TtftvMrecAdUnitResult> ttftvMrecAdStorageController,
      AdStorageController<DefaultSplashAdUnitResult> defaultSplashAdStorageController,
      RtbNotificationHandler rtbNotificationHandler) {
    // If the module returns null, this throws NullPointerException with the given message, so get
    // never hands out a null AdSelectorFactory.
    return Preconditions.checkNotNull(AdSelectionComponentsModule.provideAdSelectorFactory(defaultBannerAdStorageController, ttftvBannerAdStorageController, ttftvInlineBannerAdStorageController, adjustableBannerAdStorageController, defaultInterstitialAdStorageController, ttftvInterstitialAdStorageController, defaultRewardedAdStorageController, defaultNativeAdStorageController, ttftvMrecAdStorageController, defaultSplashAdStorageController, rtbNotificationHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
