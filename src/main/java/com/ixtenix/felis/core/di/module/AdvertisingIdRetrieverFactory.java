/*
 * Supplies an AdvertisingIdRetriever by taking a Loader from its provider and handing it to the
 * object held in EnvironmentModule.providers, which does the actual construction.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.EnvironmentModule;
import com.ixtenix.felis.advertisingid.AdvertisingIdRetriever;
import com.ixtenix.felis.base.loader.Loader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvertisingIdRetrieverFactory implements Factory<AdvertisingIdRetriever> {
  private final Provider<Loader> loaderProvider;

  public AdvertisingIdRetrieverFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public AdvertisingIdRetriever get() {
    // A Loader is requested from the provider on every get() call rather than cached here.
    return provideAdvertisingIdRetriever(loaderProvider.get());
  }

  public static AdvertisingIdRetrieverFactory create(Provider<Loader> loaderProvider) {
    return new AdvertisingIdRetrieverFactory(loaderProvider);
  }

  public static AdvertisingIdRetriever provideAdvertisingIdRetriever(Loader loader) {
    // The module's result is returned as is, with no checkNotNullFromProvides wrapper, so a null
    // from the module reaches the caller.
    return EnvironmentModule.providers.provideAdvertisingIdRetriever(loader);
  }
}
