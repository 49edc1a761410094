/*
 * Supplies an AdAdapterFilterFactory from
 * AdSelectionComponentsModule.provideAdAdpterFilterFactory, which takes no arguments. Because the
 * factory needs no providers and holds no per-instance state, it uses a single shared instance.
 * create returns that instance, and get delegates to the static provide method, which rejects a
 * null result.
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
 * Dagger factory of {@link AdSelectionComponentsModule#provideAdAdpterFilterFactory}.
 */
@SuppressWarnings("unused")
public final class AdSelectionComponentsModule_ProvideAdAdpterFilterFactoryFactory implements Factory<AdAdapterFilterFactory> {
  /**
   * Built once when the class initializes. Since it has no fields, every caller of create can
   * receive this same object.
   */
  private static final AdSelectionComponentsModule_ProvideAdAdpterFilterFactoryFactory INSTANCE = new AdSelectionComponentsModule_ProvideAdAdpterFilterFactoryFactory();

  @Override
  public AdAdapterFilterFactory get() {
    // Calls the module on each invocation. Whether that yields a new filter factory or a shared
    // one is decided by the module, not by this code.
    return provideAdAdpterFilterFactory();
  }

  /**
   * Returns the shared INSTANCE instead of allocating a new one, unlike the provider-taking
   * factories in this package.
   */
  public static AdSelectionComponentsModule_ProvideAdAdpterFilterFactoryFactory create() {
    return INSTANCE;
  }

  /**
   * Throws NullPointerException with this message if the module returns null, so get never returns
   * null.
   */
  public static AdAdapterFilterFactory provideAdAdpterFilterFactory() {
    return Preconditions.checkNotNull(AdSelectionComponentsModule.provideAdAdpterFilterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
