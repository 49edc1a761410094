/*
 * Supplies an AdvertisingIdRetriever by passing a Loader from its provider to the static
 * EnvironmentModule.provideAdvertisingIdRetriever. It differs from AdvertisingIdRetrieverFactory
 * only in calling the module directly rather than through its providers object.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.EnvironmentModule;
import com.ixtenix.felis.advertisingid.AdvertisingIdRetriever;
import com.ixtenix.felis.base.loader.Loader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleAdvertisingIdRetrieverFactory implements Factory<AdvertisingIdRetriever> {
  private final Provider<Loader> loaderProvider;

  public ModuleAdvertisingIdRetrieverFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public AdvertisingIdRetriever get() {
    // The Loader is requested on every get(), never stored.
    return provideAdvertisingIdRetriever(loaderProvider.get());
  }

  public static ModuleAdvertisingIdRetrieverFactory create(Provider<Loader> loaderProvider) {
    return new ModuleAdvertisingIdRetrieverFactory(loaderProvider);
  }

  public static AdvertisingIdRetriever provideAdvertisingIdRetriever(Loader loader) {
    // Returned without a null check, so a null from the module goes straight to the caller.
    return EnvironmentModule.provideAdvertisingIdRetriever(loader);
  }
}
