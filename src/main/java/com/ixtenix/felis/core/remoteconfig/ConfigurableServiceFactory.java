/*
 * Builds RemoteConfigLoader objects for Dagger from seven providers. get() resolves only the
 * ConnectivityObserver at once and wraps the other six in DoubleCheck Lazy values. Those six
 * dependencies are therefore created when the loader first uses them, not when it is built. create
 * and the constructor only store the providers, so nothing is resolved before get().
 */
package com.ixtenix.felis.core.remoteconfig;

import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigurableServiceFactory implements Factory<RemoteConfigLoader> {
   private final Provider<RemoteConfigApi> clientProvider;

   private final Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider;

   private final Provider<ConnectivityObserver> connectivityHelperProvider;

   private final Provider<CommonQueryParamsProvider> commonQueryParamsProvider;

   private final Provider<QueryParamsBuilder> queryParamsBuilderProvider;

   private final Provider<PostBodyBuilder> postBodyBuilderProvider;

   private final Provider<Analytics> analyticsProvider;

   /**
    * Providers are kept without being called, so building the factory creates none of the loader's
    * dependencies. A null provider is only noticed when get() dereferences it.
    */
   public ConfigurableServiceFactory(Provider<RemoteConfigApi> clientProvider,
                                     Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider,
                                     Provider<ConnectivityObserver> connectivityHelperProvider,
                                     Provider<CommonQueryParamsProvider> commonQueryParamsProvider,
                                     Provider<QueryParamsBuilder> queryParamsBuilderProvider,
                                     Provider<PostBodyBuilder> postBodyBuilderProvider,
                                     Provider<Analytics> analyticsProvider) {
      this.clientProvider = clientProvider;
      this.serviceDiscoveryProvider = serviceDiscoveryProvider;
      this.connectivityHelperProvider = connectivityHelperProvider;
      this.commonQueryParamsProvider = commonQueryParamsProvider;
      this.queryParamsBuilderProvider = queryParamsBuilderProvider;
      this.postBodyBuilderProvider = postBodyBuilderProvider;
      this.analyticsProvider = analyticsProvider;
   }

   @Override
   public RemoteConfigLoader get() {
      // Each call builds a new loader with its own Lazy wrappers, so DoubleCheck memoization holds
      // per loader. Two loaders from two get() calls each resolve their lazy dependencies
      // separately, and each does so at most once. The argument order must match the
      // RemoteConfigLoader constructor.
      return newInstance(DoubleCheck.lazy(clientProvider), DoubleCheck.lazy(serviceDiscoveryProvider), connectivityHelperProvider.get(), DoubleCheck.lazy(commonQueryParamsProvider), DoubleCheck.lazy(queryParamsBuilderProvider), DoubleCheck.lazy(postBodyBuilderProvider), DoubleCheck.lazy(analyticsProvider));
   }

   public static ConfigurableServiceFactory create(
       Provider<RemoteConfigApi> clientProvider,
       Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider,
       Provider<ConnectivityObserver> connectivityHelperProvider,
       Provider<CommonQueryParamsProvider> commonQueryParamsProvider,
       Provider<QueryParamsBuilder> queryParamsBuilderProvider,
       Provider<PostBodyBuilder> postBodyBuilderProvider,
       Provider<Analytics> analyticsProvider) {
      return new ConfigurableServiceFactory(clientProvider, serviceDiscoveryProvider, connectivityHelperProvider, commonQueryParamsProvider, queryParamsBuilderProvider, postBodyBuilderProvider, analyticsProvider);
   }

   /**
    * Takes values that are already wrapped in Lazy, so a caller can supply any Lazy implementation
    * without going through providers. The values are passed positionally to the RemoteConfigLoader
    * constructor, in the same order get() uses.
    */
   public static RemoteConfigLoader newInstance(
       Lazy<RemoteConfigApi> client,
       Lazy<ServiceDiscoveryInternal> serviceDiscovery,
       ConnectivityObserver connectivityHelper,
       Lazy<CommonQueryParamsProvider> commonQueryParamsProvider,
       Lazy<QueryParamsBuilder> queryParamsBuilder,
       Lazy<PostBodyBuilder> postBodyBuilder, Lazy<Analytics> analytics) {
      return new RemoteConfigLoader(client, serviceDiscovery, connectivityHelper, commonQueryParamsProvider, queryParamsBuilder, postBodyBuilder, analytics);
   }
}
