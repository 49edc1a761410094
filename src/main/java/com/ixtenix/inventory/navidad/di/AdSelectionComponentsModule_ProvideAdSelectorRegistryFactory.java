/*
 * Supplies an AdSelectorRegistry to the dependency graph by taking an AdSelectorFactory and a
 * StopConditionFactory from their providers and passing them to
 * AdSelectionComponentsModule.provideAdSelectorRegistry. The constructor and create() only store
 * the two providers, so nothing is built until get() runs. get() then resolves both providers and
 * forwards to the static provideAdSelectorRegistry, which adds the non-null check.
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
 * Dagger factory of {@link AdSelectionComponentsModule#provideAdSelectorRegistry}.
 */
@SuppressWarnings("unused")
public final class AdSelectionComponentsModule_ProvideAdSelectorRegistryFactory implements Factory<AdSelectorRegistry> {
  /**
   * Providers are held instead of instances, so each dependency is resolved lazily on every get()
   * call. The constructor does not check them for null, so a null provider only fails once get()
   * runs.
   */
  private final Provider<AdSelectorFactory> adSelectorFactoryProvider;

  private final Provider<StopConditionFactory> stopConditionFactoryProvider;

  public AdSelectionComponentsModule_ProvideAdSelectorRegistryFactory(
      Provider<AdSelectorFactory> adSelectorFactoryProvider,
      Provider<StopConditionFactory> stopConditionFactoryProvider) {
    this.adSelectorFactoryProvider = adSelectorFactoryProvider;
    this.stopConditionFactoryProvider = stopConditionFactoryProvider;
  }

  @Override
  public AdSelectorRegistry get() {
    // The selector factory is fetched before the stop-condition factory. This class caches no
    // registry, so every get() calls the module method again, and any sharing has to come from the
    // providers or scoping outside this class.
    return provideAdSelectorRegistry(adSelectorFactoryProvider.get(), stopConditionFactoryProvider.get());
  }

  public static AdSelectionComponentsModule_ProvideAdSelectorRegistryFactory create(
      Provider<AdSelectorFactory> adSelectorFactoryProvider,
      Provider<StopConditionFactory> stopConditionFactoryProvider) {
    return new AdSelectionComponentsModule_ProvideAdSelectorRegistryFactory(adSelectorFactoryProvider, stopConditionFactoryProvider);
  }

  public static AdSelectorRegistry provideAdSelectorRegistry(
      AdSelectorFactory adSelectorFactory,
      StopConditionFactory stopConditionFactory) {
    // checkNotNull turns a null result from the module method into a NullPointerException with
    // this message, so callers of get() never receive null.
    return Preconditions.checkNotNull(AdSelectionComponentsModule.provideAdSelectorRegistry(adSelectorFactory, stopConditionFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
