/*
 * Provides the inline-banner AdSelectorController by drawing nine dependencies from providers and
 * passing them to AdSelectionModule.provideTtftvInlineBannerAdSelectorController. The constructor
 * and create merely hold the providers. Get is where each provider is called, in field order,
 * before control moves to the static provide method and then the module. The static method
 * guarantees that a null controller is never returned. Beyond its nine final provider fields the
 * class has no state, so it does not itself keep or share controller instances.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdSelectorController;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdSelectorController;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdSelectorController;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdSelectorController;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdSelectorController;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdSelectorController;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdSelectorController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdSelectorController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdSelectorController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdSelectorController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import dagger.Module;
import dagger.Provides;
import java.beans.PropertyChangeSupport;
import javax.inject.Named;
import javax.inject.Singleton;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of {@link AdSelectionModule#provideTtftvInlineBannerAdSelectorController}.
 */
@SuppressWarnings("unused")
public final class AdSelectionModule_ProvideTtftvInlineBannerAdSelectorControllerFactory implements Factory<AdSelectorController> {
  /**
   * Only read inside get, so constructing this factory does not require the adapter registry to
   * exist yet.
   */
  private final Provider<AdAdapterRegistry> adapterRegistryProvider;

  private final Provider<AdSelectorRegistry> selectorRegistryProvider;

  /**
   * Typed on TtftvInlineBannerAdUnitResult, despite its field name matching the plain banner
   * factory's, so the plain banner storage controller cannot be supplied here.
   */
  private final Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> bannerAdStorageControllerProvider;

  /**
   * Has the same type as the adapter executor provider, so argument order is the only thing
   * separating them. The selector executor is fourth and the adapter executor fifth throughout,
   * and a swap still compiles.
   */
  private final Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider;

  /**
   * Must remain the fifth argument everywhere in this class to keep the two executors in their
   * intended roles.
   */
  private final Provider<TaskExecutorService> adapterTaskExecutorProvider;

  private final Provider<AppServices> appServicesProvider;

  private final Provider<O7AdsNavidadObserverManager> adsNavidadObserverManagerProvider;

  private final Provider<ComponentRunningController> componentRunningControllerProvider;

  private final Provider<PropertyChangeSupport> changeSupportProvider;

  /**
   * Records the providers and calls none of them. A null provider goes unnoticed until get invokes
   * it and a NullPointerException follows.
   */
  public AdSelectionModule_ProvideTtftvInlineBannerAdSelectorControllerFactory(
      Provider<AdAdapterRegistry> adapterRegistryProvider,
      Provider<AdSelectorRegistry> selectorRegistryProvider,
      Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> bannerAdStorageControllerProvider,
      Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> adapterTaskExecutorProvider,
      Provider<AppServices> appServicesProvider,
      Provider<O7AdsNavidadObserverManager> adsNavidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> changeSupportProvider) {
    this.adapterRegistryProvider = adapterRegistryProvider;
    this.selectorRegistryProvider = selectorRegistryProvider;
    this.bannerAdStorageControllerProvider = bannerAdStorageControllerProvider;
    this.selectorControllerTaskExecutorServiceProvider = selectorControllerTaskExecutorServiceProvider;
    this.adapterTaskExecutorProvider = adapterTaskExecutorProvider;
    this.appServicesProvider = appServicesProvider;
    this.adsNavidadObserverManagerProvider = adsNavidadObserverManagerProvider;
    this.componentRunningControllerProvider = componentRunningControllerProvider;
    this.changeSupportProvider = changeSupportProvider;
  }

  /**
   * Resolves all nine providers on each call and passes the results straight to the static provide
   * method. Any sharing of one controller across calls comes from the module or an enclosing
   * scope, since this class stores none.
   */
  @Override
  public AdSelectorController get() {
    return provideTtftvInlineBannerAdSelectorController(adapterRegistryProvider.get(), selectorRegistryProvider.get(), bannerAdStorageControllerProvider.get(), selectorControllerTaskExecutorServiceProvider.get(), adapterTaskExecutorProvider.get(), appServicesProvider.get(), adsNavidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), changeSupportProvider.get());
  }

  /**
   * Mirrors the constructor exactly, so the executor ordering rule applies to its fourth and fifth
   * parameters as well.
   */
  public static AdSelectionModule_ProvideTtftvInlineBannerAdSelectorControllerFactory create(
      Provider<AdAdapterRegistry> adapterRegistryProvider,
      Provider<AdSelectorRegistry> selectorRegistryProvider,
      Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> bannerAdStorageControllerProvider,
      Provider<TaskExecutorService> selectorControllerTaskExecutorServiceProvider,
      Provider<TaskExecutorService> adapterTaskExecutorProvider,
      Provider<AppServices> appServicesProvider,
      Provider<O7AdsNavidadObserverManager> adsNavidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> changeSupportProvider) {
    return new AdSelectionModule_ProvideTtftvInlineBannerAdSelectorControllerFactory(adapterRegistryProvider, selectorRegistryProvider, bannerAdStorageControllerProvider, selectorControllerTaskExecutorServiceProvider, adapterTaskExecutorProvider, appServicesProvider, adsNavidadObserverManagerProvider, componentRunningControllerProvider, changeSupportProvider);
  }

  /**
   * Allows the inline-banner selector controller to be built from values a caller already holds.
   * Get also passes through here, so the null check below is shared by both paths.
   */
  public static AdSelectorController provideTtftvInlineBannerAdSelectorController(
      AdAdapterRegistry adapterRegistry,
      AdSelectorRegistry selectorRegistry,
      AdStorageController<TtftvInlineBannerAdUnitResult> bannerAdStorageController,
      TaskExecutorService selectorControllerTaskExecutorService,
      TaskExecutorService adapterTaskExecutor,
      AppServices appServices,
      O7AdsNavidadObserverManager adsNavidadObserverManager,
      ComponentRunningController componentRunningController,
      PropertyChangeSupport changeSupport) {
    // checkNotNull raises NullPointerException with this message if the module returns null. The
    // failure then points at this binding during injection instead of appearing later in ad
    // selection.
    return Preconditions.checkNotNull(AdSelectionModule.provideTtftvInlineBannerAdSelectorController(adapterRegistry, selectorRegistry, bannerAdStorageController, selectorControllerTaskExecutorService, adapterTaskExecutor, appServices, adsNavidadObserverManager, componentRunningController, changeSupport), "Cannot return null from a non-@Nullable @Provides method");
  }
}
