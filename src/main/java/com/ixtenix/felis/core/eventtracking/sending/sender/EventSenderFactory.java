/*
 * Supplies EventSender from six dependencies, resolving all six from their providers on each get()
 * and passing them to the constructor. The API, EnvironmentInfo, Config and
 * ServiceDiscoveryInternal reach EventSender wrapped as Lazy. CommonQueryParamsProvider and
 * ConnectivityObserver are passed as they are. Every provider is called in get() before the
 * wrappers are built, so the wrapping does not put off creating those four objects.
 */
package com.ixtenix.felis.core.eventtracking.sending.sender;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds EventSender; the API, environment info, config and service discovery are handed on lazily.
 */
public final class EventSenderFactory implements Factory<EventSender> {
  private final Provider<O7AnalyticsApi> apiProvider;
  private final Provider<EnvironmentInfo> environmentInfoProvider;
  private final Provider<Config> configProvider;
  private final Provider<CommonQueryParamsProvider> commonQueryParamsProviderProvider;
  private final Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider;
  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  /**
   * Only stores the providers; nothing is resolved until get() or newInstance runs.
   */
  public EventSenderFactory(Provider<O7AnalyticsApi> apiProvider, Provider<EnvironmentInfo> environmentInfoProvider, Provider<Config> configProvider, Provider<CommonQueryParamsProvider> commonQueryParamsProviderProvider, Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider, Provider<ConnectivityObserver> connectivityObserverProvider) {
    this.apiProvider = apiProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.configProvider = configProvider;
    this.commonQueryParamsProviderProvider = commonQueryParamsProviderProvider;
    this.serviceDiscoveryProvider = serviceDiscoveryProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
  }

  @Override
  public EventSender get() {
    // All six providers are called here, including the four whose results are then wrapped as
    // Lazy.
    return newInstance(apiProvider.get(), environmentInfoProvider.get(), configProvider.get(), commonQueryParamsProviderProvider.get(), serviceDiscoveryProvider.get(), connectivityObserverProvider.get());
  }

  public static EventSenderFactory create(Provider<O7AnalyticsApi> apiProvider, Provider<EnvironmentInfo> environmentInfoProvider, Provider<Config> configProvider, Provider<CommonQueryParamsProvider> commonQueryParamsProviderProvider, Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider, Provider<ConnectivityObserver> connectivityObserverProvider) {
    return new EventSenderFactory(apiProvider, environmentInfoProvider, configProvider, commonQueryParamsProviderProvider, serviceDiscoveryProvider, connectivityObserverProvider);
  }

  /**
   * Static route used by get(); a caller holding the six values can build an EventSender without
   * providers.
   */
  public static EventSender newInstance(O7AnalyticsApi api, EnvironmentInfo environmentInfo, Config config, CommonQueryParamsProvider commonQueryParamsProvider, ServiceDiscoveryInternal serviceDiscovery, ConnectivityObserver connectivityObserver) {
    // DoubleCheck.lazy over InstanceFactory gives a Lazy whose get() always returns the instance
    // passed in. Argument order must match the constructor: api, environment info, config, query
    // params provider, service discovery, connectivity observer.
    return new EventSender(DoubleCheck.lazy(InstanceFactory.create(api)), DoubleCheck.lazy(InstanceFactory.create(environmentInfo)), DoubleCheck.lazy(InstanceFactory.create(config)), commonQueryParamsProvider, DoubleCheck.lazy(InstanceFactory.create(serviceDiscovery)), connectivityObserver);
  }
}
