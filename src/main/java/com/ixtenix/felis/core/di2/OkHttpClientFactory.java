/*
 * Builds the OkHttpClient from five inputs: a CoroutineDispatcher, EnvironmentInfo,
 * ServiceDiscovery, CommonQueryParamsProvider and a list of FelisHttpInterceptor. The providers
 * are stored as given and only resolved inside get, so building the factory does none of their
 * work. get resolves all five and passes them to
 * NetworkModule.NetworkProviders.provideOkHttpClient, and the result is checked for null.
 * RetrofitFactory takes a client of this type through its clientProvider.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.interceptor.FelisHttpInterceptor;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<EnvironmentInfo> infoProvider;

  private final Provider<ServiceDiscovery> discoveryProvider;

  private final Provider<CommonQueryParamsProvider> queryParamsProvider;

  /**
   * One call to this provider yields the whole interceptor list, so the client receives every
   * interceptor at once rather than one by one.
   */
  private final Provider<List<FelisHttpInterceptor>> interceptorsProvider;

  public OkHttpClientFactory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<EnvironmentInfo> infoProvider, Provider<ServiceDiscovery> discoveryProvider,
      Provider<CommonQueryParamsProvider> queryParamsProvider,
      Provider<List<FelisHttpInterceptor>> interceptorsProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.infoProvider = infoProvider;
    this.discoveryProvider = discoveryProvider;
    this.queryParamsProvider = queryParamsProvider;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are resolved left to right in argument order, and all of them are resolved
    // again on every call. If one throws, the later ones are never called and no client is built.
    return provideOkHttpClient(dispatcherProvider.get(), infoProvider.get(), discoveryProvider.get(), queryParamsProvider.get(), interceptorsProvider.get());
  }

  public static OkHttpClientFactory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<EnvironmentInfo> infoProvider, Provider<ServiceDiscovery> discoveryProvider,
      Provider<CommonQueryParamsProvider> queryParamsProvider,
      Provider<List<FelisHttpInterceptor>> interceptorsProvider) {
    return new OkHttpClientFactory(dispatcherProvider, infoProvider, discoveryProvider, queryParamsProvider, interceptorsProvider);
  }

  public static OkHttpClient provideOkHttpClient(CoroutineDispatcher dispatcher, EnvironmentInfo info,
      ServiceDiscovery discovery, CommonQueryParamsProvider queryParams,
      List<FelisHttpInterceptor> list) {
    // The arguments go through in the same order that provideOkHttpClient declares them, with the
    // interceptor list last. A null client becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.NetworkProviders.provideOkHttpClient(dispatcher, info, discovery, queryParams, list));
  }
}
