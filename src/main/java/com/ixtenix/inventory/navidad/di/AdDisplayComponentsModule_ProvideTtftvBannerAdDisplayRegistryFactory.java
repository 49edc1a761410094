/*
 * Supplies the display registry for TtftvBannerAdUnitResult values. Unlike the default registries
 * built with BaseAdDisplayStrategy, it is typed over BannerAdDisplayStrategy. The registry comes
 * from the module's static provider method, which is given an AdStorageController for the same
 * result type. A caller gets the factory from create() with a controller Provider, then calls
 * get(). Each get() resolves the controller, invokes the module, and rejects a null result. The
 * factory caches no registry, so sharing across calls is decided by the Provider and the module
 * method.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.O7AdsNavidad;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.ads.banners.ui.AdjustableBannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographerImpl;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ui.MrecAdContainerChoreographer;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.AdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.BaseAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import dagger.Provides;
import javax.inject.Named;
import javax.inject.Singleton;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of {@link AdDisplayComponentsModule#provideTtftvBannerAdDisplayRegistry}.
 */
@SuppressWarnings("unused")
public final class AdDisplayComponentsModule_ProvideTtftvBannerAdDisplayRegistryFactory implements Factory<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>>> {
  /**
   * Lazy source of the TtftvBannerAdUnitResult storage controller. It is consulted once per get()
   * call and never during construction.
   */
  private final Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider;

  /**
   * Only assigns the Provider and leaves it unchecked. A null value would go unnoticed until get()
   * calls it.
   */
  public AdDisplayComponentsModule_ProvideTtftvBannerAdDisplayRegistryFactory(
      Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  /**
   * Obtains the controller before the module call because it is that call's only input. Routing
   * through the static method means the null check below also covers this path.
   */
  @Override
  public AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>> get() {
    return provideTtftvBannerAdDisplayRegistry(adStorageControllerProvider.get());
  }

  /**
   * Returns a new factory around the supplied Provider on each call. Unlike the choreographer
   * factory, no single instance is shared, because each factory depends on its own Provider.
   */
  public static AdDisplayComponentsModule_ProvideTtftvBannerAdDisplayRegistryFactory create(
      Provider<AdStorageController<TtftvBannerAdUnitResult>> adStorageControllerProvider) {
    return new AdDisplayComponentsModule_ProvideTtftvBannerAdDisplayRegistryFactory(adStorageControllerProvider);
  }

  /**
   * Static entry for callers that already have a controller. Preconditions.checkNotNull returns a
   * non-null registry from the module unchanged. On a null return it throws a NullPointerException
   * with the message shown, so code consuming this registry always receives an object.
   */
  public static AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>> provideTtftvBannerAdDisplayRegistry(
      AdStorageController<TtftvBannerAdUnitResult> adStorageController) {
    return Preconditions.checkNotNull(AdDisplayComponentsModule.provideTtftvBannerAdDisplayRegistry(adStorageController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
