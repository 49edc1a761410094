/*
 * Creates the receipt VerificationApi from Retrofit through
 * ApiModule.ApiProviders.provideVerificationApi, reading Retrofit from its provider on each get();
 * a null result throws NullPointerException.
 */
package billing.core.di;

import receipt.api.VerificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitServiceFactory implements Factory<VerificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VerificationApi get() {
    return provideService(retrofitProvider.get());
  }

  /**
   * This static form lets a caller that already holds a Retrofit build the service without a
   * provider.
   */
  public static VerificationApi provideService(Retrofit retrofit) {
    return Preconditions.checkNotNull(ApiModule.ApiProviders.provideVerificationApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(retrofitProvider);
  }
}
