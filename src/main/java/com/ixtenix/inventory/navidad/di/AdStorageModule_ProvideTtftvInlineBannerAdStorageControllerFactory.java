/*
 * Supplies an AdStorageController typed to TtftvInlineBannerAdUnitResult to the injection graph
 * from AdStorageModule. The factory keeps a provider of AppServices and reads it only inside
 * get(). It passes that AppServices to the module's static method and runs the result through a
 * null check before returning it. The static provideTtftvInlineBannerAdStorageController makes the
 * same module call and check for a caller that already holds an AppServices.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdStorageController;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdStorageController;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdStorageController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdStorageController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdStorageController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdStorageController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import dagger.Module;
import dagger.Provides;
import javax.inject.Named;
import javax.inject.Singleton;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of {@link AdStorageModule#provideTtftvInlineBannerAdStorageController}.
 */
@SuppressWarnings("unused")
public final class AdStorageModule_ProvideTtftvInlineBannerAdStorageControllerFactory implements Factory<AdStorageController<TtftvInlineBannerAdUnitResult>> {
  /**
   * Kept as a provider rather than a resolved AppServices, so the factory can be built before
   * AppServices exists, and each get() asks the provider again.
   */
  private final Provider<AppServices> appServicesProvider;

  /**
   * Stores the provider as given, without a null check; a null provider only fails later, when
   * get() dereferences it.
   */
  public AdStorageModule_ProvideTtftvInlineBannerAdStorageControllerFactory(
      Provider<AppServices> appServicesProvider) {
    this.appServicesProvider = appServicesProvider;
  }

  /**
   * Nothing is cached here: every call reads AppServices and runs the module method again, so
   * whether callers share one controller depends on what that module method returns.
   */
  @Override
  public AdStorageController<TtftvInlineBannerAdUnitResult> get() {
    return provideTtftvInlineBannerAdStorageController(appServicesProvider.get());
  }

  /**
   * Builds a new factory on each call, the same as calling the constructor with this provider.
   */
  public static AdStorageModule_ProvideTtftvInlineBannerAdStorageControllerFactory create(
      Provider<AppServices> appServicesProvider) {
    return new AdStorageModule_ProvideTtftvInlineBannerAdStorageControllerFactory(appServicesProvider);
  }

  public static AdStorageController<TtftvInlineBannerAdUnitResult> provideTtftvInlineBannerAdStorageController(
      AppServices appServices) {
    // A non-null controller passes through unchanged; a null from the module raises
    // NullPointerException with this message instead of reaching an injection site.
    return Preconditions.checkNotNull(AdStorageModule.provideTtftvInlineBannerAdStorageController(appServices), "Cannot return null from a non-@Nullable @Provides method");
  }
}
