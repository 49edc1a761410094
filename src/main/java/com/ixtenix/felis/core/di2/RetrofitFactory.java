/*
 * Builds Retrofit from an OkHttpClient and a Moshi through the network module. By type, it
 * consumes what OkHttpClientFactory and MoshiFactory supply and produces what both O7AnalyticsApi
 * factories take in.
 */
package com.ixtenix.felis.core.di2;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public RetrofitFactory(Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before Moshi, and both are fetched anew on every call.
    return provideRetrofit(clientProvider.get(), moshiProvider.get());
  }

  public static RetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    return new RetrofitFactory(clientProvider, moshiProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient client, Moshi moshi) {
    // If the module returns null, checkNotNullFromProvides throws instead of returning it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.NetworkProviders.provideRetrofit(client, moshi));
  }
}
