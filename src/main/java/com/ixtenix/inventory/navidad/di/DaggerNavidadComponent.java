/*
 * Builds the ad selection and ad display object graph for one set of three inputs, an AppServices,
 * an O7AdsNavidad and a PropertyChangeSupport, and hands its parts out through the
 * NavidadComponent getters. The nested Builder collects the inputs, rejects nulls, and calls the
 * private constructor, which runs initialize and then initialize2 to fill the Provider fields.
 * Each field must be assigned before a later factory receives it. Nearly every provider is wrapped
 * in DoubleCheck, so an object is created on the first get() and that instance is returned
 * afterwards for this component; the ad adapter factory set is the exception and is rebuilt on
 * each request. For every ad format one storage controller feeds both a selector controller and,
 * through a display registry and a result processor, a display controller, with format-wide task
 * executors shared between the two sides.
 */
package com.ixtenix.inventory.navidad.di;

import com.google.common.collect.ImmutableSet;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.O7AdsNavidad;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdDisplayController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.NativeAdDisplayController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.SplashAdDisplayController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.AdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.FullpageAdDisplayController;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdSelectorFactory;
import com.ixtenix.inventory.navidad.core.factories.StopConditionFactory;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.beans.PropertyChangeSupport;
import java.util.Set;

import javax.inject.Provider;

public final class DaggerNavidadComponent implements NavidadComponent {
  /**
   * Kept alongside appServicesProvider because getProvideModuleAdAdapterFactories passes this
   * instance itself to the module method instead of reading it through a provider.
   */
  private final AppServices appServices;

  /**
   * Wraps the builder's AppServices so every get() yields that same object; it feeds the adapter
   * factories, the banner and Mrec storage controllers, and every selector and display controller.
   */
  private Provider<AppServices> appServicesProvider;

  /**
   * One cached filter factory, handed to all four adapter factory sources below: offline, module,
   * external and RTB.
   */
  private Provider<AdAdapterFilterFactory> provideAdAdpterFilterFactoryProvider;

  /**
   * Cached offline adapter factory; it is the single individual element of the adapter factory set
   * and the first element added by getAdapterFactories.
   */
  private Provider<AdAdapterFactory> provideOfflineAdapterFactoryProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() calls the module method again and produces a fresh
   * collection rather than reusing an earlier one.
   */
  private Provider<Set<AdAdapterFactory>> provideModuleAdAdapterFactoriesProvider;

  /**
   * Also uncached: each get() builds a new Set from the offline factory plus whatever collection
   * provideModuleAdAdapterFactoriesProvider returns at that moment.
   */
  private Provider<Set<AdAdapterFactory>> setOfAdAdapterFactoryProvider;

  /**
   * External adapter factory, kept out of the set and passed to the adapter registry as its own
   * argument.
   */
  private Provider<AdAdapterFactory> provideExternalAdapterFactoryProvider;

  /**
   * RTB adapter factory, likewise passed to the adapter registry separately from the set.
   */
  private Provider<AdAdapterFactory> provideRtbAdapterFactoryProvider;

  /**
   * Cached adapter registry; the same instance is given to all ten selector controllers.
   */
  private Provider<AdAdapterRegistry> provideAdAdapterRegistryProvider;

  /**
   * First of ten RTB storage controllers, one per result type; they sit apart from the non-RTB
   * storage controllers of the same type, so each type has two distinct instances, and these ten
   * reach only the selector factory and the Rtb getters.
   */
  private Provider<AdStorageController<DefaultBannerAdUnitResult>> provideDefaultBannerRtbAdStorageControllerProvider;

  private Provider<AdStorageController<TtftvBannerAdUnitResult>> provideTtftvBannerRtbAdStorageControllerProvider;

  private Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> provideTtftvInlineBannerRtbAdStorageControllerProvider;

  private Provider<AdStorageController<AdjustableBannerAdUnitResult>> provideAdjustableBannerRtbAdStorageControllerProvider;

  private Provider<AdStorageController<DefaultInterstitialAdUnitResult>> provideDefaultInterstitialRtbAdStorageControllerProvider;

  private Provider<AdStorageController<TtftvInterstitialAdUnitResult>> provideTtftvInterstitialRtbAdStorageControllerProvider;

  private Provider<AdStorageController<DefaultRewardedAdUnitResult>> provideRewardedRtbAdStorageControllerProvider;

  private Provider<AdStorageController<DefaultNativeAdUnitResult>> provideNativeRtbAdStorageControllerProvider;

  private Provider<AdStorageController<TtftvMrecAdUnitResult>> provideTtftvMrecRtbAdStorageControllerProvider;

  private Provider<AdStorageController<DefaultSplashAdUnitResult>> provideSplashRtbAdStorageControllerProvider;

  /**
   * Cached RTB notification handler, consumed only by the ad selector factory.
   */
  private Provider<RtbNotificationHandler> provideRtbNotificationHandlerProvider;

  /**
   * Ad selector factory built from all ten RTB storage controllers and the notification handler.
   */
  private Provider<AdSelectorFactory> provideAdSelectorFactoryProvider;

  /**
   * Stop condition factory, which has no dependencies; it is combined with the selector factory
   * into the selector registry.
   */
  private Provider<StopConditionFactory> provideStopConditionFactoryProvider;

  /**
   * Cached selector registry shared by all ten selector controllers.
   */
  private Provider<AdSelectorRegistry> provideAdSelectorRegistryProvider;

  /**
   * Non-RTB storage for default interstitials; the same cached instance reaches the selector
   * controller, the display registry and the result processor of this format.
   */
  private Provider<AdStorageController<DefaultInterstitialAdUnitResult>> provideDefaultInterstitialAdStorageControllerProvider;

  /**
   * Executor dedicated to the default interstitial selector controller and exposed by its own
   * getter.
   */
  private Provider<TaskExecutorService> provideDefaultInterstitialSelectorControllerGuavaTaskExecutorProvider;

  /**
   * Format-wide interstitial executor shared by both interstitial selector controllers and both
   * interstitial display controllers; no getter exposes it.
   */
  private Provider<TaskExecutorService> provideInterstitialGuavaTaskExecutorProvider;

  /**
   * Wraps the builder's O7AdsNavidad; its only consumer is the observer manager provider.
   */
  private Provider<O7AdsNavidad> o7adsNavidadProvider;

  /**
   * Observer manager derived from O7AdsNavidad; it goes to every selector controller and to the
   * banner and Mrec display controllers, but not to the fullpage, native or splash display
   * controllers.
   */
  private Provider<O7AdsNavidadObserverManager> provideO7AdsNavidadNotifierProvider;

  /**
   * Wraps the builder's PropertyChangeSupport; each of the ten selector controllers receives this
   * provider, so they all see one PropertyChangeSupport object.
   */
  private Provider<PropertyChangeSupport> propertChangeSupportProvider;

  /**
   * Cached selector controller for default interstitials; the other nine selector fields follow
   * the same storage, dedicated executor and shared executor pattern.
   */
  private Provider<AdSelectorController> provideDefaultInterstitialAdSelectorControllerProvider;

  private Provider<AdStorageController<TtftvInterstitialAdUnitResult>> provideTtftvInterstitialAdStorageControllerProvider;

  private Provider<TaskExecutorService> provideTtftvInterstitialSelectorControllerGuavaTaskExecutorProvider;

  private Provider<AdSelectorController> provideTtftvInterstitialAdSelectorControllerProvider;

  /**
   * Rewarded storage, reached through getDefaultRewardedAdStorageController despite the shorter
   * field name.
   */
  private Provider<AdStorageController<DefaultRewardedAdUnitResult>> provideRewardedAdStorageControllerProvider;

  private Provider<TaskExecutorService> provideDefaultRewardedSelectorControllerGuavaTaskExecutorProvider;

  /**
   * Rewarded executor shared by the rewarded selector and display controllers only.
   */
  private Provider<TaskExecutorService> provideRewardedGuavaTaskExecutorProvider;

  private Provider<AdSelectorController> provideDefaultRewardedAdSelectorControllerProvider;

  /**
   * Banner storage controllers, unlike interstitial, rewarded, native and splash ones, are built
   * with appServicesProvider.
   */
  private Provider<AdStorageController<DefaultBannerAdUnitResult>> provideDefaultBannerAdStorageControllerProvider;

  private Provider<TaskExecutorService> provideDefaultBannerSelectorControllerGuavaTaskExecutorProvider;

  /**
   * One banner executor shared by the four banner selector controllers and the four banner display
   * controllers.
   */
  private Provider<TaskExecutorService> provideBannerGuavaTaskExecutorProvider;

  private Provider<AdSelectorController> provideDefaultBannerAdSelectorControllerProvider;

  private Provider<AdStorageController<TtftvBannerAdUnitResult>> provideTtftvBannerAdStorageControllerProvider;

  private Provider<TaskExecutorService> provideTtftvBannerSelectorControllerGuavaTaskExecutorProvider;

  private Provider<AdSelectorController> provideTtftvBannerAdSelectorControllerProvider;

  private Provider<AdStorageController<AdjustableBannerAdUnitResult>> provideAdjustableBannerAdStorageControllerProvider;

  private Provider<TaskExecutorService> provideAdjustableBannerSelectorControllerGuavaTaskExecutorProvider;

  private Provider<AdSelectorController> provideAdjustableBannerAdSelectorControllerProvider;

  private Provider<AdStorageController<TtftvInlineBannerAdUnitResult>> provideTtftvInlineBannerAdStorageControllerProvider;

  private Provider<TaskExecutorService> provideTtftvInlineBannerSelectorControllerGuavaTaskExecutorProvider;

  private Provider<AdSelectorController> provideTtftvInlineBannerAdSelectorControllerProvider;

  private Provider<AdStorageController<DefaultNativeAdUnitResult>> provideDefaultNativeAdStorageControllerProvider;

  private Provider<TaskExecutorService> provideDefaultNativeSelectorControllerGuavaTaskExecutorProvider;

  /**
   * Native executor shared by the default native and Ttftv Mrec selector controllers and by both
   * of their display controllers.
   */
  private Provider<TaskExecutorService> provideNativeGuavaTaskExecutorProvider;

  private Provider<AdSelectorController> provideDefaultNativeAdSelectorControllerProvider;

  private Provider<AdStorageController<TtftvMrecAdUnitResult>> provideTtftvMrecAdStorageControllerProvider;

  private Provider<TaskExecutorService> provideTtftvMrecSelectorControllerGuavaTaskExecutorProvider;

  private Provider<AdSelectorController> provideTtftvMrecAdSelectorControllerProvider;

  /**
   * Splash storage, reached through getDefaultSplashAdStorageController.
   */
  private Provider<AdStorageController<DefaultSplashAdUnitResult>> provideSplashAdStorageControllerProvider;

  private Provider<TaskExecutorService> provideDefaultSplashSelectorControllerGuavaTaskExecutorProvider;

  /**
   * Splash executor shared by the splash selector and display controllers only.
   */
  private Provider<TaskExecutorService> provideSplashGuavaTaskExecutorProvider;

  private Provider<AdSelectorController> provideDefaultSplashAdSelectorControllerProvider;

  /**
   * Display registry over the default interstitial storage controller; each display registry takes
   * only its format's storage provider.
   */
  private Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>>> provideDefaultInterstitialAdDisplayRegistryProvider;

  /**
   * Result processor, likewise built only from its format's storage provider.
   */
  private Provider<AdUnitResultProcessor<DefaultInterstitialAdUnitResult>> provideDefaultInterstitialAdUnitResultProcessorProvider;

  /**
   * Executor dedicated to the default interstitial display controller, separate from that format's
   * selector executor.
   */
  private Provider<TaskExecutorService> provideDefaultInterstitialDisplayControllerGuavaTaskExecutorProvider;

  /**
   * One cached AdEventUtil handed to every display controller.
   */
  private Provider<AdEventUtil> provideAdEventUtilProvider;

  /**
   * Fullpage display controllers serve default interstitial, Ttftv interstitial and rewarded; each
   * takes registry, processor, two executors, AppServices and AdEventUtil.
   */
  private Provider<FullpageAdDisplayController> provideDefaultInterstitialAdDisplayControllerProvider;

  private Provider<AdDisplayRegistry<BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>>> provideTtftvInterstitialAdDisplayRegistryProvider;

  private Provider<AdUnitResultProcessor<TtftvInterstitialAdUnitResult>> provideTtftvInterstitialAdUnitResultProcessorProvider;

  private Provider<TaskExecutorService> provideTtftvInterstitialDisplayControllerGuavaTaskExecutorProvider;

  private Provider<FullpageAdDisplayController> provideTtftvInterstitialAdDisplayControllerProvider;

  private Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>>> provideDefaultRewardedAdDisplayRegistryProvider;

  private Provider<AdUnitResultProcessor<DefaultRewardedAdUnitResult>> provideDefaultRewardedAdUnitResultProcessorProvider;

  private Provider<TaskExecutorService> provideDefaultRewardedDisplayControllerGuavaTaskExecutorProvider;

  private Provider<FullpageAdDisplayController> provideDefaultRewardedAdDisplayControllerProvider;

  private Provider<AdDisplayRegistry<BannerAdDisplayStrategy<DefaultBannerAdUnitResult>>> provideDefaultBannerAdDisplayRegistryProvider;

  private Provider<AdUnitResultProcessor<DefaultBannerAdUnitResult>> provideDefaultBannerAdUnitResultProcessorProvider;

  private Provider<TaskExecutorService> provideDefaultBannerDisplayControllerGuavaTaskExecutorProvider;

  /**
   * Each banner kind gets its own cached choreographer; none is shared across the four banner
   * display controllers.
   */
  private Provider<BannerAdContainerChoreographer> provideDefaultBannerAdDisplayChoreographerProvider;

  /**
   * Banner display controllers take more inputs than fullpage ones: the storage controller
   * directly, a choreographer, the observer manager and a display state controller.
   */
  private Provider<BannerAdDisplayController> provideDefaultBannerAdDisplayControllerProvider;

  private Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>>> provideTtftvBannerAdDisplayRegistryProvider;

  private Provider<AdUnitResultProcessor<TtftvBannerAdUnitResult>> provideTtftvBannerAdUnitResultProcessorProvider;

  private Provider<TaskExecutorService> provideTtftvBannerDisplayControllerGuavaTaskExecutorProvider;

  private Provider<BannerAdContainerChoreographer> provideTtftvBannerAdDisplayChoreographerProvider;

  private Provider<BannerAdDisplayController> provideTtftvBannerAdDisplayControllerProvider;

  private Provider<AdDisplayRegistry<BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>>> provideAdjustableBannerAdDisplayRegistryProvider;

  private Provider<AdUnitResultProcessor<AdjustableBannerAdUnitResult>> provideAdjustableBannerAdUnitResultProcessorProvider;

  private Provider<TaskExecutorService> provideAdjustableBannerDisplayControllerGuavaTaskExecutorProvider;

  private Provider<BannerAdContainerChoreographer> provideAdjustableBannerAdDisplayChoreographerProvider;

  private Provider<BannerAdDisplayController> provideAdjustableBannerAdDisplayControllerProvider;

  private Provider<AdDisplayRegistry<BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>>> provideTtftvInlineBannerAdDisplayRegistryProvider;

  private Provider<AdUnitResultProcessor<TtftvInlineBannerAdUnitResult>> provideTtftvInlineBannerAdUnitResultProcessorProvider;

  private Provider<TaskExecutorService> provideTtftvInlineBannerDisplayControllerGuavaTaskExecutorProvider;

  private Provider<BannerAdContainerChoreographer> provideTtftvInlineBannerAdDisplayChoreographerProvider;

  private Provider<BannerAdDisplayController> provideTtftvInlineBannerAdDisplayControllerProvider;

  private Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultNativeAdUnitResult>>> provideDefaultNativeAdDisplayRegistryProvider;

  private Provider<AdUnitResultProcessor<DefaultNativeAdUnitResult>> provideDefaultNativeAdUnitResultProcessorProvider;

  private Provider<TaskExecutorService> provideDefaultNativeDisplayControllerGuavaTaskExecutorProvider;

  private Provider<NativeAdDisplayController> provideDefaultNativeAdDisplayControllerProvider;

  private Provider<AdDisplayRegistry<BaseAdDisplayStrategy<TtftvMrecAdUnitResult>>> provideTtftvMrecAdDisplayRegistryProvider;

  private Provider<AdUnitResultProcessor<TtftvMrecAdUnitResult>> provideTtftvMrecAdUnitResultProcessorProvider;

  private Provider<TaskExecutorService> provideTtftvMrecDisplayControllerGuavaTaskExecutorProvider;

  /**
   * Mrec choreographer typed on MrecAdAdapter rather than the banner choreographer type.
   */
  private Provider<AdContainerChoreographer<MrecAdAdapter>> provideTtftvMrecAdDisplayChoreographerProvider;

  private Provider<MrecAdDisplayController> provideTtftvMrecAdDisplayControllerProvider;

  private Provider<AdDisplayRegistry<BaseAdDisplayStrategy<DefaultSplashAdUnitResult>>> provideDefaultSplashAdDisplayRegistryProvider;

  private Provider<AdUnitResultProcessor<DefaultSplashAdUnitResult>> provideDefaultSplashAdUnitResultProcessorProvider;

  private Provider<TaskExecutorService> provideDefaultSplashDisplayControllerGuavaTaskExecutorProvider;

  /**
   * Last provider field; it is assigned in initialize2 together with the rest of the Mrec and
   * splash display chain.
   */
  private Provider<SplashAdDisplayController> provideDefaultSplashAdDisplayControllerProvider;

  /**
   * Private so that components come only from Builder.build, which has already checked all three
   * inputs for null.
   */
  private DaggerNavidadComponent(AppServices appServicesParam, O7AdsNavidad o7adsNavidadParam,
      PropertyChangeSupport propertChangeSupportParam) {
    // Stored for getProvideModuleAdAdapterFactories, which reads the field rather than a provider.
    this.appServices = appServicesParam;
    // initialize must run first: initialize2 reads fields it sets, such as the Mrec registry, Mrec
    // storage, native executor, AdEventUtil, observer manager and splash storage, and in the other
    // order it would capture null fields.
    initialize(appServicesParam, o7adsNavidadParam, propertChangeSupportParam);
    initialize2(appServicesParam, o7adsNavidadParam, propertChangeSupportParam);
  }

  /**
   * Returns a new, empty Builder each call, so separate builders never share inputs.
   */
  public static NavidadComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Calls the static module method directly with the cached filter factory, bypassing
   * provideModuleAdAdapterFactoriesProvider; the collection is produced again on every call.
   */
  private Set<AdAdapterFactory> getProvideModuleAdAdapterFactories() {
    return AdAdapterFactoryModule_ProvideModuleAdAdapterFactoriesFactory.provideModuleAdAdapterFactories(appServices, provideAdAdpterFilterFactoryProvider.get());
  }

  /**
   * Wires the first part of the graph in dependency order; each Provider field is read when the
   * next create call runs, so a field used before its assignment would be passed as null.
   * DoubleCheck.provider only wraps a provider and defers the underlying call to its first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppServices appServicesParam,
      final O7AdsNavidad o7adsNavidadParam, final PropertyChangeSupport propertChangeSupportParam) {
    // InstanceFactory returns the given object on every get(); it is never created or replaced by
    // the graph.
    this.appServicesProvider = InstanceFactory.create(appServicesParam);
    // The filter factory has no dependencies and must be assigned before the four adapter factory
    // providers that receive it.
    this.provideAdAdpterFilterFactoryProvider = DoubleCheck.provider(AdSelectionComponentsModule_ProvideAdAdpterFilterFactoryFactory.create());
    this.provideOfflineAdapterFactoryProvider = DoubleCheck.provider(AdAdapterFactoryModule_ProvideOfflineAdapterFactoryFactory.create(appServicesProvider, provideAdAdpterFilterFactoryProvider));
    // Left unwrapped by DoubleCheck, unlike its neighbours, so its collection is recomputed
    // whenever the set below is built.
    this.provideModuleAdAdapterFactoriesProvider = AdAdapterFactoryModule_ProvideModuleAdAdapterFactoriesFactory.create(appServicesProvider, provideAdAdpterFilterFactoryProvider);
    // builder(1, 1) sizes for one individual provider and one collection provider, matching the
    // two add calls; with offline factory F0 and module set {F1, F2} the result is {F0, F1, F2},
    // and a module set that repeats F0 still yields three elements.
    this.setOfAdAdapterFactoryProvider = SetFactory.<AdAdapterFactory>builder(1, 1).addProvider(provideOfflineAdapterFactoryProvider).addCollectionProvider(provideModuleAdAdapterFactoriesProvider).build();
    this.provideExternalAdapterFactoryProvider = DoubleCheck.provider(AdAdapterFactoryModule_ProvideExternalAdapterFactoryFactory.create(appServicesProvider, provideAdAdpterFilterFactoryProvider));
    this.provideRtbAdapterFactoryProvider = DoubleCheck.provider(AdAdapterFactoryModule_ProvideRtbAdapterFactoryFactory.create(appServicesProvider, provideAdAdpterFilterFactoryProvider));
    // The registry combines the rebuilt set with the external and RTB factories; once created it
    // is cached, so later requests do not rebuild the set for it.
    this.provideAdAdapterRegistryProvider = DoubleCheck.provider(AdSelectionComponentsModule_ProvideAdAdapterRegistryFactory.create(appServicesProvider, setOfAdAdapterFactoryProvider, provideExternalAdapterFactoryProvider, provideRtbAdapterFactoryProvider));
    // Banner and Mrec RTB storage controllers get appServicesProvider; the interstitial, rewarded,
    // native and splash ones take no arguments.
    this.provideDefaultBannerRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideDefaultBannerRtbAdStorageControllerFactory.create(appServicesProvider));
    this.provideTtftvBannerRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideTtftvBannerRtbAdStorageControllerFactory.create(appServicesProvider));
    this.provideTtftvInlineBannerRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideTtftvInlineBannerRtbAdStorageControllerFactory.create(appServicesProvider));
    this.provideAdjustableBannerRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideAdjustableBannerRtbAdStorageControllerFactory.create(appServicesProvider));
    this.provideDefaultInterstitialRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideDefaultInterstitialRtbAdStorageControllerFactory.create());
    this.provideTtftvInterstitialRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideTtftvInterstitialRtbAdStorageControllerFactory.create());
    this.provideRewardedRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideRewardedRtbAdStorageControllerFactory.create());
    this.provideNativeRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideNativeRtbAdStorageControllerFactory.create());
    this.provideTtftvMrecRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideTtftvMrecRtbAdStorageControllerFactory.create(appServicesProvider));
    this.provideSplashRtbAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideSplashRtbAdStorageControllerFactory.create());
    // Assigned before the selector factory because it is that factory's last argument.
    this.provideRtbNotificationHandlerProvider = DoubleCheck.provider(CommonComponentsModule_ProvideRtbNotificationHandlerFactory.create());
    // The selector factory receives all ten RTB storage providers, so every RTB storage controller
    // must be assigned above this line.
    this.provideAdSelectorFactoryProvider = DoubleCheck.provider(AdSelectionComponentsModule_ProvideAdSelectorFactoryFactory.create(provideDefaultBannerRtbAdStorageControllerProvider, provideTtftvBannerRtbAdStorageControllerProvider, provideTtftvInlineBannerRtbAdStorageControllerProvider, provideAdjustableBannerRtbAdStorageControllerProvider, provideDefaultInterstitialRtbAdStorageControllerProvider, provideTtftvInterstitialRtbAdStorageControllerProvider, provideRewardedRtbAdStorageControllerProvider, provideNativeRtbAdStorageControllerProvider, provideTtftvMrecRtbAdStorageControllerProvider, provideSplashRtbAdStorageControllerProvider, provideRtbNotificationHandlerProvider));
    this.provideStopConditionFactoryProvider = DoubleCheck.provider(AdSelectionComponentsModule_ProvideStopConditionFactoryFactory.create());
    // Depends on both the selector factory and the stop condition factory, hence its place after
    // them.
    this.provideAdSelectorRegistryProvider = DoubleCheck.provider(AdSelectionComponentsModule_ProvideAdSelectorRegistryFactory.create(provideAdSelectorFactoryProvider, provideStopConditionFactoryProvider));
    this.provideDefaultInterstitialAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideDefaultInterstitialAdStorageControllerFactory.create());
    this.provideDefaultInterstitialSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultInterstitialSelectorControllerGuavaTaskExecutorFactory.create());
    this.provideInterstitialGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideInterstitialGuavaTaskExecutorFactory.create());
    // Wraps O7AdsNavidad so the observer manager on the next line can receive it as a provider.
    this.o7adsNavidadProvider = InstanceFactory.create(o7adsNavidadParam);
    // The observer manager is cached, so every selector, banner and Mrec display controller shares
    // one instance built from the same O7AdsNavidad.
    this.provideO7AdsNavidadNotifierProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideO7AdsNavidadNotifierFactory.create(o7adsNavidadProvider));
    // Must be assigned before the first selector controller, which is the first consumer of this
    // provider.
    this.propertChangeSupportProvider = InstanceFactory.create(propertChangeSupportParam);
    // Nine inputs: adapter registry, selector registry, storage, dedicated and shared executors,
    // AppServices, observer manager, a running-state controller provider and
    // PropertyChangeSupport. The running-state provider is created inline and not wrapped in
    // DoubleCheck, so no caching is applied to it here and each selector controller gets its own
    // provider object.
    this.provideDefaultInterstitialAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideDefaultInterstitialAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideDefaultInterstitialAdStorageControllerProvider, provideDefaultInterstitialSelectorControllerGuavaTaskExecutorProvider, provideInterstitialGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    this.provideTtftvInterstitialAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideTtftvInterstitialAdStorageControllerFactory.create());
    this.provideTtftvInterstitialSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideTtftvInterstitialSelectorControllerGuavaTaskExecutorFactory.create());
    // Shares the adapter registry, selector registry, interstitial executor and observer manager
    // with the default interstitial controller, but has its own storage and dedicated executor.
    this.provideTtftvInterstitialAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideTtftvInterstitialAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideTtftvInterstitialAdStorageControllerProvider, provideTtftvInterstitialSelectorControllerGuavaTaskExecutorProvider, provideInterstitialGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    this.provideRewardedAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideRewardedAdStorageControllerFactory.create());
    this.provideDefaultRewardedSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultRewardedSelectorControllerGuavaTaskExecutorFactory.create());
    this.provideRewardedGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideRewardedGuavaTaskExecutorFactory.create());
    // Rewarded selection pairs its own storage and dedicated executor with the rewarded shared
    // executor.
    this.provideDefaultRewardedAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideDefaultRewardedAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideRewardedAdStorageControllerProvider, provideDefaultRewardedSelectorControllerGuavaTaskExecutorProvider, provideRewardedGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    // Banner storage needs appServicesProvider, which is already assigned at the top of this
    // method.
    this.provideDefaultBannerAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideDefaultBannerAdStorageControllerFactory.create(appServicesProvider));
    this.provideDefaultBannerSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultBannerSelectorControllerGuavaTaskExecutorFactory.create());
    // Assigned before the first banner selector controller because all four banner selectors and
    // later all four banner display controllers read it.
    this.provideBannerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideBannerGuavaTaskExecutorFactory.create());
    // Each banner selector follows this shape; only storage and dedicated executor differ among
    // the four.
    this.provideDefaultBannerAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideDefaultBannerAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideDefaultBannerAdStorageControllerProvider, provideDefaultBannerSelectorControllerGuavaTaskExecutorProvider, provideBannerGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    this.provideTtftvBannerAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideTtftvBannerAdStorageControllerFactory.create(appServicesProvider));
    this.provideTtftvBannerSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideTtftvBannerSelectorControllerGuavaTaskExecutorFactory.create());
    this.provideTtftvBannerAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideTtftvBannerAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideTtftvBannerAdStorageControllerProvider, provideTtftvBannerSelectorControllerGuavaTaskExecutorProvider, provideBannerGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    this.provideAdjustableBannerAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideAdjustableBannerAdStorageControllerFactory.create(appServicesProvider));
    this.provideAdjustableBannerSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideAdjustableBannerSelectorControllerGuavaTaskExecutorFactory.create());
    this.provideAdjustableBannerAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideAdjustableBannerAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideAdjustableBannerAdStorageControllerProvider, provideAdjustableBannerSelectorControllerGuavaTaskExecutorProvider, provideBannerGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    this.provideTtftvInlineBannerAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideTtftvInlineBannerAdStorageControllerFactory.create(appServicesProvider));
    this.provideTtftvInlineBannerSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideTtftvInlineBannerSelectorControllerGuavaTaskExecutorFactory.create());
    this.provideTtftvInlineBannerAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideTtftvInlineBannerAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideTtftvInlineBannerAdStorageControllerProvider, provideTtftvInlineBannerSelectorControllerGuavaTaskExecutorProvider, provideBannerGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    // Native storage, like interstitial storage, takes no AppServices.
    this.provideDefaultNativeAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideDefaultNativeAdStorageControllerFactory.create());
    this.provideDefaultNativeSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultNativeSelectorControllerGuavaTaskExecutorFactory.create());
    this.provideNativeGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideNativeGuavaTaskExecutorFactory.create());
    this.provideDefaultNativeAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideDefaultNativeAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideDefaultNativeAdStorageControllerProvider, provideDefaultNativeSelectorControllerGuavaTaskExecutorProvider, provideNativeGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    // Mrec storage takes appServicesProvider, as the banner storages do.
    this.provideTtftvMrecAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideTtftvMrecAdStorageControllerFactory.create(appServicesProvider));
    this.provideTtftvMrecSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideTtftvMrecSelectorControllerGuavaTaskExecutorFactory.create());
    // The Mrec selector uses the native shared executor; no Mrec-specific shared executor exists
    // in this component.
    this.provideTtftvMrecAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideTtftvMrecAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideTtftvMrecAdStorageControllerProvider, provideTtftvMrecSelectorControllerGuavaTaskExecutorProvider, provideNativeGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    this.provideSplashAdStorageControllerProvider = DoubleCheck.provider(AdStorageModule_ProvideSplashAdStorageControllerFactory.create());
    this.provideDefaultSplashSelectorControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultSplashSelectorControllerGuavaTaskExecutorFactory.create());
    this.provideSplashGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideSplashGuavaTaskExecutorFactory.create());
    // Splash selection uses its own storage, dedicated executor and splash shared executor.
    this.provideDefaultSplashAdSelectorControllerProvider = DoubleCheck.provider(AdSelectionModule_ProvideDefaultSplashAdSelectorControllerFactory.create(provideAdAdapterRegistryProvider, provideAdSelectorRegistryProvider, provideSplashAdStorageControllerProvider, provideDefaultSplashSelectorControllerGuavaTaskExecutorProvider, provideSplashGuavaTaskExecutorProvider, appServicesProvider, provideO7AdsNavidadNotifierProvider, CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory.create(), propertChangeSupportProvider));
    // Registry and processor are built on the same cached storage provider as the default
    // interstitial selector controller, so both sides hold one storage instance.
    this.provideDefaultInterstitialAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultInterstitialAdDisplayRegistryFactory.create(provideDefaultInterstitialAdStorageControllerProvider));
    this.provideDefaultInterstitialAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultInterstitialAdUnitResultProcessorFactory.create(provideDefaultInterstitialAdStorageControllerProvider));
    // A second executor for this format, used by the display controller only.
    this.provideDefaultInterstitialDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultInterstitialDisplayControllerGuavaTaskExecutorFactory.create());
    // Assigned before the first display controller, as every display controller receives it.
    this.provideAdEventUtilProvider = DoubleCheck.provider(CommonComponentsModule_ProvideAdEventUtilFactory.create());
    // Receives the same interstitial shared executor as the two interstitial selector controllers.
    this.provideDefaultInterstitialAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideDefaultInterstitialAdDisplayControllerFactory.create(provideDefaultInterstitialAdDisplayRegistryProvider, provideDefaultInterstitialAdUnitResultProcessorProvider, provideDefaultInterstitialDisplayControllerGuavaTaskExecutorProvider, provideInterstitialGuavaTaskExecutorProvider, appServicesProvider, provideAdEventUtilProvider));
    this.provideTtftvInterstitialAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvInterstitialAdDisplayRegistryFactory.create(provideTtftvInterstitialAdStorageControllerProvider));
    this.provideTtftvInterstitialAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvInterstitialAdUnitResultProcessorFactory.create(provideTtftvInterstitialAdStorageControllerProvider));
    this.provideTtftvInterstitialDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideTtftvInterstitialDisplayControllerGuavaTaskExecutorFactory.create());
    // Ttftv interstitial display mirrors the default one, with its own registry, processor and
    // dedicated executor.
    this.provideTtftvInterstitialAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideTtftvInterstitialAdDisplayControllerFactory.create(provideTtftvInterstitialAdDisplayRegistryProvider, provideTtftvInterstitialAdUnitResultProcessorProvider, provideTtftvInterstitialDisplayControllerGuavaTaskExecutorProvider, provideInterstitialGuavaTaskExecutorProvider, appServicesProvider, provideAdEventUtilProvider));
    this.provideDefaultRewardedAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultRewardedAdDisplayRegistryFactory.create(provideRewardedAdStorageControllerProvider));
    this.provideDefaultRewardedAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultRewardedAdUnitResultProcessorFactory.create(provideRewardedAdStorageControllerProvider));
    this.provideDefaultRewardedDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultRewardedDisplayControllerGuavaTaskExecutorFactory.create());
    // Rewarded display shares the rewarded executor with the rewarded selector controller.
    this.provideDefaultRewardedAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideDefaultRewardedAdDisplayControllerFactory.create(provideDefaultRewardedAdDisplayRegistryProvider, provideDefaultRewardedAdUnitResultProcessorProvider, provideDefaultRewardedDisplayControllerGuavaTaskExecutorProvider, provideRewardedGuavaTaskExecutorProvider, appServicesProvider, provideAdEventUtilProvider));
    this.provideDefaultBannerAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultBannerAdDisplayRegistryFactory.create(provideDefaultBannerAdStorageControllerProvider));
    this.provideDefaultBannerAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultBannerAdUnitResultProcessorFactory.create(provideDefaultBannerAdStorageControllerProvider));
    this.provideDefaultBannerDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultBannerDisplayControllerGuavaTaskExecutorFactory.create());
    // The choreographer has no dependencies; each banner kind creates its own.
    this.provideDefaultBannerAdDisplayChoreographerProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultBannerAdDisplayChoreographerFactory.create());
    // Banner display controllers also get the storage controller directly and a display state
    // controller provider created inline without DoubleCheck, so no caching is applied to it here.
    this.provideDefaultBannerAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideDefaultBannerAdDisplayControllerFactory.create(provideDefaultBannerAdDisplayRegistryProvider, provideDefaultBannerAdStorageControllerProvider, provideDefaultBannerAdUnitResultProcessorProvider, provideDefaultBannerDisplayControllerGuavaTaskExecutorProvider, provideBannerGuavaTaskExecutorProvider, provideDefaultBannerAdDisplayChoreographerProvider, provideO7AdsNavidadNotifierProvider, appServicesProvider, provideAdEventUtilProvider, CommonComponentsModule_ProvideNonFullscreenContainerDisplayStateControllerFactory.create()));
    this.provideTtftvBannerAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvBannerAdDisplayRegistryFactory.create(provideTtftvBannerAdStorageControllerProvider));
    this.provideTtftvBannerAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvBannerAdUnitResultProcessorFactory.create(provideTtftvBannerAdStorageControllerProvider));
    this.provideTtftvBannerDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideTtftvBannerDisplayControllerGuavaTaskExecutorFactory.create());
    this.provideTtftvBannerAdDisplayChoreographerProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvBannerAdDisplayChoreographerFactory.create());
    // Same shape as the default banner display controller, with Ttftv banner storage, registry,
    // processor, executor and choreographer.
    this.provideTtftvBannerAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideTtftvBannerAdDisplayControllerFactory.create(provideTtftvBannerAdDisplayRegistryProvider, provideTtftvBannerAdStorageControllerProvider, provideTtftvBannerAdUnitResultProcessorProvider, provideTtftvBannerDisplayControllerGuavaTaskExecutorProvider, provideBannerGuavaTaskExecutorProvider, provideTtftvBannerAdDisplayChoreographerProvider, provideO7AdsNavidadNotifierProvider, appServicesProvider, provideAdEventUtilProvider, CommonComponentsModule_ProvideNonFullscreenContainerDisplayStateControllerFactory.create()));
    this.provideAdjustableBannerAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideAdjustableBannerAdDisplayRegistryFactory.create(provideAdjustableBannerAdStorageControllerProvider));
    this.provideAdjustableBannerAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideAdjustableBannerAdUnitResultProcessorFactory.create(provideAdjustableBannerAdStorageControllerProvider));
    this.provideAdjustableBannerDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideAdjustableBannerDisplayControllerGuavaTaskExecutorFactory.create());
    this.provideAdjustableBannerAdDisplayChoreographerProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideAdjustableBannerAdDisplayChoreographerFactory.create());
    // Adjustable banner display, again sharing only the banner executor, observer manager,
    // AppServices and AdEventUtil with the other banners.
    this.provideAdjustableBannerAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideAdjustableBannerAdDisplayControllerFactory.create(provideAdjustableBannerAdDisplayRegistryProvider, provideAdjustableBannerAdStorageControllerProvider, provideAdjustableBannerAdUnitResultProcessorProvider, provideAdjustableBannerDisplayControllerGuavaTaskExecutorProvider, provideBannerGuavaTaskExecutorProvider, provideAdjustableBannerAdDisplayChoreographerProvider, provideO7AdsNavidadNotifierProvider, appServicesProvider, provideAdEventUtilProvider, CommonComponentsModule_ProvideNonFullscreenContainerDisplayStateControllerFactory.create()));
    this.provideTtftvInlineBannerAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvInlineBannerAdDisplayRegistryFactory.create(provideTtftvInlineBannerAdStorageControllerProvider));
    this.provideTtftvInlineBannerAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvInlineBannerAdUnitResultProcessorFactory.create(provideTtftvInlineBannerAdStorageControllerProvider));
    this.provideTtftvInlineBannerDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideTtftvInlineBannerDisplayControllerGuavaTaskExecutorFactory.create());
    this.provideTtftvInlineBannerAdDisplayChoreographerProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvInlineBannerAdDisplayChoreographerFactory.create());
    // Ttftv inline banner display completes the four banner display controllers.
    this.provideTtftvInlineBannerAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideTtftvInlineBannerAdDisplayControllerFactory.create(provideTtftvInlineBannerAdDisplayRegistryProvider, provideTtftvInlineBannerAdStorageControllerProvider, provideTtftvInlineBannerAdUnitResultProcessorProvider, provideTtftvInlineBannerDisplayControllerGuavaTaskExecutorProvider, provideBannerGuavaTaskExecutorProvider, provideTtftvInlineBannerAdDisplayChoreographerProvider, provideO7AdsNavidadNotifierProvider, appServicesProvider, provideAdEventUtilProvider, CommonComponentsModule_ProvideNonFullscreenContainerDisplayStateControllerFactory.create()));
    this.provideDefaultNativeAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultNativeAdDisplayRegistryFactory.create(provideDefaultNativeAdStorageControllerProvider));
    this.provideDefaultNativeAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultNativeAdUnitResultProcessorFactory.create(provideDefaultNativeAdStorageControllerProvider));
    this.provideDefaultNativeDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultNativeDisplayControllerGuavaTaskExecutorFactory.create());
    // Native display takes no choreographer, storage or observer manager, only the fullpage-style
    // inputs.
    this.provideDefaultNativeAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideDefaultNativeAdDisplayControllerFactory.create(provideDefaultNativeAdDisplayRegistryProvider, provideDefaultNativeAdUnitResultProcessorProvider, provideDefaultNativeDisplayControllerGuavaTaskExecutorProvider, provideNativeGuavaTaskExecutorProvider, appServicesProvider, provideAdEventUtilProvider));
    this.provideTtftvMrecAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvMrecAdDisplayRegistryFactory.create(provideTtftvMrecAdStorageControllerProvider));
    this.provideTtftvMrecAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvMrecAdUnitResultProcessorFactory.create(provideTtftvMrecAdStorageControllerProvider));
    // The Mrec registry, processor and executor are prepared here; the Mrec display controller
    // that uses them is built in initialize2.
    this.provideTtftvMrecDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideTtftvMrecDisplayControllerGuavaTaskExecutorFactory.create());
  }

  /**
   * Continues the wiring and depends on fields assigned in initialize, so it must be called after
   * it.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final AppServices appServicesParam,
      final O7AdsNavidad o7adsNavidadParam, final PropertyChangeSupport propertChangeSupportParam) {
    // Assigned before the next line, which reads it.
    this.provideTtftvMrecAdDisplayChoreographerProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideTtftvMrecAdDisplayChoreographerFactory.create());
    // Mrec display controller arguments come in a different order from the banner ones: storage
    // after the two executors, and choreographer, display state controller and observer manager
    // last. It uses the native shared executor.
    this.provideTtftvMrecAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideTtftvMrecAdDisplayControllerFactory.create(provideTtftvMrecAdDisplayRegistryProvider, provideTtftvMrecAdUnitResultProcessorProvider, provideTtftvMrecDisplayControllerGuavaTaskExecutorProvider, provideNativeGuavaTaskExecutorProvider, provideTtftvMrecAdStorageControllerProvider, appServicesProvider, provideAdEventUtilProvider, provideTtftvMrecAdDisplayChoreographerProvider, CommonComponentsModule_ProvideNonFullscreenContainerDisplayStateControllerFactory.create(), provideO7AdsNavidadNotifierProvider));
    // Splash registry and processor share the splash storage instance used by the splash selector
    // controller.
    this.provideDefaultSplashAdDisplayRegistryProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultSplashAdDisplayRegistryFactory.create(provideSplashAdStorageControllerProvider));
    this.provideDefaultSplashAdUnitResultProcessorProvider = DoubleCheck.provider(AdDisplayComponentsModule_ProvideDefaultSplashAdUnitResultProcessorFactory.create(provideSplashAdStorageControllerProvider));
    this.provideDefaultSplashDisplayControllerGuavaTaskExecutorProvider = DoubleCheck.provider(TaskExecutorModule_ProvideDefaultSplashDisplayControllerGuavaTaskExecutorFactory.create());
    // Splash display shares the splash executor with the splash selector controller.
    this.provideDefaultSplashAdDisplayControllerProvider = DoubleCheck.provider(AdDisplayModule_ProvideDefaultSplashAdDisplayControllerFactory.create(provideDefaultSplashAdDisplayRegistryProvider, provideDefaultSplashAdUnitResultProcessorProvider, provideDefaultSplashDisplayControllerGuavaTaskExecutorProvider, provideSplashGuavaTaskExecutorProvider, appServicesProvider, provideAdEventUtilProvider));
  }

  /**
   * Each getter reads a cached provider: the first call may create the object and its
   * dependencies, and later calls on this component return the same instance.
   */
  @Override
  public AdSelectorController getDefaultInterstitialAdSelectorController() {
    return provideDefaultInterstitialAdSelectorControllerProvider.get();
  }

  @Override
  public AdSelectorController getTtftvInterstitialAdSelectorController() {
    return provideTtftvInterstitialAdSelectorControllerProvider.get();
  }

  @Override
  public AdSelectorController getDefaultRewardedAdSelectorController() {
    return provideDefaultRewardedAdSelectorControllerProvider.get();
  }

  /**
   * Returns the default banner selector controller, which shares the banner executor with the
   * other three banner selectors.
   */
  @Override
  public AdSelectorController getDefaultBannerAdSelectorController() {
    return provideDefaultBannerAdSelectorControllerProvider.get();
  }

  @Override
  public AdSelectorController getTtftvBannerAdSelectorController() {
    return provideTtftvBannerAdSelectorControllerProvider.get();
  }

  @Override
  public AdSelectorController getAdjustableBannerAdSelectorController() {
    return provideAdjustableBannerAdSelectorControllerProvider.get();
  }

  @Override
  public AdSelectorController getTtftvInlineBannerAdSelectorController() {
    return provideTtftvInlineBannerAdSelectorControllerProvider.get();
  }

  @Override
  public AdSelectorController getDefaultNativeAdSelectorController() {
    return provideDefaultNativeAdSelectorControllerProvider.get();
  }

  @Override
  public AdSelectorController getTtftvMrecAdSelectorController() {
    return provideTtftvMrecAdSelectorControllerProvider.get();
  }

  @Override
  public AdSelectorController getDefaultSplashAdSelectorController() {
    return provideDefaultSplashAdSelectorControllerProvider.get();
  }

  /**
   * Returns the same cached controller on each call; fullpage display controllers exist for
   * default interstitial, Ttftv interstitial and rewarded only.
   */
  @Override
  public FullpageAdDisplayController getDefaultInterstitialAdDisplayController() {
    return provideDefaultInterstitialAdDisplayControllerProvider.get();
  }

  @Override
  public FullpageAdDisplayController getTtftvInterstitialAdDisplayController() {
    return provideTtftvInterstitialAdDisplayControllerProvider.get();
  }

  @Override
  public FullpageAdDisplayController getDefaultRewardedAdDisplayController() {
    return provideDefaultRewardedAdDisplayControllerProvider.get();
  }

  /**
   * Returns the banner display controller that holds the same storage instance as
   * getDefaultBannerAdSelectorController's controller.
   */
  @Override
  public BannerAdDisplayController getDefaultBannerAdDisplayController() {
    return provideDefaultBannerAdDisplayControllerProvider.get();
  }

  @Override
  public BannerAdDisplayController getTtftvBannerAdDisplayController() {
    return provideTtftvBannerAdDisplayControllerProvider.get();
  }

  @Override
  public BannerAdDisplayController getAdjustableBannerAdDisplayController() {
    return provideAdjustableBannerAdDisplayControllerProvider.get();
  }

  @Override
  public BannerAdDisplayController getTtftvInlineBannerAdDisplayController() {
    return provideTtftvInlineBannerAdDisplayControllerProvider.get();
  }

  @Override
  public NativeAdDisplayController getDefaultNativeAdDisplayController() {
    return provideDefaultNativeAdDisplayControllerProvider.get();
  }

  /**
   * Returns the Mrec display controller built in initialize2.
   */
  @Override
  public MrecAdDisplayController getTtftvMrecAdDisplayController() {
    return provideTtftvMrecAdDisplayControllerProvider.get();
  }

  /**
   * Returns the splash display controller built in initialize2.
   */
  @Override
  public SplashAdDisplayController getDefaultSplashAdDisplayController() {
    return provideDefaultSplashAdDisplayControllerProvider.get();
  }

  /**
   * Executor getters return the dedicated per-controller executors; the shared format-wide
   * executors (interstitial, banner, native, rewarded, splash) have no getter.
   */
  @Override
  public TaskExecutorService getDefaultBannerSelectorControllerTaskExecutor() {
    return provideDefaultBannerSelectorControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getTtftvBannerSelectorControllerTaskExecutor() {
    return provideTtftvBannerSelectorControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getAdjustableBannerSelectorControllerTaskExecutor() {
    return provideAdjustableBannerSelectorControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getTtftvInlineBannerSelectorControllerTaskExecutor() {
    return provideTtftvInlineBannerSelectorControllerGuavaTaskExecutorProvider.get();
  }

  /**
   * The same instance the default interstitial selector controller received, not the shared
   * interstitial executor.
   */
  @Override
  public TaskExecutorService getDefaultInterstitialSelectorControllerTaskExecutor() {
    return provideDefaultInterstitialSelectorControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getTtftvInterstitialSelectorControllerTaskExecutor() {
    return provideTtftvInterstitialSelectorControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getDefaultRewardedSelectorControllerTaskExecutor() {
    return provideDefaultRewardedSelectorControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getDefaultNativeSelectorControllerTaskExecutor() {
    return provideDefaultNativeSelectorControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getTtftvMrecSelectorControllerTaskExecutor() {
    return provideTtftvMrecSelectorControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getDefaultSplashSelectorControllerTaskExecutor() {
    return provideDefaultSplashSelectorControllerGuavaTaskExecutorProvider.get();
  }

  /**
   * Dedicated display-side executors start here; none of the four banner display controllers'
   * executors has a getter.
   */
  @Override
  public TaskExecutorService getDefaultInterstitialDisplayControllerTaskExecutor() {
    return provideDefaultInterstitialDisplayControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getTtftvInterstitialDisplayControllerTaskExecutor() {
    return provideTtftvInterstitialDisplayControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getDefaultRewardedDisplayControllerTaskExecutor() {
    return provideDefaultRewardedDisplayControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getDefaultNativeDisplayControllerTaskExecutor() {
    return provideDefaultNativeDisplayControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getTtftvMrecDisplayControllerTaskExecutor() {
    return provideTtftvMrecDisplayControllerGuavaTaskExecutorProvider.get();
  }

  @Override
  public TaskExecutorService getDefaultSplashDisplayControllerTaskExecutor() {
    return provideDefaultSplashDisplayControllerGuavaTaskExecutorProvider.get();
  }

  /**
   * Storage getters return the instance shared by that format's selector controller, display
   * registry and result processor.
   */
  @Override
  public AdStorageController<DefaultBannerAdUnitResult> getDefaultBannerAdStorageController() {
    return provideDefaultBannerAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<TtftvBannerAdUnitResult> getTtftvBannerAdStorageController() {
    return provideTtftvBannerAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<AdjustableBannerAdUnitResult> getAdjustableBannerAdStorageController(
      ) {
    return provideAdjustableBannerAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<TtftvInlineBannerAdUnitResult> getTtftvInlineBannerAdStorageController(
      ) {
    return provideTtftvInlineBannerAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<DefaultInterstitialAdUnitResult> getDefaultInterstitialAdStorageController(
      ) {
    return provideDefaultInterstitialAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<TtftvInterstitialAdUnitResult> getTtftvInterstitialAdStorageController(
      ) {
    return provideTtftvInterstitialAdStorageControllerProvider.get();
  }

  /**
   * Backed by provideRewardedAdStorageControllerProvider, the storage used by rewarded selection
   * and display.
   */
  @Override
  public AdStorageController<DefaultRewardedAdUnitResult> getDefaultRewardedAdStorageController() {
    return provideRewardedAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<DefaultNativeAdUnitResult> getDefaultNativeAdStorageController() {
    return provideDefaultNativeAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<TtftvMrecAdUnitResult> getTtftvMrecAdStorageController() {
    return provideTtftvMrecAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<DefaultSplashAdUnitResult> getDefaultSplashAdStorageController() {
    // Backed by provideSplashAdStorageControllerProvider, the storage used by splash selection and
    // display.
    return provideSplashAdStorageControllerProvider.get();
  }

  /**
   * RTB storage getters return instances distinct from the non-RTB storage of the same result
   * type; these ten feed the ad selector factory.
   */
  @Override
  public AdStorageController<DefaultBannerAdUnitResult> getDefaultBannerRtbAdStorageController() {
    return provideDefaultBannerRtbAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<TtftvBannerAdUnitResult> getTtftvBannerRtbAdStorageController() {
    return provideTtftvBannerRtbAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<AdjustableBannerAdUnitResult> getAdjustableBannerRtbAdStorageController(
      ) {
    return provideAdjustableBannerRtbAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<TtftvInlineBannerAdUnitResult> getTtftvInlineBannerRtbAdStorageController(
      ) {
    return provideTtftvInlineBannerRtbAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<DefaultInterstitialAdUnitResult> getDefaultInterstitialRtbAdStorageController(
      ) {
    return provideDefaultInterstitialRtbAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<TtftvInterstitialAdUnitResult> getTtftvInterstitialRtbAdStorageController(
      ) {
    return provideTtftvInterstitialRtbAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<DefaultRewardedAdUnitResult> getDefaultRewardedRtbAdStorageController(
      ) {
    // Backed by provideRewardedRtbAdStorageControllerProvider.
    return provideRewardedRtbAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<DefaultNativeAdUnitResult> getDefaultNativeRtbAdStorageController() {
    return provideNativeRtbAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<TtftvMrecAdUnitResult> getTtftvMrecRtbAdStorageController() {
    return provideTtftvMrecRtbAdStorageControllerProvider.get();
  }

  @Override
  public AdStorageController<DefaultSplashAdUnitResult> getDefaultSplashRtbAdStorageController() {
    // Backed by provideSplashRtbAdStorageControllerProvider.
    return provideSplashRtbAdStorageControllerProvider.get();
  }

  /**
   * Builds a new ImmutableSet on each call: the cached offline factory first, then a freshly
   * produced module collection in its iteration order. builderWithExpectedSize(2) only sizes the
   * builder, duplicates are dropped, and a null element makes Guava throw. The result is a
   * different Set object from the one the adapter registry received.
   */
  @Override
  public Set<AdAdapterFactory> getAdapterFactories() {
    return ImmutableSet.<AdAdapterFactory>builderWithExpectedSize(2).add(provideOfflineAdapterFactoryProvider.get()).addAll(getProvideModuleAdAdapterFactories()).build();
  }

  /**
   * Collects the three required inputs; setters return this for chaining, and build may be called
   * more than once.
   */
  private static final class Builder implements NavidadComponent.Builder {
    /**
     * Each field stays null until its setter is called; build checks all three.
     */
    private AppServices appServices;

    private O7AdsNavidad o7adsNavidad;

    private PropertyChangeSupport propertChangeSupport;

    /**
     * checkNotNull throws NullPointerException at once on null; calling again replaces the earlier
     * value.
     */
    @Override
    public Builder appServices(AppServices appServices) {
      this.appServices = Preconditions.checkNotNull(appServices);
      return this;
    }

    /**
     * Rejects null the same way; the stored O7AdsNavidad becomes the source of the observer
     * manager.
     */
    @Override
    public Builder o7adsNavidad(O7AdsNavidad o7adsNavidad) {
      this.o7adsNavidad = Preconditions.checkNotNull(o7adsNavidad);
      return this;
    }

    /**
     * Rejects null; the stored object is shared by all ten selector controllers of the built
     * component.
     */
    @Override
    public Builder propertChangeSupport(PropertyChangeSupport propertChangeSupport) {
      this.propertChangeSupport = Preconditions.checkNotNull(propertChangeSupport);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming the missing type when a setter
     * was never called, checking AppServices, then O7AdsNavidad, then PropertyChangeSupport.
     */
    @Override
    public NavidadComponent build() {
      Preconditions.checkBuilderRequirement(appServices, AppServices.class);
      Preconditions.checkBuilderRequirement(o7adsNavidad, O7AdsNavidad.class);
      Preconditions.checkBuilderRequirement(propertChangeSupport, PropertyChangeSupport.class);
      // Each build creates an independent component with its own cached objects, though successive
      // components built from one Builder reuse the same three input objects.
      return new DaggerNavidadComponent(appServices, o7adsNavidad, propertChangeSupport);
    }
  }
}
