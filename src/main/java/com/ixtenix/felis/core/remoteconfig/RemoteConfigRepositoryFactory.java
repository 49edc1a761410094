/*
 * Assembles a RemoteConfigRepositoryImpl for Dagger from fourteen providers. get() resolves eleven
 * immediately and wraps three in DoubleCheck Lazy values: the UidProvider, service discovery and
 * analytics. Each Lazy creates its object on first use and reuses it afterwards. Two providers
 * share the CoroutineDispatcher type, so their roles are fixed only by position. The factory holds
 * no other state and returns a new repository on every get().
 */
package com.ixtenix.felis.core.remoteconfig;

import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.applicationstate.ApplicationState;
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;
import com.ixtenix.felis.core.environment.uid.UidProvider;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.config.mapper.RemoteConfigMapper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RemoteConfigRepositoryFactory implements Factory<RemoteConfigRepositoryImpl> {
   private final Provider<ApplicationState> applicationStateProvider;

   private final Provider<RemoteConfigLoader> configurableServiceProvider;

   private final Provider<RemoteConfigMetadata> remoteConfigHelperProvider;

   private final Provider<RemoteConfigMapper> remoteConfigMapperProvider;

   private final Provider<JsonParser> jsonParserProvider;

   private final Provider<ConnectivityObserver> connectivityHelperProvider;

   /**
    * The field name differs from its type: it supplies a RemoteConfigCacheManager. That manager
    * goes in as the seventh argument of newInstance and of the repository constructor.
    */
   private final Provider<RemoteConfigCacheManager> storageDiscoveryProvider;

   private final Provider<UidProvider> uidProviderProvider;

   private final Provider<EnvironmentInfo> environmentInfoProvider;

   private final Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider;

   private final Provider<Analytics> analyticsProvider;

   private final Provider<CoroutineScope> coroutineScopeProvider;

   /**
    * ioDispatcherProvider and defaultDispatcherProvider have the same type, so this class tells
    * them apart only by position. Swapping them in the constructor, create, get() or newInstance
    * still compiles but gives the repository the wrong dispatcher for each role.
    */
   private final Provider<CoroutineDispatcher> ioDispatcherProvider;

   private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

   /**
    * Stores the fourteen providers in the same fixed order that create and newInstance use,
    * resolving none of them.
    */
   public RemoteConfigRepositoryFactory(Provider<ApplicationState> applicationStateProvider,
                                        Provider<RemoteConfigLoader> configurableServiceProvider,
                                        Provider<RemoteConfigMetadata> remoteConfigHelperProvider,
                                        Provider<RemoteConfigMapper> remoteConfigMapperProvider,
                                        Provider<JsonParser> jsonParserProvider,
                                        Provider<ConnectivityObserver> connectivityHelperProvider,
                                        Provider<RemoteConfigCacheManager> storageDiscoveryProvider,
                                        Provider<UidProvider> uidProviderProvider,
                                        Provider<EnvironmentInfo> environmentInfoProvider,
                                        Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider,
                                        Provider<Analytics> analyticsProvider,
                                        Provider<CoroutineScope> coroutineScopeProvider,
                                        Provider<CoroutineDispatcher> ioDispatcherProvider,
                                        Provider<CoroutineDispatcher> defaultDispatcherProvider) {
      this.applicationStateProvider = applicationStateProvider;
      this.configurableServiceProvider = configurableServiceProvider;
      this.remoteConfigHelperProvider = remoteConfigHelperProvider;
      this.remoteConfigMapperProvider = remoteConfigMapperProvider;
      this.jsonParserProvider = jsonParserProvider;
      this.connectivityHelperProvider = connectivityHelperProvider;
      this.storageDiscoveryProvider = storageDiscoveryProvider;
      this.uidProviderProvider = uidProviderProvider;
      this.environmentInfoProvider = environmentInfoProvider;
      this.serviceDiscoveryProvider = serviceDiscoveryProvider;
      this.analyticsProvider = analyticsProvider;
      this.coroutineScopeProvider = coroutineScopeProvider;
      this.ioDispatcherProvider = ioDispatcherProvider;
      this.defaultDispatcherProvider = defaultDispatcherProvider;
   }

   @Override
   public RemoteConfigRepositoryImpl get() {
      // Trace of one call: the eleven eager providers are fetched left to right before the
      // constructor runs. Three new Lazy wrappers are made for this repository alone, so the UID
      // provider, service discovery and analytics are each resolved at most once per repository.
      // That happens only when the repository first calls get() on them.
      return newInstance(applicationStateProvider.get(),
          configurableServiceProvider.get(), remoteConfigHelperProvider.get(),
          remoteConfigMapperProvider.get(), jsonParserProvider.get(),
          connectivityHelperProvider.get(), storageDiscoveryProvider.get(),
          DoubleCheck.lazy(uidProviderProvider),
          environmentInfoProvider.get(), DoubleCheck.lazy(serviceDiscoveryProvider),
          DoubleCheck.lazy(analyticsProvider),
          coroutineScopeProvider.get(), ioDispatcherProvider.get(),
          defaultDispatcherProvider.get());
   }

   /**
    * Static entry point returning a factory over the same fourteen providers in the same order. It
    * does no checking, so a null provider fails only when get() reaches it.
    */
   public static RemoteConfigRepositoryFactory create(
       Provider<ApplicationState> applicationStateProvider,
       Provider<RemoteConfigLoader> configurableServiceProvider,
       Provider<RemoteConfigMetadata> remoteConfigHelperProvider,
       Provider<RemoteConfigMapper> remoteConfigMapperProvider,
       Provider<JsonParser> jsonParserProvider,
       Provider<ConnectivityObserver> connectivityHelperProvider,
       Provider<RemoteConfigCacheManager> storageDiscoveryProvider,
       Provider<UidProvider> uidProviderProvider,
       Provider<EnvironmentInfo> environmentInfoProvider,
       Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider,
       Provider<Analytics> analyticsProvider,
       Provider<CoroutineScope> coroutineScopeProvider,
       Provider<CoroutineDispatcher> ioDispatcherProvider,
       Provider<CoroutineDispatcher> defaultDispatcherProvider) {
      return new RemoteConfigRepositoryFactory(applicationStateProvider, configurableServiceProvider, remoteConfigHelperProvider, remoteConfigMapperProvider, jsonParserProvider, connectivityHelperProvider, storageDiscoveryProvider, uidProviderProvider, environmentInfoProvider, serviceDiscoveryProvider, analyticsProvider, coroutineScopeProvider, ioDispatcherProvider, defaultDispatcherProvider);
   }

   /**
    * Parameters mirror the constructor exactly. The eighth, tenth and eleventh arrive as Lazy
    * values, and the last two are the IO dispatcher followed by the default dispatcher. Because
    * these two share a type, only their order keeps them in the right roles.
    */
   public static RemoteConfigRepositoryImpl newInstance(
       ApplicationState applicationState, RemoteConfigLoader configurableService,
       RemoteConfigMetadata remoteConfigHelper,
       RemoteConfigMapper remoteConfigMapper, JsonParser jsonParser,
       ConnectivityObserver connectivityHelper,
       RemoteConfigCacheManager storageDiscovery,
       Lazy<UidProvider> uidProvider, EnvironmentInfo environmentInfo,
       Lazy<ServiceDiscoveryInternal> serviceDiscovery,
       Lazy<Analytics> analytics, CoroutineScope coroutineScope,
       CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher) {
      return new RemoteConfigRepositoryImpl(applicationState, configurableService, remoteConfigHelper, remoteConfigMapper, jsonParser, connectivityHelper, storageDiscovery, uidProvider, environmentInfo, serviceDiscovery, analytics, coroutineScope, ioDispatcher, defaultDispatcher);
   }
}
