/*
 * Supplies O7AnalyticsApi by handing a Retrofit to
 * AnalyticsModule2.AnalyticsProviders.provideAnalyticsApi. It is one of two factories for this
 * type, and the other calls the module directly.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class O7AnalyticsApiFactory implements Factory<O7AnalyticsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public O7AnalyticsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public O7AnalyticsApi get() {
    // Each call takes a Retrofit from the provider and asks the module for a new API object.
    return provideO7AnalyticsApi(retrofitProvider.get());
  }

  public static O7AnalyticsApi provideO7AnalyticsApi(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule2.AnalyticsProviders.provideAnalyticsApi(retrofit));
  }

  public static O7AnalyticsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new O7AnalyticsApiFactory(retrofitProvider);
  }
}
