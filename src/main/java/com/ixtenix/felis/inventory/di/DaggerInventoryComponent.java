/*
 * Builds and holds the object graph for one inventory scope, tied to one Activity and one
 * Lifecycle plus a FelisCoreComponent that supplies shared services. The nested Factory checks its
 * three arguments and calls the private constructor, which runs initialize to wire a chain of
 * providers. Small bridge classes forward each request to a FelisCoreComponent getter, module
 * factories build the O7Ads service adapters, and implementation factories build the ad formats.
 * Most bindings are wrapped by DoubleCheck, so each is created on its first get() and then reused
 * for the life of this component. The public getters and inject all read from that wiring, so
 * initialize must finish before any of them run, which the constructor ensures.
 */
package com.ixtenix.felis.inventory.di;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.FullScreenInventoryBase;
import com.ixtenix.felis.inventory.FullScreenInventoryBase_MembersInjector;
import com.ixtenix.felis.inventory.FullScreenInventoryInternal;
import com.ixtenix.felis.inventory.Inventory;
import com.ixtenix.felis.inventory.InventoryImpl;
import com.ixtenix.felis.inventory.InventoryImpl_Factory;
import com.ixtenix.felis.inventory.TalkingTomAndFriendsTvImpl;
import com.ixtenix.felis.inventory.TalkingTomAndFriendsTvImpl_Factory;
import com.ixtenix.felis.inventory.banner.AdjustableBanner;
import com.ixtenix.felis.inventory.banner.AdjustableBannerImpl;
import com.ixtenix.felis.inventory.banner.AdjustableBannerImpl_Factory;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.banner.BannerImpl;
import com.ixtenix.felis.inventory.banner.BannerImpl_Factory;
import com.ixtenix.felis.inventory.banner.TtfTvBannerImpl;
import com.ixtenix.felis.inventory.banner.TtfTvBannerImpl_Factory;
import com.ixtenix.felis.inventory.interstitial.Interstitial;
import com.ixtenix.felis.inventory.interstitial.TtfTvInterstitial;
import com.ixtenix.felis.inventory.interstitial.TtfTvInterstitial_Factory;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;
import com.ixtenix.felis.inventory.mrec.MediumRectangleImpl;
import com.ixtenix.felis.inventory.mrec.MediumRectangleImpl_Factory;
import com.ixtenix.felis.inventory.nat.NativeInventory;
import com.ixtenix.felis.inventory.nat.NativeInventoryImpl;
import com.ixtenix.felis.inventory.nat.NativeInventoryImpl_Factory;
import com.ixtenix.felis.inventory.navidad.AdProviderProxyFactoryLoadable;
import com.ixtenix.felis.inventory.rewarded.Rewarded;
import com.ixtenix.felis.legacy.AgeGate;
import com.ixtenix.felis.legacy.DisplayObstructions;
import com.ixtenix.inventory.api.O7Ads;
import com.ixtenix.inventory.api.o7.AdProviderService;
import com.ixtenix.inventory.api.o7.AnalyticsService;
import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.api.o7.LegislationService;
import com.ixtenix.inventory.api.o7.RemoteConfigService;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each instance keeps its own cached bindings, so two components built for the same Activity do
 * not share an Inventory, an O7Ads or any format object.
 */
public final class DaggerInventoryComponent extends InventoryComponent {
  /**
   * Bridge providers like this one call the matching FelisCoreComponent getter on every get() and
   * are not cached here; any caching of those values is the core component's own.
   */
  private Provider<Context> getContextProvider;

  private Provider<Config> getConfigProvider;

  private Provider<AgeGate> getAgeGate$core_releaseProvider;

  private Provider<Analytics> getAnalyticsProvider;

  private Provider<ConnectivityObserver> getConnectivityObserverProvider;

  private Provider<EnvironmentInfo> getEnvironmentInfoProvider;

  private Provider<InstalledAppsProvider> getInstalledAppsProvider$core_releaseProvider;

  private Provider<Loader> getLoaderProvider;

  private Provider<CoroutineScope> getMainCoroutineScopeProvider;

  private Provider<CoroutineDispatcher> getMainDispatcherProvider;

  private Provider<Activity> activityProvider;

  private Provider<DisplayObstructions> getDisplayObstructionsProvider;

  private Provider<Lifecycle> lifecycleProvider;

  private Provider<EnvironmentInfoInternal> getEnvironmentInfoInternal$core_releaseProvider;

  private Provider<CoroutineScope> getDefaultCoroutineScopeProvider;

  private Provider<Session> getSession$core_releaseProvider;

  /**
   * The O7Ads-facing services from here down to the external SDK list are DoubleCheck-wrapped, so
   * each is built once per component and reused by every consumer that receives the provider.
   */
  private Provider<AppContextService> provideAppContextServiceProvider;

  private Provider<AdProviderService> provideAdProviderServiceProvider;

  private Provider<O7Ads> provideNavidAdProvider;

  private Provider<RemoteConfigService> provideConfigServiceProvider;

  private Provider<LegislationService> provideLegislationServiceProvider;

  private Provider<AnalyticsService> provideAnalyticsServiceProvider;

  private Provider<List<AdProviderProxyFactoryLoadable>> provideExternalSdkFactoryListProvider;

  /**
   * Unscoped factory that builds a new BannerImpl on each get(); it is only read through the
   * cached wrapper in the next field, which is how one component yields one default banner. The
   * other implementation-typed fields below pair with their interface-typed wrappers the same way.
   */
  private Provider<BannerImpl> bannerImplProvider;

  private Provider<Banner> provideDefaultBanner$inventory_core_releaseProvider;

  private Provider<AdjustableBannerImpl> adjustableBannerImplProvider;

  private Provider<AdjustableBanner> provideAdjustableBanner$inventory_core_releaseProvider;

  private Provider<Interstitial> provideDefaultInterstitialProvider;

  private Provider<Rewarded> provideRewardedProvider;

  private Provider<NativeInventoryImpl> nativeInventoryImplProvider;

  private Provider<NativeInventory> provideNative$inventory_core_releaseProvider;

  private Provider<TtfTvBannerImpl> ttfTvBannerImplProvider;

  private Provider<Banner> provideTtfTvBanner$inventory_core_releaseProvider;

  private Provider<TtfTvInterstitial> ttfTvInterstitialProvider;

  private Provider<Interstitial> provideTtfTvInterstitial$inventory_core_releaseProvider;

  private Provider<MediumRectangleImpl> mediumRectangleImplProvider;

  private Provider<MediumRectangle> provideMediumRectangle$inventory_core_releaseProvider;

  private Provider<TalkingTomAndFriendsTvImpl> talkingTomAndFriendsTvImplProvider;

  private Provider<Inventory.TalkingTomAndFriendsTv> provideTalkingTomAndFriendsTv$inventory_core_releaseProvider;

  private Provider<InventoryImpl> inventoryImplProvider;

  private Provider<Inventory> provideInventory$inventory_core_releaseProvider;

  /**
   * Its members are drawn from the same cached interstitial, TV interstitial and rewarded
   * providers that InventoryImpl and the TV aggregate receive.
   */
  private Provider<Set<FullScreenInventoryInternal>> provideFullScreenInventoryInternalSetProvider;

  /**
   * Kept outside the provider graph because injectFullScreenInventoryBase passes these directly to
   * the members injector.
   */
  private final Activity activity;

  private final FelisCoreComponent felisCoreComponent;

  private final Lifecycle lifecycle;

  /**
   * Private so that construction goes through Factory, which rejects null arguments first; the
   * fields are stored for later member injection, while initialize works from the parameters
   * themselves.
   */
  private DaggerInventoryComponent(FelisCoreComponent felisCoreComponentParam,
      Activity activityParam, Lifecycle lifecycleParam) {
    this.activity = activityParam;
    this.felisCoreComponent = felisCoreComponentParam;
    this.lifecycle = lifecycleParam;
    initialize(felisCoreComponentParam, activityParam, lifecycleParam);
  }

  public static InventoryComponent.Factory factory() {
    return new Factory();
  }

  /**
   * The suppression covers the raw (Provider) casts that rebind an implementation provider as its
   * interface type without a typed adapter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final FelisCoreComponent felisCoreComponentParam,
      final Activity activityParam, final Lifecycle lifecycleParam) {
    // Order matters here: each factory captures the provider objects passed to create at that
    // moment, so every field used as an argument must already be assigned; moving a line below its
    // first use would hand a null provider to that factory.
    this.getContextProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getContext(felisCoreComponentParam);
    this.getConfigProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getConfig(felisCoreComponentParam);
    // The config service is derived from the core Config; the DoubleCheck wrapper means the
    // adapter is created on first demand and then reused.
    this.provideConfigServiceProvider = DoubleCheck.provider(NavidadModule_ProvideConfigServiceFactory.create(getConfigProvider));
    this.getAgeGate$core_releaseProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getAgeGate$core_release(felisCoreComponentParam);
    this.provideLegislationServiceProvider = DoubleCheck.provider(NavidadModule_ProvideLegislationServiceFactory.create(getAgeGate$core_releaseProvider));
    this.getAnalyticsProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getAnalytics(felisCoreComponentParam);
    this.provideAnalyticsServiceProvider = DoubleCheck.provider(NavidadModule_ProvideAnalyticsServiceFactory.create(getAnalyticsProvider));
    this.getConnectivityObserverProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getConnectivityObserver(felisCoreComponentParam);
    this.getEnvironmentInfoProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getEnvironmentInfo(felisCoreComponentParam);
    this.getInstalledAppsProvider$core_releaseProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getInstalledAppsProvider$core_release(felisCoreComponentParam);
    // The app-context service combines four core inputs: the connectivity observer, environment
    // info, installed-apps provider and Context.
    this.provideAppContextServiceProvider = DoubleCheck.provider(NavidadModule_ProvideAppContextServiceFactory.create(getConnectivityObserverProvider, getEnvironmentInfoProvider, getInstalledAppsProvider$core_releaseProvider, getContextProvider));
    this.getLoaderProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getLoader(felisCoreComponentParam);
    // The external SDK factory list is built from the core Loader and, in this wiring, feeds only
    // the ad-provider service on the next line.
    this.provideExternalSdkFactoryListProvider = DoubleCheck.provider(NavidadModule_ProvideExternalSdkFactoryListFactory.create(getLoaderProvider));
    this.provideAdProviderServiceProvider = DoubleCheck.provider(NavidadModule_ProvideAdProviderServiceFactory.create(provideExternalSdkFactoryListProvider));
    // Central O7Ads binding: it depends on the config, legislation, analytics, app-context and
    // ad-provider services plus Context and Loader, and it is shared by the banners, native,
    // medium rectangle, TV banner, TV interstitial, InventoryImpl, getNavidad and member
    // injection.
    this.provideNavidAdProvider = DoubleCheck.provider(NavidadModule_ProvideNavidAdFactory.create(getContextProvider, provideConfigServiceProvider, provideLegislationServiceProvider, provideAnalyticsServiceProvider, provideAppContextServiceProvider, provideAdProviderServiceProvider, getLoaderProvider));
    this.getMainCoroutineScopeProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getMainCoroutineScope(felisCoreComponentParam);
    this.getMainDispatcherProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getMainDispatcher(felisCoreComponentParam);
    // Activity and Lifecycle are wrapped as fixed-value providers, so every consumer gets the
    // exact instances passed to Factory.create.
    this.activityProvider = InstanceFactory.create(activityParam);
    this.getDisplayObstructionsProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getDisplayObstructions(felisCoreComponentParam);
    this.lifecycleProvider = InstanceFactory.create(lifecycleParam);
    // Default and adjustable banners take the same six inputs but are separate bindings, so each
    // gets its own instance.
    this.bannerImplProvider = BannerImpl_Factory.create(getMainCoroutineScopeProvider, getMainDispatcherProvider, provideNavidAdProvider, activityProvider, getDisplayObstructionsProvider, lifecycleProvider);
    this.provideDefaultBanner$inventory_core_releaseProvider = DoubleCheck.provider((Provider) bannerImplProvider);
    this.adjustableBannerImplProvider = AdjustableBannerImpl_Factory.create(getMainCoroutineScopeProvider, getMainDispatcherProvider, provideNavidAdProvider, activityProvider, getDisplayObstructionsProvider, lifecycleProvider);
    this.provideAdjustableBanner$inventory_core_releaseProvider = DoubleCheck.provider((Provider) adjustableBannerImplProvider);
    // Interstitial and rewarded come from module methods that need only the Loader, unlike the
    // other formats, which take O7Ads and the Activity.
    this.provideDefaultInterstitialProvider = DoubleCheck.provider(InventoryModule_ProvideDefaultInterstitialFactory.create(getLoaderProvider));
    this.provideRewardedProvider = DoubleCheck.provider(InventoryModule_ProvideRewardedFactory.create(getLoaderProvider));
    this.nativeInventoryImplProvider = NativeInventoryImpl_Factory.create(getMainCoroutineScopeProvider, getMainDispatcherProvider, provideNavidAdProvider, activityProvider);
    this.provideNative$inventory_core_releaseProvider = DoubleCheck.provider((Provider) nativeInventoryImplProvider);
    this.ttfTvBannerImplProvider = TtfTvBannerImpl_Factory.create(getMainCoroutineScopeProvider, getMainDispatcherProvider, provideNavidAdProvider, activityProvider);
    this.provideTtfTvBanner$inventory_core_releaseProvider = DoubleCheck.provider((Provider) ttfTvBannerImplProvider);
    // These three core bridges are consumed only by the TV interstitial in this wiring; it takes
    // ten inputs, including Config, session and connectivity alongside the scopes, dispatcher,
    // Lifecycle and O7Ads.
    this.getEnvironmentInfoInternal$core_releaseProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getEnvironmentInfoInternal$core_release(felisCoreComponentParam);
    this.getDefaultCoroutineScopeProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getDefaultCoroutineScope(felisCoreComponentParam);
    this.getSession$core_releaseProvider = new com_ixtenix_felis_core_di_FelisCoreComponent_getSession$core_release(felisCoreComponentParam);
    this.ttfTvInterstitialProvider = TtfTvInterstitial_Factory.create(activityProvider, getConfigProvider, getEnvironmentInfoInternal$core_releaseProvider, getDefaultCoroutineScopeProvider, getMainCoroutineScopeProvider, getMainDispatcherProvider, lifecycleProvider, getSession$core_releaseProvider, getConnectivityObserverProvider, provideNavidAdProvider);
    this.provideTtfTvInterstitial$inventory_core_releaseProvider = DoubleCheck.provider((Provider) ttfTvInterstitialProvider);
    this.mediumRectangleImplProvider = MediumRectangleImpl_Factory.create(getMainCoroutineScopeProvider, getMainDispatcherProvider, provideNavidAdProvider, activityProvider);
    this.provideMediumRectangle$inventory_core_releaseProvider = DoubleCheck.provider((Provider) mediumRectangleImplProvider);
    // The TV aggregate receives the cached TV banner, TV interstitial and medium rectangle
    // providers, so the objects it holds are the same ones any other consumer of those bindings
    // gets.
    this.talkingTomAndFriendsTvImplProvider = TalkingTomAndFriendsTvImpl_Factory.create(provideTtfTvBanner$inventory_core_releaseProvider, provideTtfTvInterstitial$inventory_core_releaseProvider, provideMediumRectangle$inventory_core_releaseProvider);
    this.provideTalkingTomAndFriendsTv$inventory_core_releaseProvider = DoubleCheck.provider((Provider) talkingTomAndFriendsTvImplProvider);
    // InventoryImpl takes twelve providers: the six format providers (two banners, interstitial,
    // rewarded, native, TV aggregate), then O7Ads, the ad-provider service, age gate, Activity,
    // Lifecycle and Config.
    this.inventoryImplProvider = InventoryImpl_Factory.create(provideDefaultBanner$inventory_core_releaseProvider, provideAdjustableBanner$inventory_core_releaseProvider, provideDefaultInterstitialProvider, provideRewardedProvider, provideNative$inventory_core_releaseProvider, provideTalkingTomAndFriendsTv$inventory_core_releaseProvider, provideNavidAdProvider, provideAdProviderServiceProvider, getAgeGate$core_releaseProvider, activityProvider, lifecycleProvider, getConfigProvider);
    this.provideInventory$inventory_core_releaseProvider = DoubleCheck.provider((Provider) inventoryImplProvider);
    // Because the interstitial, TV interstitial and rewarded providers are cached, any instance
    // the set obtains from them is the same object that InventoryImpl or the TV aggregate obtains.
    this.provideFullScreenInventoryInternalSetProvider = DoubleCheck.provider(InventoryModule_ProvideFullScreenInventoryInternalSetFactory.create(provideDefaultInterstitialProvider, provideTtfTvInterstitial$inventory_core_releaseProvider, provideRewardedProvider));
  }

  /**
   * The first call creates InventoryImpl through its factory with the providers wired above; later
   * calls return that cached instance for this component.
   */
  @Override
  public Inventory getInventory() {
    return provideInventory$inventory_core_releaseProvider.get();
  }

  /**
   * Cached binding, so repeat calls return the same Set object.
   */
  @Override
  public Set<FullScreenInventoryInternal> getFullScreenInventoryInternalSet(
      ) {
    return provideFullScreenInventoryInternalSetProvider.get();
  }

  /**
   * Returns the same O7Ads instance the formats and member injection use, creating it on the first
   * request if nothing has asked for it yet.
   */
  @Override
  public O7Ads getNavidad() {
    return provideNavidAdProvider.get();
  }

  /**
   * Fills the fields of an existing full-screen object; the helper's return value is discarded
   * because the caller already holds the instance.
   */
  @Override
  public void inject(FullScreenInventoryBase fullScreenInventoryBase) {
    injectFullScreenInventoryBase(fullScreenInventoryBase);
  }

  /**
   * Core values are fetched straight from FelisCoreComponent on each injection rather than through
   * the bridge providers, and checkNotNullFromComponent throws if the core returns null. Activity
   * and Lifecycle come from this component's fields and O7Ads from the cached provider, so every
   * injected object shares one O7Ads.
   */
  private FullScreenInventoryBase injectFullScreenInventoryBase(
      FullScreenInventoryBase instance) {
    FullScreenInventoryBase_MembersInjector.injectActivity(instance, activity);
    FullScreenInventoryBase_MembersInjector.injectConfig(instance, Preconditions.checkNotNullFromComponent(felisCoreComponent.getConfig()));
    FullScreenInventoryBase_MembersInjector.injectEnvironmentInfo(instance, Preconditions.checkNotNullFromComponent(felisCoreComponent.getEnvironmentInfoInternal$core_release()));
    FullScreenInventoryBase_MembersInjector.injectDefaultScope(instance, Preconditions.checkNotNullFromComponent(felisCoreComponent.getDefaultCoroutineScope()));
    FullScreenInventoryBase_MembersInjector.injectMainScope(instance, Preconditions.checkNotNullFromComponent(felisCoreComponent.getMainCoroutineScope()));
    FullScreenInventoryBase_MembersInjector.injectMainDispatcher(instance, Preconditions.checkNotNullFromComponent(felisCoreComponent.getMainDispatcher()));
    FullScreenInventoryBase_MembersInjector.injectLifecycle(instance, lifecycle);
    FullScreenInventoryBase_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(felisCoreComponent.getSession$core_release()));
    FullScreenInventoryBase_MembersInjector.injectConnectivityObserver(instance, Preconditions.checkNotNullFromComponent(felisCoreComponent.getConnectivityObserver()));
    FullScreenInventoryBase_MembersInjector.injectO7Ads(instance, provideNavidAdProvider.get());
    return instance;
  }

  /**
   * Returned by factory(); its constructor is private, so instances come only from there.
   */
  public static final class Factory implements InventoryComponent.Factory {
    private Factory() {
    }

    @Override
    public InventoryComponent create(FelisCoreComponent felisCoreComponent, Activity activity,
        Lifecycle lifecycle) {
      // Null checks run before construction, so a missing argument fails here with
      // NullPointerException instead of later when a binding is first requested.
      Preconditions.checkNotNull(felisCoreComponent);
      Preconditions.checkNotNull(activity);
      Preconditions.checkNotNull(lifecycle);
      return new DaggerInventoryComponent(felisCoreComponent, activity, lifecycle);
    }
  }

  /**
   * Each bridge class in the rest of the file has this shape: it keeps the core component and
   * forwards get() to one getter, throwing via checkNotNullFromComponent if that getter returns
   * null; it adds no caching of its own.
   */
  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getContext implements Provider<Context> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getContext(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getContext());
    }
  }

  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getConfig implements Provider<Config> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getConfig(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public Config get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getConfig());
    }
  }

  /**
   * The getter name carrying a $ suffix is used as it stands; this bridge feeds the legislation
   * service, InventoryImpl and nothing else in this wiring.
   */
  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getAgeGate$core_release implements Provider<AgeGate> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getAgeGate$core_release(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public AgeGate get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getAgeGate$core_release());
    }
  }

  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getAnalytics implements Provider<Analytics> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getAnalytics(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public Analytics get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getAnalytics());
    }
  }

  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getConnectivityObserver implements Provider<ConnectivityObserver> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getConnectivityObserver(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public ConnectivityObserver get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getConnectivityObserver());
    }
  }

  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getEnvironmentInfo implements Provider<EnvironmentInfo> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getEnvironmentInfo(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public EnvironmentInfo get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getEnvironmentInfo());
    }
  }

  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getInstalledAppsProvider$core_release implements Provider<InstalledAppsProvider> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getInstalledAppsProvider$core_release(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public InstalledAppsProvider get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getInstalledAppsProvider$core_release());
    }
  }

  /**
   * The Loader is consumed by the external SDK list, O7Ads, default interstitial and rewarded
   * bindings.
   */
  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getLoader implements Provider<Loader> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getLoader(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public Loader get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getLoader());
    }
  }

  /**
   * The main scope and main dispatcher bridges feed every O7Ads-based format; neither is cached
   * here, so each newly built format asks the core again.
   */
  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getMainCoroutineScope implements Provider<CoroutineScope> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getMainCoroutineScope(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public CoroutineScope get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getMainCoroutineScope());
    }
  }

  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getMainDispatcher implements Provider<CoroutineDispatcher> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getMainDispatcher(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public CoroutineDispatcher get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getMainDispatcher());
    }
  }

  /**
   * Display obstructions go only to the two banner implementations.
   */
  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getDisplayObstructions implements Provider<DisplayObstructions> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getDisplayObstructions(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public DisplayObstructions get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getDisplayObstructions());
    }
  }

  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getEnvironmentInfoInternal$core_release implements Provider<EnvironmentInfoInternal> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getEnvironmentInfoInternal$core_release(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public EnvironmentInfoInternal get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getEnvironmentInfoInternal$core_release());
    }
  }

  /**
   * Separate from the main-scope bridge although both return CoroutineScope; the two differ only
   * in which core getter they call.
   */
  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getDefaultCoroutineScope implements Provider<CoroutineScope> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getDefaultCoroutineScope(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public CoroutineScope get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getDefaultCoroutineScope());
    }
  }

  /**
   * Session reaches the TV interstitial through this bridge, while member injection reads the same
   * core getter directly.
   */
  public static class com_ixtenix_felis_core_di_FelisCoreComponent_getSession$core_release implements Provider<Session> {
    private final FelisCoreComponent felisCoreComponent;

    public com_ixtenix_felis_core_di_FelisCoreComponent_getSession$core_release(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public Session get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getSession$core_release());
    }
  }
}
