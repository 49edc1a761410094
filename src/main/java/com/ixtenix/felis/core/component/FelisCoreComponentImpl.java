/*
 * Builds the core library's object graph for one Context, Application and LegacyDependencies, and
 * hands its objects out through the FelisCoreComponent accessors. Factory.create rejects null
 * inputs and calls the private constructor, which stores them and runs initialize. initialize only
 * links provider objects together and never calls get, so no service is built until an accessor or
 * a consumer asks for one. Providers wrapped in DoubleCheck.provider keep one instance per
 * component, and every consumer of such a provider shares it. Two dependency cycles are closed
 * with DelegateFactory placeholders that initialize binds before it returns, and several accessors
 * build a new object on each call instead of reading a stored provider.
 */
package com.ixtenix.felis.core.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.advertisingid.AdvertisingIdRetriever;
import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.base.loader.LoaderImpl;
import com.ixtenix.felis.base.loader.LoaderImpl_Factory;
import com.ixtenix.felis.core.NetworkUtils;
import com.ixtenix.felis.core.NetworkUtilsFactory;
import com.ixtenix.felis.core.NetworkUtilsImpl;
import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.analytics.tracker.AnalyticsTracker;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker;
import com.ixtenix.felis.core.applicationstate.ApplicationState;
import com.ixtenix.felis.core.application.AppStateImpl;
import com.ixtenix.felis.core.application.ApplicationBoundFactory;
import com.ixtenix.felis.core.di.module.AccountManagerFactory;
import com.ixtenix.felis.core.di.module.ModuleAdvertisingIdRetrieverFactory;
import com.ixtenix.felis.core.di.module.AgeGateFactory;
import com.ixtenix.felis.core.di.module.AnalyticsFactory;
import com.ixtenix.felis.core.di.module.AnalyticsTrackersFactory;
import com.ixtenix.felis.core.di.module.SingleDispatcherFactory;
import com.ixtenix.felis.core.di.module.NetworkScopeFactory;
import com.ixtenix.felis.core.di2.ConnectivityObserverFactory;
import com.ixtenix.felis.core.di2.ContextStoreAlternateFactory;
import com.ixtenix.felis.core.di2.CountryManagerFactory;
import com.ixtenix.felis.core.di.module.DatabaseFactory;
import com.ixtenix.felis.core.di.module.DefaultDispatcherFactory;
import com.ixtenix.felis.core.di.module.DefaultScopeFactory;
import com.ixtenix.felis.core.di2.DisplayObstructionsFactory;
import com.ixtenix.felis.core.di.module.ModuleEnvironmentInfoFactory;
import com.ixtenix.felis.core.di.module.HeartbeatApiFactory;
import com.ixtenix.felis.core.di2.HttpInterceptorsFactory;
import com.ixtenix.felis.core.di.module.InternalStorageFactory;
import com.ixtenix.felis.core.di2.LegacyModule;
import com.ixtenix.felis.core.di.module.MainDispatcherFactory;
import com.ixtenix.felis.core.di.module.ImmediateDispatcherFactory;
import com.ixtenix.felis.core.di.module.ImmediateScopeFactory;
import com.ixtenix.felis.core.di.module.MainScopeFactory;
import com.ixtenix.felis.core.di2.MoshiFactory;
import com.ixtenix.felis.core.di.module.NetworkDispatcherFactory;
import com.ixtenix.felis.core.di2.O7AnalyticsApiAlternateFactory;
import com.ixtenix.felis.core.di2.O7AnalyticsEventsDaoFactory;
import com.ixtenix.felis.core.di2.OkHttpClientFactory;
import com.ixtenix.felis.core.di2.PaidUserAcquisitionTrackerFactory;
import com.ixtenix.felis.core.di2.PushNotificationsFactory;
import com.ixtenix.felis.core.di.module.RemoteConfigApiFactory;
import com.ixtenix.felis.core.di2.RetrofitFactory;
import com.ixtenix.felis.core.di2.ServiceDiscoveryFactory;
import com.ixtenix.felis.core.di.module.SharedPrefsProviderFactory;
import com.ixtenix.felis.core.di2.StorageCacheFactory;
import com.ixtenix.felis.core.di.module.StorageDispatcherFactory;
import com.ixtenix.felis.core.di.module.SingleScopeFactory;
import com.ixtenix.felis.core.di.module.ModuleUidProvidersFactory;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.config.RemoteConfigRepository;
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;
import com.ixtenix.felis.core.database.FelisDatabase;
import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.felis.core.environment.ContextAccessorFactory;
import com.ixtenix.felis.core.environment.DeviceInfoImpl;
import com.ixtenix.felis.core.environment.EnvironmentFactory;
import com.ixtenix.felis.core.environment.EnvironmentInfoImplFactory;
import com.ixtenix.felis.core.environment.InstalledAppsFinder;
import com.ixtenix.felis.core.environment.SessionTrackerFactory;
import com.ixtenix.felis.core.environment.uid.UidProvider;
import com.ixtenix.felis.core.environment.uid.UidProviderImpl;
import com.ixtenix.felis.core.environment.uid.UidServiceFactory;
import com.ixtenix.felis.core.activity.result.ActivityResultAwaiter;
import com.ixtenix.felis.core.activity.result.FileUidProvider;
import com.ixtenix.felis.core.activity.result.PreferencesUidProvider;
import com.ixtenix.felis.core.activity.result.UidPreferencesFactory;
import com.ixtenix.felis.core.activity.result.UidRepositoryFactory;
import com.ixtenix.felis.core.activity.result.UidRequestActivityMembersInjector;
import com.ixtenix.felis.core.activity.result.UidStorageFactory;
import com.ixtenix.felis.core.eventtracking.AnalyticsImpl;
import com.ixtenix.felis.core.eventtracking.AnalyticsImplFactory;
import com.ixtenix.felis.core.eventtracking.EventMapper;
import com.ixtenix.felis.core.eventtracking.EventMapperFactory;
import com.ixtenix.felis.core.eventtracking.TrackingAnalytics;
import com.ixtenix.felis.core.eventtracking.sending.sender.AnalyticsRepository;
import com.ixtenix.felis.core.eventtracking.sending.sender.AnalyticsRepositoryImpl;
import com.ixtenix.felis.core.eventtracking.sending.sender.AnalyticsRepositoryImplFactory;
import com.ixtenix.felis.core.eventtracking.sending.sender.EventSenderFactory;
import com.ixtenix.felis.core.eventtracking.sending.sender.EventSender;
import com.ixtenix.felis.core.eventtracking.sending.sender.O7AnalyticsTrackerFactory;
import com.ixtenix.felis.core.parsing.factories.AnalyticsStorage;
import com.ixtenix.felis.core.parsing.factories.O7AnalyticsUpgrade;
import com.ixtenix.felis.core.parsing.factories.ParsedClientFactory;
import com.ixtenix.felis.core.heartbeat.HeartbeatApi;
import com.ixtenix.felis.core.heartbeat.HeartbeatManager;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.EnvironmentInfoImpl;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.interceptor.FelisHttpInterceptor;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;
import com.ixtenix.felis.core.networking.signature.SignatureProvider;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.util2.PrefsMigration;
import com.ixtenix.felis.core.query.ApiClientFactory;
import com.ixtenix.felis.core.query.CommonQueryParamsImpl;
import com.ixtenix.felis.core.cache.CacheMetadataStore;
import com.ixtenix.felis.core.cache.FileStoreFactory;
import com.ixtenix.felis.core.cache.KeyValueCache;
import com.ixtenix.felis.core.cache.StorageFactory;
import com.ixtenix.felis.core.networking.cache2.CachingHttpClient;
import com.ixtenix.felis.core.networking.cache2.ResponseCacheFactory;
import com.ixtenix.felis.core.json.MoshiJsonParser;
import com.ixtenix.felis.core.json.SerializerFactory;
import com.ixtenix.felis.core.query.discovery.ServiceDiscoveryImpl;
import com.ixtenix.felis.core.query.discovery.SharedPreferencesFactory;
import com.ixtenix.felis.core.signature.SignatureProviderImpl;
import com.ixtenix.felis.core.query.signature.SignatureProviderImplFactory;
import com.ixtenix.felis.core.remoteconfig.ConfigurableServiceFactory;
import com.ixtenix.felis.core.remoteconfig.ConnectivityParamsFactory;
import com.ixtenix.felis.core.remoteconfig.ContextFactory;
import com.ixtenix.felis.core.remoteconfig.ContextServicesFactory;
import com.ixtenix.felis.core.remoteconfig.InstalledAppsCollector;
import com.ixtenix.felis.core.remoteconfig.InstalledAppsFactory;
import com.ixtenix.felis.core.remoteconfig.PostBodyBuilder;
import com.ixtenix.felis.core.remoteconfig.QueryParamsBuilder;
import com.ixtenix.felis.core.remoteconfig.RemoteConfigApi;
import com.ixtenix.felis.core.remoteconfig.RemoteConfigCacheManager;
import com.ixtenix.felis.core.remoteconfig.RemoteConfigImpl;
import com.ixtenix.felis.core.remoteconfig.RemoteConfigLoader;
import com.ixtenix.felis.core.remoteconfig.RemoteConfigRepositoryFactory;
import com.ixtenix.felis.core.remoteconfig.RepositoryScopeFactory;
import com.ixtenix.felis.core.remoteconfig.SharedPrefsRemoteConfigMetadata;
import com.ixtenix.felis.core.remoteconfig.StorageDiscoveryFactory;
import com.ixtenix.felis.core.remoteconfig.mapper.ConfigMapperFactory;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.core.session.TimeSummaryImpl;
import com.ixtenix.felis.core.session2.ApplicationState2;
import com.ixtenix.felis.core.session2.EventTrackerFactory;
import com.ixtenix.felis.core.session2.SessionFactory;
import com.ixtenix.felis.core.session2.SessionImpl;
import com.ixtenix.felis.core.session2.SessionStoreFactory;
import com.ixtenix.felis.core.session2.TimeSummaryFactory;
import com.ixtenix.felis.legacy.AccountManager;
import com.ixtenix.felis.legacy.AgeGate;
import com.ixtenix.felis.legacy.CountryManager;
import com.ixtenix.felis.legacy.DisplayObstructions;
import com.ixtenix.felis.legacy.LegacyDependencies;
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker;
import com.ixtenix.felis.legacy.PushNotifications;
import com.squareup.moshi.Moshi;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.io.File;
import java.util.List;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each instance is its own graph: two components made from the same inputs share none of their
 * cached objects, because every memoized provider lives in this instance's fields.
 */
public final class FelisCoreComponentImpl extends FelisCoreComponent {

    /**
     * These fields are set in initialize and read afterwards by accessors. A create call reads a
     * field's value at the moment it runs, so a consumer wired before its dependency's field is
     * assigned would capture null.
     */
    private Provider<CoroutineDispatcher> storageDispatcherProvider;
    private Provider<CoroutineDispatcher> mainDispatcherProvider;
    private Provider<CoroutineDispatcher> networkDispatcherProvider;
    private Provider<CoroutineDispatcher> defaultDispatcherProvider;
    private Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;
    private Provider<Context> contextProvider;
    private Provider<Application> applicationProvider;
    private Provider<AppStateImpl> appStateImplProvider;
    private Provider<ApplicationState> applicationStateProvider;
    private Provider<InstalledAppsFinder> installedAppsFinderProvider;
    private Provider<ActivityResultAwaiter> requestActivitiesHandlerProvider;
    private Provider<Moshi> moshiProvider;
    private Provider<MoshiJsonParser> moshiJsonParserProvider;
    private Provider<JsonParser> jsonParserProvider;
    private Provider<EventMapper> eventMapperProvider;
    private Provider<CoroutineDispatcher> backgroundDispatcherProvider;
    private Provider<CoroutineScope> backgroundScopeProvider;
    private Provider<AnalyticsImpl> analyticsImplProvider;
    private Provider<TrackingAnalytics> trackingAnalyticsImplProvider;
    private Provider<Analytics> analyticsProvider;
    private Provider<com.ixtenix.felis.core.activity.result.UidProvider[]> uidProvidersProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<PreferencesUidProvider> preferencesUidProviderProvider;
    private Provider<FileUidProvider> fileUidProviderProvider;
    private Provider<CoroutineScope> defaultCoroutineScopeProvider;
    private Provider<UidProviderImpl> uidProviderImplProvider;
    private Provider<UidProvider> uidProviderProvider;
    private Provider<LoaderImpl> loaderImplProvider;
    private Provider<Loader> loaderProvider;
    private Provider<AdvertisingIdRetriever> advertisingIdRetrieverProvider;
    private Provider<DeviceInfoImpl> deviceInfoImplProvider;
    private Provider<EnvironmentInfoImpl> environmentInfoImplProvider;
    private Provider<EnvironmentInfoInternal> environmentInfoInternalProvider;
    private Provider<EnvironmentInfo> environmentInfoProvider;
    private Provider<Set<PrefsMigration>> setOfPrefsMigrationProvider;
    private Provider<ServiceDiscoveryImpl> serviceDiscoveryImplProvider;
    private Provider<ServiceDiscoveryInternal> serviceDiscoveryInternalProvider;
    private Provider<ServiceDiscovery> serviceDiscoveryProvider;
    private Provider<RemoteConfigRepository> getRemoteConfigRepositoryProvider;
    private Provider<CoroutineScope> mainImmediateScopeProvider;
    private Provider<RemoteConfigImpl> remoteConfigImplProvider;
    private Provider<Config> configProvider;
    private Provider<LegacyDependencies> provideLegacyDependenciesProvider;
    private Provider<AgeGate> provideAgeGateProvider;
    private Provider<AccountManager> provideAccountManagerProvider;
    private Provider<SignatureProviderImpl> signatureProviderImplProvider;
    private Provider<SignatureProvider> signatureProviderProvider;
    private Provider<CommonQueryParamsImpl> commonQueryParamsImplProvider;
    private Provider<CommonQueryParamsProvider> commonQueryParamsProvider;
    private Provider<List<FelisHttpInterceptor>> getHttpInterceptorsProvider;
    private Provider<OkHttpClient> getOkHttpClientProvider;
    private Provider<Retrofit> getRetrofitProvider;
    private Provider<RemoteConfigApi> getRemoteConfigApiProvider;
    private Provider<CoroutineScope> getMainCoroutineScopeProvider;
    private Provider<ConnectivityObserver> getConnectivityObserverProvider;
    private Provider<QueryParamsBuilder> getQueryParamsBuilderProvider;
    private Provider<PushNotifications> providePushNotificationsProvider;
    private Provider<CountryManager> getCountryManagerProvider;
    private Provider<InstalledAppsCollector> getInstalledAppsCollectorProvider;
    private Provider<PaidUserAcquisitionTracker> providePaidUserAcquisitionTrackerProvider;
    private Provider<PostBodyBuilder> getPostBodyBuilderProvider;
    private Provider<RemoteConfigLoader> getRemoteConfigLoaderProvider;
    private Provider<SharedPrefsRemoteConfigMetadata> sharedPrefsRemoteConfigMetadataProvider;
    private Provider<CacheMetadataStore> cacheMetadataStoreProvider;
    private Provider<File> fileProvider;
    private Provider<CoroutineScope> storageScopeProvider;
    private Provider<StorageCache> getStorageCacheProvider;
    private Provider<RemoteConfigCacheManager> getRemoteConfigCacheManagerProvider;
    private Provider<RemoteConfigRepositoryImpl> getRemoteConfigRepositoryImplProvider;
    private Provider<KeyValueCache> keyValueCacheProvider;
    private Provider<CachingHttpClient> cachingHttpClientProvider;
    private Provider<FelisHttpClient> getHttpClientProvider;
    private Provider<ApplicationState2> applicationState2Provider;
    private Provider<TimeSummaryImpl> timeSummaryImplProvider;
    private Provider<SessionImpl> sessionProvider;
    private Provider<Session> getSession2Provider;
    private Provider<NetworkUtilsImpl> networkUtilsImplProvider;
    private Provider<NetworkUtils> getNetworkUtilsProvider;
    private Provider<AnalyticsStorage> analyticsStorageProvider;
    private Provider<O7AnalyticsUpgrade> o7AnalyticsUpgradeImplProvider;
    private Provider<FelisDatabase> databaseProvider;
    private Provider<O7AnalyticsEventsDao> o7AnalyticsEventsDaoProvider;
    private Provider<O7AnalyticsApi> o7AnalyticsApiProvider;
    private Provider<EventSender> eventSenderImplProvider;
    private Provider<AnalyticsRepositoryImpl> analyticsRepositoryImplProvider;
    private Provider<AnalyticsRepository> analyticsRepositoryProvider;
    private Provider<O7AnalyticsTracker> o7AnalyticsTrackerProvider;
    private Provider<AnalyticsTracker> getAnalyticsTrackersProvider;
    private Provider<HeartbeatApi> heartbeatApiProvider;

    /**
     * Read by the accessors that call the legacy module's static provide methods directly, without
     * a stored provider. The same module object is also captured by the legacy providers in
     * initialize.
     */
    private final LegacyModule legacyModule;

    /**
     * Passed as-is to the provide methods in getAgeGate, getCountryManager and
     * getDisplayObstructions, so those accessors do not depend on
     * provideLegacyDependenciesProvider.
     */
    private final LegacyDependencies legacyDependencies;
    /**
     * Returned by getContext and used by the accessors that construct objects with new rather than
     * through contextProvider.
     */
    private final Context context;
    private final Application application;

    /**
     * Private, so instances come only from Factory.create, which has already rejected null
     * arguments. The fields are stored before initialize runs, but initialize works from its
     * parameters rather than from these fields.
     */
    private FelisCoreComponentImpl(LegacyModule legacyModuleParam, Context contextParam,
                           Application applicationParam,
                           LegacyDependencies legacyDependenciesParam) {

        this.legacyModule = legacyModuleParam;
        this.legacyDependencies = legacyDependenciesParam;
        this.context = contextParam;
        this.application = applicationParam;
        initialize(legacyModuleParam, contextParam, applicationParam, legacyDependenciesParam);

    }

    /**
     * The raw Provider casts let a provider of an implementation type stand where a provider of
     * its interface is expected, which is why unchecked warnings are suppressed. Step order
     * matters: a dependency's field must be assigned above its consumer, unless a DelegateFactory
     * placeholder is assigned first and bound later.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final LegacyModule legacyModuleParam, final Context contextParam,
                            final Application applicationParam,
                            final LegacyDependencies legacyDependenciesParam) {

        // The five dispatcher providers are memoized, so accessors such as getStorageDispatcher
        // return the same dispatcher on every call, and every consumer shares it. DoubleCheck uses
        // locking, so concurrent first calls still yield one instance.
        this.storageDispatcherProvider = DoubleCheck.provider(StorageDispatcherFactory.create());
        this.mainDispatcherProvider = DoubleCheck.provider(MainDispatcherFactory.create());
        this.networkDispatcherProvider = DoubleCheck.provider(NetworkDispatcherFactory.create());
        this.defaultDispatcherProvider = DoubleCheck.provider(DefaultDispatcherFactory.create());
        this.mainImmediateDispatcherProvider = DoubleCheck.provider(ImmediateDispatcherFactory.create());
        // InstanceFactory lets the existing context and application be passed where a Provider is
        // required; get returns the given object itself.
        this.contextProvider = InstanceFactory.create(contextParam);
        this.applicationProvider = InstanceFactory.create(applicationParam);
        // appStateImplProvider stays unwrapped; consumers receive the memoized
        // applicationStateProvider below, so the graph holds one AppStateImpl built from the
        // application.
        this.appStateImplProvider = ApplicationBoundFactory.create(applicationProvider);
        this.applicationStateProvider = DoubleCheck.provider((Provider) appStateImplProvider);
        // This component adds no cache here, so how many finders the uid providers and the
        // installed apps collector receive depends on EnvironmentFactory alone.
        this.installedAppsFinderProvider = EnvironmentFactory.create(
                contextProvider,
                applicationStateProvider,
                defaultDispatcherProvider);
        // Memoized, so the awaiter given to the uid providers is the same object that inject later
        // places into UidRequestActivity.
        this.requestActivitiesHandlerProvider = DoubleCheck.provider(UidRepositoryFactory.create());
        this.moshiProvider = DoubleCheck.provider(MoshiFactory.create());
        this.moshiJsonParserProvider = SerializerFactory.create(moshiProvider);
        // The memoized parser view is what every consumer receives. One parser, built on the
        // single cached Moshi, therefore serves event mapping, remote config, the response cache,
        // sessions and the analytics upgrade.
        this.jsonParserProvider = DoubleCheck.provider((Provider) moshiJsonParserProvider);
        this.eventMapperProvider = EventMapperFactory.create(jsonParserProvider);
        // The single background dispatcher is cached, but the scope built on it is not cached
        // here. Whether the analytics implementation and the O7 tracker share one scope is left to
        // NetworkScopeFactory.
        this.backgroundDispatcherProvider = DoubleCheck.provider(SingleDispatcherFactory.create());
        this.backgroundScopeProvider = NetworkScopeFactory.create(backgroundDispatcherProvider);
        this.analyticsImplProvider = AnalyticsImplFactory.create(eventMapperProvider, backgroundScopeProvider);
        // The one AnalyticsImpl is exposed as TrackingAnalytics. analyticsProvider and
        // getAnalytics both derive their Analytics from this cached instance rather than building
        // their own tracker.
        this.trackingAnalyticsImplProvider = DoubleCheck.provider((Provider) analyticsImplProvider);
        this.analyticsProvider = AnalyticsFactory.create(trackingAnalyticsImplProvider);
        // The array this yields is handed only to UidServiceFactory, which combines it with the
        // preferences and file uid providers.
        this.uidProvidersProvider = ModuleUidProvidersFactory.create(
                applicationStateProvider,
                contextProvider,
                (Provider) installedAppsFinderProvider,
                requestActivitiesHandlerProvider,
                analyticsProvider,
                defaultDispatcherProvider,
                mainDispatcherProvider,
                storageDispatcherProvider);
        // Bound further below, once the environment info it depends on exists
        this.sharedPreferencesProvider = new DelegateFactory<>();
        // This step and the environment info factory capture the placeholder, not the real
        // preferences provider. A get on either before the later setDelegate step would fail,
        // because DelegateFactory throws IllegalStateException while no delegate is set.
        this.preferencesUidProviderProvider = UidPreferencesFactory.create(sharedPreferencesProvider);
        this.fileUidProviderProvider = UidStorageFactory.create(
                contextProvider,
                analyticsProvider,
                storageDispatcherProvider);
        // Not cached here. getDefaultCoroutineScope does not read this provider; it builds its
        // scope from the dispatcher itself.
        this.defaultCoroutineScopeProvider = DefaultScopeFactory.create(defaultDispatcherProvider);
        this.uidProviderImplProvider = UidServiceFactory.create(
                (Provider) uidProvidersProvider,
                preferencesUidProviderProvider,
                fileUidProviderProvider,
                analyticsProvider,
                defaultCoroutineScopeProvider,
                mainDispatcherProvider);
        // One UidProviderImpl is cached behind the interface type, and getAnalyticsTracker returns
        // this same object.
        this.uidProviderProvider = DoubleCheck.provider((Provider) uidProviderImplProvider);
        this.loaderImplProvider = LoaderImpl_Factory.create(contextProvider);
        // The memoized loader is shared by the advertising id retriever, the HTTP interceptors and
        // getAnalyticsTrackers.
        this.loaderProvider = DoubleCheck.provider((Provider) loaderImplProvider);
        this.advertisingIdRetrieverProvider = ModuleAdvertisingIdRetrieverFactory.create(loaderProvider);
        this.deviceInfoImplProvider = ContextAccessorFactory.create(contextProvider);
        // Environment info needs shared preferences, and the real preferences provider set below
        // needs environmentInfoProvider. That is the cycle the preferences placeholder breaks.
        this.environmentInfoImplProvider = EnvironmentInfoImplFactory.create(
                applicationStateProvider,
                contextProvider,
                uidProviderProvider,
                advertisingIdRetrieverProvider,
                sharedPreferencesProvider,
                defaultDispatcherProvider,
                storageDispatcherProvider,
                defaultCoroutineScopeProvider,
                (Provider) deviceInfoImplProvider);
        // One EnvironmentInfoImpl is cached as the internal view; environmentInfoProvider maps it
        // to the public type on each read without a cache of its own.
        this.environmentInfoInternalProvider = DoubleCheck.provider((Provider) environmentInfoImplProvider);
        this.environmentInfoProvider = ModuleEnvironmentInfoFactory.create(
                environmentInfoInternalProvider);
        // builder(2, 0) sizes the set for two single-element providers and no collection
        // providers, matching the two addProvider calls. The set goes only to the preferences
        // factory.
        this.setOfPrefsMigrationProvider = SetFactory.<PrefsMigration>builder(2, 0)
                .addProvider(SessionTrackerFactory.create())
                .addProvider(SessionFactory.getInstance())
                .build();
        // Binds the placeholder to a memoized provider, closing the cycle. This must run before
        // anything calls get on sharedPreferencesProvider, and DelegateFactory accepts one
        // delegate only, so removing or repeating this call breaks the graph.
        DelegateFactory.setDelegate(sharedPreferencesProvider, DoubleCheck.provider(
                SharedPrefsProviderFactory.create(
                        contextProvider,
                        environmentInfoProvider,
                        setOfPrefsMigrationProvider)));
        // One ServiceDiscoveryImpl, read from shared preferences, is cached as the internal view.
        // Most networking consumers take that view; the OkHttp client and NetworkUtils take
        // serviceDiscoveryProvider, which maps it to the public type.
        this.serviceDiscoveryImplProvider = SharedPreferencesFactory.create(sharedPreferencesProvider);
        this.serviceDiscoveryInternalProvider = DoubleCheck.provider((Provider) serviceDiscoveryImplProvider);
        this.serviceDiscoveryProvider = ServiceDiscoveryFactory.create(serviceDiscoveryInternalProvider);
        // Bound further below, once the repository's dependencies exist
        this.getRemoteConfigRepositoryProvider = new DelegateFactory<>();
        // This scope is given only to RemoteConfigImpl. getMainImmediateCoroutineScope builds its
        // own from the dispatcher.
        this.mainImmediateScopeProvider = ImmediateScopeFactory.create(mainImmediateDispatcherProvider);
        this.remoteConfigImplProvider = RepositoryScopeFactory.create(
                getRemoteConfigRepositoryProvider,
                mainImmediateScopeProvider);
        // configProvider caches one RemoteConfigImpl, which reads the repository through the
        // placeholder. The repository's loader leads back to config through the common query
        // params and the post body builder, the cycle that placeholder breaks.
        this.configProvider = DoubleCheck.provider((Provider) remoteConfigImplProvider);
        // Lets the legacy providers below take the dependencies as a Provider. These legacy
        // providers pass the module and the dependencies on and add no cache in this component.
        this.provideLegacyDependenciesProvider = InstanceFactory.create(legacyDependenciesParam);
        this.provideAgeGateProvider = AgeGateFactory.create(
                legacyModuleParam,
                provideLegacyDependenciesProvider);
        this.provideAccountManagerProvider = AccountManagerFactory.create(
                legacyModuleParam,
                provideLegacyDependenciesProvider);
        this.signatureProviderImplProvider = SignatureProviderImplFactory.create(contextProvider);
        // One signature provider is cached and shared by the common query params and NetworkUtils.
        this.signatureProviderProvider = DoubleCheck.provider((Provider) signatureProviderImplProvider);
        this.commonQueryParamsImplProvider = ApiClientFactory.create(
                contextProvider,
                configProvider,
                environmentInfoProvider,
                provideAgeGateProvider,
                provideAccountManagerProvider,
                signatureProviderProvider);
        // One CommonQueryParamsImpl, which itself depends on config, is cached. It feeds the
        // OkHttp client, the query params builder, the remote config loader, NetworkUtils, the
        // event sender and each HeartbeatManager.
        this.commonQueryParamsProvider = DoubleCheck.provider((Provider) commonQueryParamsImplProvider);
        // The interceptor list is derived from the loader and is not cached here. It is read only
        // when the cached OkHttp client is first built.
        this.getHttpInterceptorsProvider = HttpInterceptorsFactory.create(loaderProvider);
        // One OkHttpClient, and one Retrofit on top of it, are cached. The remote config API, the
        // O7 analytics API and the heartbeat API are all created from that Retrofit, so they share
        // its client, interceptors and Moshi.
        this.getOkHttpClientProvider = DoubleCheck.provider(
                OkHttpClientFactory.create(
                        networkDispatcherProvider,
                        environmentInfoProvider,
                        serviceDiscoveryProvider,
                        commonQueryParamsProvider,
                        getHttpInterceptorsProvider));
        this.getRetrofitProvider = DoubleCheck.provider(
                RetrofitFactory.create(
                        getOkHttpClientProvider,
                        moshiProvider));
        this.getRemoteConfigApiProvider = RemoteConfigApiFactory.create(getRetrofitProvider);
        // This scope serves only the connectivity observer. getMainCoroutineScope builds a
        // separate one from the dispatcher.
        this.getMainCoroutineScopeProvider = MainScopeFactory.create(mainDispatcherProvider);
        // One connectivity observer is cached and shared by query building, remote config loading
        // and caching, NetworkUtils, the event sender, the O7 tracker and each HeartbeatManager.
        this.getConnectivityObserverProvider = DoubleCheck.provider(
                ConnectivityObserverFactory.create(
                        contextProvider,
                        applicationStateProvider,
                        getMainCoroutineScopeProvider));
        this.getQueryParamsBuilderProvider = ConnectivityParamsFactory.create(
                environmentInfoProvider,
                provideAgeGateProvider,
                getConnectivityObserverProvider,
                commonQueryParamsProvider,
                defaultDispatcherProvider);
        this.providePushNotificationsProvider = PushNotificationsFactory.create(
                legacyModuleParam,
                provideLegacyDependenciesProvider);
        this.getCountryManagerProvider = CountryManagerFactory.create(
                legacyModuleParam,
                provideLegacyDependenciesProvider);
        // Reuses installedAppsFinderProvider through a raw cast, so the collector takes the finder
        // from the same factory as the uid providers.
        this.getInstalledAppsCollectorProvider = InstalledAppsFactory
                .create(
                        (Provider) installedAppsFinderProvider,
                        defaultDispatcherProvider);
        this.providePaidUserAcquisitionTrackerProvider = PaidUserAcquisitionTrackerFactory.create(
                legacyModuleParam,
                provideLegacyDependenciesProvider);
        // The post body is built from config together with the legacy push, age gate, country and
        // paid acquisition objects, so it also reaches config through the repository placeholder.
        this.getPostBodyBuilderProvider = ContextServicesFactory.create(
                contextProvider,
                environmentInfoProvider,
                configProvider,
                providePushNotificationsProvider,
                provideAgeGateProvider,
                getCountryManagerProvider,
                getInstalledAppsCollectorProvider,
                providePaidUserAcquisitionTrackerProvider,
                defaultDispatcherProvider);
        // The loader gathers the API, service discovery, connectivity, common and built query
        // params, and the post body, and reports through analytics.
        this.getRemoteConfigLoaderProvider = ConfigurableServiceFactory.create(
                getRemoteConfigApiProvider,
                serviceDiscoveryInternalProvider,
                getConnectivityObserverProvider,
                commonQueryParamsProvider,
                getQueryParamsBuilderProvider,
                getPostBodyBuilderProvider,
                analyticsProvider);
        // Not cached here. Both the cache manager and the repository take it through raw casts.
        this.sharedPrefsRemoteConfigMetadataProvider = ContextFactory.create(contextProvider);
        // Memoized so the metadata store and the storage cache work with the same File, which is
        // derived from environment info.
        this.fileProvider = DoubleCheck.provider(
                InternalStorageFactory.create(environmentInfoProvider));
        this.cacheMetadataStoreProvider = FileStoreFactory.create(
                fileProvider,
                storageDispatcherProvider);
        this.storageScopeProvider = SingleScopeFactory.create(storageDispatcherProvider);
        // One storage cache is cached and shared by the remote config cache manager and the
        // caching HTTP client.
        this.getStorageCacheProvider = DoubleCheck.provider(
                StorageCacheFactory.create(
                        fileProvider,
                        cacheMetadataStoreProvider,
                        storageScopeProvider));
        this.getRemoteConfigCacheManagerProvider = StorageDiscoveryFactory
                .create(
                        getStorageCacheProvider,
                        (Provider) sharedPrefsRemoteConfigMetadataProvider,
                        environmentInfoProvider,
                        serviceDiscoveryInternalProvider);
        // The real repository, built from the loader, cache manager, mapper and the shared parser,
        // uid provider, connectivity observer and scopes. It becomes reachable only through the
        // placeholder bound next.
        this.getRemoteConfigRepositoryImplProvider = RemoteConfigRepositoryFactory.create(
                applicationStateProvider,
                getRemoteConfigLoaderProvider,
                (Provider) sharedPrefsRemoteConfigMetadataProvider,
                ConfigMapperFactory.create(),
                jsonParserProvider,
                getConnectivityObserverProvider,
                getRemoteConfigCacheManagerProvider,
                uidProviderProvider,
                environmentInfoProvider,
                serviceDiscoveryInternalProvider,
                analyticsProvider,
                defaultCoroutineScopeProvider,
                mainDispatcherProvider,
                defaultDispatcherProvider);
        // Binds the repository placeholder to a memoized provider, so config and
        // getRemoteConfigRepository share one repository. As with preferences, this must happen
        // once and before any get.
        DelegateFactory.setDelegate(
                getRemoteConfigRepositoryProvider,
                DoubleCheck.provider((Provider) getRemoteConfigRepositoryImplProvider));
        // One key-value cache is cached and passed only to the caching HTTP client.
        this.keyValueCacheProvider = DoubleCheck.provider((Provider) StorageFactory.getInstance());
        this.cachingHttpClientProvider = ResponseCacheFactory.create(
                jsonParserProvider,
                keyValueCacheProvider,
                getStorageCacheProvider,
                networkDispatcherProvider);
        // One CachingHttpClient is cached behind FelisHttpClient. It uses the shared parser, the
        // key-value cache, the storage cache and the network dispatcher.
        this.getHttpClientProvider = DoubleCheck.provider((Provider) cachingHttpClientProvider);
        // One ApplicationState2 is cached. The time summary uses it, and getPlatformInfo returns
        // it.
        this.applicationState2Provider = DoubleCheck.provider(
                EventTrackerFactory.getInstance());
        this.timeSummaryImplProvider = TimeSummaryFactory.create(
                sharedPreferencesProvider,
                applicationState2Provider);
        this.sessionProvider = SessionStoreFactory.create(
                sharedPreferencesProvider,
                (Provider) timeSummaryImplProvider,
                defaultCoroutineScopeProvider,
                jsonParserProvider,
                analyticsProvider);
        // One SessionImpl is cached. The O7 tracker and getSession both receive this instance, so
        // they see the same session state kept in shared preferences.
        this.getSession2Provider = DoubleCheck.provider((Provider) sessionProvider);
        this.networkUtilsImplProvider = NetworkUtilsFactory.create(
                signatureProviderProvider,
                serviceDiscoveryProvider,
                commonQueryParamsProvider,
                getConnectivityObserverProvider);
        // One NetworkUtilsImpl is cached and returned by getNetworkUtils.
        this.getNetworkUtilsProvider = DoubleCheck.provider((Provider) networkUtilsImplProvider);
        this.analyticsStorageProvider = ContextStoreAlternateFactory.create(contextProvider);
        this.o7AnalyticsUpgradeImplProvider = ParsedClientFactory.create(
                analyticsStorageProvider,
                jsonParserProvider);
        // One database is cached. It is built with the O7 analytics upgrade, which reads the
        // analytics storage through the shared parser, and with two empty sets.
        this.databaseProvider = DoubleCheck.provider(
                DatabaseFactory.create(
                        contextProvider,
                        o7AnalyticsUpgradeImplProvider,
                        SetFactory.empty(),
                        SetFactory.empty()));
        // The events DAO comes from the cached database, and the O7 API comes from the shared
        // Retrofit.
        this.o7AnalyticsEventsDaoProvider = O7AnalyticsEventsDaoFactory.create(databaseProvider);
        this.o7AnalyticsApiProvider = O7AnalyticsApiAlternateFactory.create(getRetrofitProvider);
        // The event sender uses config, environment info, common params, service discovery and
        // connectivity, and is paired with the DAO in the repository below.
        this.eventSenderImplProvider = EventSenderFactory.create(
                o7AnalyticsApiProvider,
                environmentInfoProvider,
                configProvider,
                commonQueryParamsProvider,
                serviceDiscoveryInternalProvider,
                getConnectivityObserverProvider);
        this.analyticsRepositoryImplProvider = AnalyticsRepositoryImplFactory.create(
                o7AnalyticsEventsDaoProvider,
                eventSenderImplProvider);
        // One analytics repository is cached, so every O7 tracker built from it stores and sends
        // events through the same DAO and sender.
        this.analyticsRepositoryProvider = DoubleCheck.provider((Provider) analyticsRepositoryImplProvider);
        this.o7AnalyticsTrackerProvider = O7AnalyticsTrackerFactory.create(
                applicationStateProvider,
                analyticsRepositoryProvider,
                configProvider,
                environmentInfoProvider,
                getConnectivityObserverProvider,
                getSession2Provider,
                backgroundScopeProvider);
        // One O7 tracker is cached; getAnalyticsTrackers places this same tracker in each list it
        // returns.
        this.getAnalyticsTrackersProvider = DoubleCheck.provider((Provider) o7AnalyticsTrackerProvider);
        // Not cached here. getCoreDependencies wraps it in a Lazy for each HeartbeatManager, so
        // each manager keeps whatever its first get returns.
        this.heartbeatApiProvider = HeartbeatApiFactory.create(getRetrofitProvider);
    }

    /**
     * Calls the module's provide method directly with the stored module and dependencies, so this
     * accessor reuses no cached AgeGate and asks the module again on each call.
     */
    @Override
    public AgeGate getAgeGate$core_release() {
        return AgeGateFactory.provideAgeGate(legacyModule, legacyDependencies);
    }

    @Override
    public ApplicationState getApplicationState() {
        // Returns the single cached AppStateImpl.
        return applicationStateProvider.get();
    }

    @Override
    public CommonQueryParamsProvider getCommonQueryParamsProvider() {
        return commonQueryParamsProvider.get();
    }

    @Override
    public Config getConfig() {
        return configProvider.get();
    }

    @Override
    public ConnectivityObserver getConnectivityObserver() {
        return getConnectivityObserverProvider.get();
    }

    /**
     * Returns the context the component was created with, unwrapped.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public CountryManager getCountryManager() {
        // Like getAgeGate, this calls the module directly on each call rather than reading
        // getCountryManagerProvider.
        return CountryManagerFactory.provideCountryManager(legacyModule, legacyDependencies);
    }

    @Override
    public CoroutineScope getDefaultCoroutineScope() {
        // Builds a scope from the cached default dispatcher on each call instead of reading
        // defaultCoroutineScopeProvider.
        return DefaultScopeFactory.provideDefaultScope(defaultDispatcherProvider.get());
    }

    @Override
    public CoroutineDispatcher getDefaultDispatcher() {
        return defaultDispatcherProvider.get();
    }

    @Override
    public DisplayObstructions getDisplayObstructions() {
        // Display obstructions have no provider in this graph; this accessor is the only path,
        // calling the module on each call.
        return DisplayObstructionsFactory.provideDisplayObstructions(legacyModule, legacyDependencies);
    }

    @Override
    public EnvironmentInfo getEnvironmentInfo() {
        // Maps the cached internal environment info to the public type; the same object that
        // environmentInfoProvider would map.
        return ModuleEnvironmentInfoFactory.provideEnvironmentInfo(
                environmentInfoInternalProvider.get());

    }

    @Override
    public EnvironmentInfoInternal getEnvironmentInfoInternal$core_release() {
        return environmentInfoInternalProvider.get();
    }

    @Override
    public FelisHttpClient getHttpClient() {
        return getHttpClientProvider.get();
    }

    @Override
    public JsonParser getJsonParser() {
        return jsonParserProvider.get();
    }

    @Override
    public Loader getLoader() {
        return loaderProvider.get();
    }

    /**
     * Builds from the cached main dispatcher on each call, separate from the scope given to the
     * connectivity observer.
     */
    @Override
    public CoroutineScope getMainCoroutineScope() {
        return MainScopeFactory.provideMainScope(mainDispatcherProvider.get());
    }

    @Override
    public CoroutineDispatcher getMainDispatcher() {
        return mainDispatcherProvider.get();
    }

    /**
     * Builds from the cached immediate dispatcher on each call, separate from the scope held by
     * RemoteConfigImpl.
     */
    @Override
    public CoroutineScope getMainImmediateCoroutineScope() {
        return ImmediateScopeFactory.provideImmediateScope(mainImmediateDispatcherProvider.get());
    }

    @Override
    public CoroutineDispatcher getNetworkDispatcher() {
        return networkDispatcherProvider.get();
    }

    @Override
    public RemoteConfigRepository getRemoteConfigRepository() {
        // Reads through the placeholder, which initialize has already bound, so it returns the
        // single cached repository.
        return getRemoteConfigRepositoryProvider.get();
    }

    @Override
    public Retrofit getRetrofit() {
        return getRetrofitProvider.get();
    }

    @Override
    public ServiceDiscoveryInternal getServiceDiscovery() {
        // Returns the internal view of the one cached service discovery.
        return serviceDiscoveryInternalProvider.get();
    }

    @Override
    public Session getSession$core_release() {
        return getSession2Provider.get();
    }

    /**
     * Reads through the bound placeholder and returns the one cached SharedPreferences.
     */
    @Override
    public SharedPreferences getSharedPreferences() {
        return sharedPreferencesProvider.get();
    }

    @Override
    public CoroutineDispatcher getStorageDispatcher() {
        return storageDispatcherProvider.get();
    }

    /**
     * Returns the cached TrackingAnalytics, the same object behind getAnalytics.
     */
    @Override
    public TrackingAnalytics getAnalyticsEventsDaoProvider() {
        return trackingAnalyticsImplProvider.get();
    }

    /**
     * Hands the activity the cached awaiter, the one the uid providers also hold, so both sides
     * work with a single awaiter.
     */
    private UidRequestActivity injectUidRequestActivity(UidRequestActivity instance) {
        UidRequestActivityMembersInjector.injectRepository(
                instance,
                requestActivitiesHandlerProvider.get());

        return instance;
    }

    @Override
    public void inject(UidRequestActivity uidRequestActivity) {
        injectUidRequestActivity(uidRequestActivity);
    }

    /**
     * Builds a new list on each call from the cached loader and the cached O7 tracker.
     */
    @Override
    public List<AnalyticsTracker> getAnalyticsTrackers() {
        return AnalyticsTrackersFactory.provideAnalyticsTrackers(loaderProvider.get(),
                getAnalyticsTrackersProvider.get());
    }

    /**
     * Each call returns a new Factory; the factory holds no state, so any instance creates
     * equivalent components.
     */
    public static FelisCoreComponent.ComponentFactory factory() {
        return new Factory();
    }

    /**
     * The private constructor leaves factory() as the only way to get one.
     */
    public static final class Factory implements FelisCoreComponent.ComponentFactory {
        private Factory() {}

        @Override
        public FelisCoreComponent create(
                Context context,
                Application application,
                LegacyDependencies dependencies
        ) {

            // Rejects null arguments with a NullPointerException before any field is set.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(application);
            Preconditions.checkNotNull(dependencies);
            // A new LegacyModule is created for each component, so two components never share a
            // module.
            return new FelisCoreComponentImpl(
                    new LegacyModule(),
                    context,
                    application,
                    dependencies
            );
        }

    }

    /**
     * Returns a new HeartbeatManager on each call. The heartbeat API and the default scope are
     * passed as Lazy values, so neither is built until that manager first uses it; config,
     * environment info, common params and connectivity are the shared cached objects.
     */
    @Override
    public HeartbeatManager getCoreDependencies() {
        return new HeartbeatManager(
                DoubleCheck.lazy(heartbeatApiProvider),
                configProvider.get(),
                getEnvironmentInfo(),
                commonQueryParamsProvider.get(),
                getConnectivityObserverProvider.get(),
                DoubleCheck.lazy(defaultCoroutineScopeProvider));
    }

    @Override
    public InstalledAppsProvider getInstalledAppsProvider$core_release() {

        // Builds a new finder on each call, bypassing installedAppsFinderProvider, from the stored
        // context and the cached application state and default dispatcher.
        InstalledAppsFinder finder = createInstalledAppsProvider();
        return finder;
    }

    private InstalledAppsFinder createInstalledAppsProvider() {
        return new InstalledAppsFinder(context,applicationStateProvider.get(),defaultDispatcherProvider.get());
    }

    @Override
    public FileUidProvider getAccountInfo() {
        // Builds a new FileUidProvider on each call from the stored context, a fresh Analytics
        // wrapper and the cached storage dispatcher.
        return new FileUidProvider(context, getAnalytics(), storageDispatcherProvider.get());
    }

    @Override
    public NetworkUtils getNetworkUtils() {
        return getNetworkUtilsProvider.get();
    }

    @Override
    public PreferencesUidProvider getSessionInfo() {
        // Builds a new PreferencesUidProvider on each call. The preferences arrive as a Lazy, so
        // they are read through the placeholder only when first used.
        return new PreferencesUidProvider(
                DoubleCheck.lazy(sharedPreferencesProvider));
    }

    @Override
    public ApplicationState2 getPlatformInfo() {
        return applicationState2Provider.get();
    }

    @Override
    public UidProvider getAnalyticsTracker() {
        // Returns the single cached UidProviderImpl.
        return uidProviderProvider.get();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public Analytics getAnalytics() {
       // Wraps the cached TrackingAnalytics in a new Analytics on each call, so all wrappers
       // report to the same tracker.
       return AnalyticsFactory.newInstance(trackingAnalyticsImplProvider.get());
    }
}
