/*
 * Supplies the list of FelisHttpInterceptor that the network module builds from a Loader.
 * OkHttpClientFactory takes a list of this type through its interceptorsProvider.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.core.networking.interceptor.FelisHttpInterceptor;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class HttpInterceptorsFactory implements Factory<List<FelisHttpInterceptor>> {
  private final Provider<Loader> loaderProvider;

  public HttpInterceptorsFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public List<FelisHttpInterceptor> get() {
    // The Loader is fetched on each call, so every call asks the module for a new list.
    return provideHttpInterceptors(loaderProvider.get());
  }

  public static HttpInterceptorsFactory create(Provider<Loader> loaderProvider) {
    return new HttpInterceptorsFactory(loaderProvider);
  }

  public static List<FelisHttpInterceptor> provideHttpInterceptors(Loader loader) {
    // The list is returned just as the module builds it, with no Preconditions wrapper.
    return NetworkModule.NetworkProviders.provideHttpInterceptors(loader);
  }
}
