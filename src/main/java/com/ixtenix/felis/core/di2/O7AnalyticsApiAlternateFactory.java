/*
 * Supplies O7AnalyticsApi from a Retrofit by calling the static provideAnalyticsApi on
 * AnalyticsModule2 itself. O7AnalyticsApiFactory reaches a method of the same name through
 * AnalyticsProviders.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class O7AnalyticsApiAlternateFactory implements Factory<O7AnalyticsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public O7AnalyticsApiAlternateFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public O7AnalyticsApi get() {
    // Retrofit is fetched on each call, so the API object is built again every time.
    return provideO7AnalyticsApi(retrofitProvider.get());
  }

  public static O7AnalyticsApi provideO7AnalyticsApi(Retrofit retrofit) {
    // A null API from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule2.provideAnalyticsApi(retrofit));
  }

  public static O7AnalyticsApiAlternateFactory create(Provider<Retrofit> retrofitProvider) {
    return new O7AnalyticsApiAlternateFactory(retrofitProvider);
  }
}
