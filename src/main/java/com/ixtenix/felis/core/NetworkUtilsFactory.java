/*
 * A Dagger Factory that builds NetworkUtilsImpl from four providers. Each get() asks every
 * provider for a value and constructs a new NetworkUtilsImpl, so any sharing of the services comes
 * from how those providers are scoped, not from this class. create() is a static shorthand for the
 * constructor, with the same argument order.
 */
package com.ixtenix.felis.core;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;
import com.ixtenix.felis.core.networking.signature.SignatureProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkUtilsFactory implements Factory<NetworkUtilsImpl> {
  /**
   * Held as providers rather than values, so nothing is resolved until get() runs.
   */
  private final Provider<SignatureProvider> signatureProvider;
  private final Provider<ServiceDiscovery> serviceDiscoveryProvider;
  private final Provider<CommonQueryParamsProvider> commonQueryParamsProvider;
  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  public NetworkUtilsFactory(Provider<SignatureProvider> signatureProvider,
      Provider<ServiceDiscovery> serviceDiscoveryProvider,
      Provider<CommonQueryParamsProvider> commonQueryParamsProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider) {
    this.signatureProvider = signatureProvider;
    this.serviceDiscoveryProvider = serviceDiscoveryProvider;
    this.commonQueryParamsProvider = commonQueryParamsProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
  }

  @Override
  public NetworkUtilsImpl get() {
    // The providers are read in the order signature, service discovery, common query parameters
    // and connectivity observer, and the values are passed to NetworkUtilsImpl in that order.
    return new NetworkUtilsImpl(signatureProvider.get(), serviceDiscoveryProvider.get(),
        commonQueryParamsProvider.get(), connectivityObserverProvider.get());
  }

  public static NetworkUtilsFactory create(Provider<SignatureProvider> signatureProvider,
      Provider<ServiceDiscovery> serviceDiscoveryProvider,
      Provider<CommonQueryParamsProvider> commonQueryParamsProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider) {
    return new NetworkUtilsFactory(signatureProvider, serviceDiscoveryProvider,
        commonQueryParamsProvider, connectivityObserverProvider);
  }
}
