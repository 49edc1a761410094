/*
 * Supplies an AdAdapterRegistry by passing four dependencies to
 * AdSelectionComponentsModule.provideAdAdapterRegistry. The container builds the factory through
 * create. Each get call resolves every provider once and delegates to the static provide method,
 * which rejects a null registry with NullPointerException.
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
 * Dagger factory of {@link AdSelectionComponentsModule#provideAdAdapterRegistry}.
 */
@SuppressWarnings("unused")
public final class AdSelectionComponentsModule_ProvideAdAdapterRegistryFactory implements Factory<AdAdapterRegistry> {
  private final Provider<AppServices> appServicesProvider;

  /**
   * Provider of a Set of adapter factories. Because it is a Set, equal factories collapse into one
   * before the module sees them, and an empty set is forwarded unchanged.
   */
  private final Provider<Set<AdAdapterFactory>> adAdapterFactoriesProvider;

  /**
   * This provider and the next both yield AdAdapterFactory, so only their position separates the
   * external factory (third) from the rtb factory (fourth). Swapping them compiles without error.
   */
  private final Provider<AdAdapterFactory> externalAdAdapterFactoryProvider;

  private final Provider<AdAdapterFactory> rtbAdapterFactoryProvider;

  /**
   * Keeps the providers without calling them, so nothing is resolved until get runs.
   */
  public AdSelectionComponentsModule_ProvideAdAdapterRegistryFactory(
      Provider<AppServices> appServicesProvider,
      Provider<Set<AdAdapterFactory>> adAdapterFactoriesProvider,
      Provider<AdAdapterFactory> externalAdAdapterFactoryProvider,
      Provider<AdAdapterFactory> rtbAdapterFactoryProvider) {
    this.appServicesProvider = appServicesProvider;
    this.adAdapterFactoriesProvider = adAdapterFactoriesProvider;
    this.externalAdAdapterFactoryProvider = externalAdAdapterFactoryProvider;
    this.rtbAdapterFactoryProvider = rtbAdapterFactoryProvider;
  }

  @Override
  public AdAdapterRegistry get() {
    // Resolves the four providers in the module's argument order. If any of them throws, no
    // registry is built.
    return provideAdAdapterRegistry(appServicesProvider.get(), adAdapterFactoriesProvider.get(), externalAdAdapterFactoryProvider.get(), rtbAdapterFactoryProvider.get());
  }

  /**
   * Creates a new factory per call, with its arguments in constructor order.
   */
  public static AdSelectionComponentsModule_ProvideAdAdapterRegistryFactory create(
      Provider<AppServices> appServicesProvider,
      Provider<Set<AdAdapterFactory>> adAdapterFactoriesProvider,
      Provider<AdAdapterFactory> externalAdAdapterFactoryProvider,
      Provider<AdAdapterFactory> rtbAdapterFactoryProvider) {
    return new AdSelectionComponentsModule_ProvideAdAdapterRegistryFactory(appServicesProvider, adAdapterFactoriesProvider, externalAdAdapterFactoryProvider, rtbAdapterFactoryProvider);
  }

  /**
   * Builds the registry directly from dependencies the caller already holds, bypassing the
   * providers.
   */
  public static AdAdapterRegistry provideAdAdapterRegistry(
      AppServices appServices,
      Set<AdAdapterFactory> adAdapterFactories,
      AdAdapterFactory externalAdAdapterFactory,
      AdAdapterFactory rtbAdapterFactory) {
    // A null registry from the module raises NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(AdSelectionComponentsModule.provideAdAdapterRegistry(appServices, adAdapterFactories, externalAdAdapterFactory, rtbAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
