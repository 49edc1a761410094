/*
 * Supplies RemoteConfigApi by handing the Retrofit instance from its provider to
 * RemoteConfigModule.provideRemoteConfigApi. The service uses the settings of whatever Retrofit
 * the provider returns at get() time. The static method serves callers that already hold a
 * Retrofit.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.RemoteConfigModule;
import com.ixtenix.felis.core.remoteconfig.RemoteConfigApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The remote config Retrofit service; unscoped, so each get() creates it again.
 */
public final class RemoteConfigApiFactory implements Factory<RemoteConfigApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RemoteConfigApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteConfigApi get() {
    return provideRemoteConfigApi(retrofitProvider.get());
  }

  public static RemoteConfigApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RemoteConfigApiFactory(retrofitProvider);
  }

  public static RemoteConfigApi provideRemoteConfigApi(Retrofit retrofit) {
    return RemoteConfigModule.provideRemoteConfigApi(retrofit);
  }
}
