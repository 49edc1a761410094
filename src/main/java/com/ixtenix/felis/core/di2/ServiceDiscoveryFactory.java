/*
 * Exposes a ServiceDiscovery by handing a ServiceDiscoveryInternal to the network module and
 * returning what it gives back. OkHttpClientFactory takes a ServiceDiscovery as one of its five
 * inputs.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceDiscoveryFactory implements Factory<ServiceDiscovery> {
  private final Provider<ServiceDiscoveryInternal> internalProvider;

  public ServiceDiscoveryFactory(Provider<ServiceDiscoveryInternal> internalProvider) {
    this.internalProvider = internalProvider;
  }

  @Override
  public ServiceDiscovery get() {
    // The internal object is fetched from its provider on every call, and nothing is cached here.
    return provideServiceDiscovery(internalProvider.get());
  }

  public static ServiceDiscovery provideServiceDiscovery(ServiceDiscoveryInternal internal) {
    // A null from the module becomes a NullPointerException rather than a null ServiceDiscovery.
    return Preconditions.checkNotNullFromProvides(NetworkModule.NetworkProviders.provideServiceDiscovery(internal));
  }

  public static ServiceDiscoveryFactory create(Provider<ServiceDiscoveryInternal> internalProvider
      ) {
    return new ServiceDiscoveryFactory(internalProvider);
  }
}
