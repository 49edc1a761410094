/*
 * Hands Dagger an AdProviderService that NavidadModule builds from the list of outside SDK proxy
 * factories. On each call, get() fetches that list from its provider and passes it through the
 * static provideAdProviderService. That method can also be called directly when the list is
 * already at hand.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.inventory.navidad.AdProviderProxyFactoryLoadable;
import com.ixtenix.inventory.api.o7.AdProviderService;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides an AdProviderService holding the given proxy factories, a new one on each get().
 */
public final class NavidadModule_ProvideAdProviderServiceFactory implements Factory<AdProviderService> {
  private final Provider<List<AdProviderProxyFactoryLoadable>> externalSdkFactoryListProvider;

  public NavidadModule_ProvideAdProviderServiceFactory(Provider<List<AdProviderProxyFactoryLoadable>> externalSdkFactoryListProvider) {
    this.externalSdkFactoryListProvider = externalSdkFactoryListProvider;
  }

  @Override
  public AdProviderService get() {
    return provideAdProviderService(externalSdkFactoryListProvider.get());
  }

  public static NavidadModule_ProvideAdProviderServiceFactory create(Provider<List<AdProviderProxyFactoryLoadable>> externalSdkFactoryListProvider) {
    return new NavidadModule_ProvideAdProviderServiceFactory(externalSdkFactoryListProvider);
  }

  public static AdProviderService provideAdProviderService(List<AdProviderProxyFactoryLoadable> externalSdkFactoryList) {
    // checkNotNullFromProvides throws when the module returns null, so a Provides method cannot
    // put null into the graph.
    return Preconditions.checkNotNullFromProvides(NavidadModule.provideAdProviderService(externalSdkFactoryList));
  }
}
