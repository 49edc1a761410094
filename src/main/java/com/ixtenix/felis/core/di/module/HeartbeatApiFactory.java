/*
 * Supplies a HeartbeatApi built from a Retrofit instance, which is obtained from its provider on
 * every get() and passed to HeartbeatModule.Companion.provideHeartbeatApi.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.HeartbeatModule;
import com.ixtenix.felis.core.heartbeat.HeartbeatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HeartbeatApiFactory implements Factory<HeartbeatApi> {
  /**
   * Retrofit source; the factory never caches the Retrofit it receives.
   */
  private final Provider<Retrofit> retrofitProvider;

  public HeartbeatApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HeartbeatApi get() {
    return provideHeartbeatApi(retrofitProvider.get());
  }

  public static HeartbeatApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new HeartbeatApiFactory(retrofitProvider);
  }

  public static HeartbeatApi provideHeartbeatApi(Retrofit retrofit) {
    // Rejects a null HeartbeatApi with NullPointerException before it reaches an injection site.
    return Preconditions.checkNotNullFromProvides(HeartbeatModule.Companion.provideHeartbeatApi(retrofit));
  }
}
