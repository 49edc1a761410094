/*
 * Hands Dagger the list of AdProviderProxyFactoryLoadable that NavidadModule reads through the
 * Loader. This is the same list type that NavidadModule_ProvideAdProviderServiceFactory consumes.
 * get() fetches the Loader from its provider and passes it through the static
 * provideExternalSdkFactoryList.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.inventory.navidad.AdProviderProxyFactoryLoadable;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the outside SDKs' proxy factories the Loader finds, looked up again on each get().
 */
public final class NavidadModule_ProvideExternalSdkFactoryListFactory implements Factory<List<AdProviderProxyFactoryLoadable>> {
  private final Provider<Loader> loaderProvider;

  public NavidadModule_ProvideExternalSdkFactoryListFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public List<AdProviderProxyFactoryLoadable> get() {
    return provideExternalSdkFactoryList(loaderProvider.get());
  }

  public static NavidadModule_ProvideExternalSdkFactoryListFactory create(Provider<Loader> loaderProvider) {
    return new NavidadModule_ProvideExternalSdkFactoryListFactory(loaderProvider);
  }

  public static List<AdProviderProxyFactoryLoadable> provideExternalSdkFactoryList(Loader loader) {
    // An empty list passes this check; only a null list throws.
    return Preconditions.checkNotNullFromProvides(NavidadModule.provideExternalSdkFactoryList(loader));
  }
}
