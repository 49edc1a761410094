/*
 * Builds a CommonQueryParamsImpl from six dependencies: a Context, a Config, an EnvironmentInfo,
 * an AgeGate, an AccountManager and a SignatureProvider. The constructor and create only store the
 * providers. Each get() resolves all six providers in order and passes them to newApiClient, which
 * builds a new instance every time. No dependency is wrapped in a Lazy, so all of them must be
 * obtainable when get() runs.
 */
package com.ixtenix.felis.core.query;

import android.content.Context;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.signature.SignatureProvider;
import com.ixtenix.felis.legacy.AccountManager;
import com.ixtenix.felis.legacy.AgeGate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiClientFactory implements Factory<CommonQueryParamsImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Config> configProvider;

  private final Provider<EnvironmentInfo> environmentInfoProvider;

  private final Provider<AgeGate> ageGateProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * Its type is SignatureProvider, the interface that SignatureProviderImpl from
   * PersistenceFactory is named after, but which binding fills it is decided outside this class.
   */
  private final Provider<SignatureProvider> signatureProviderProvider;

  public ApiClientFactory(Provider<Context> contextProvider,
      Provider<Config> configProvider, Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<AgeGate> ageGateProvider, Provider<AccountManager> accountManagerProvider,
      Provider<SignatureProvider> signatureProviderProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.ageGateProvider = ageGateProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.signatureProviderProvider = signatureProviderProvider;
  }

  /**
   * Callers that already hold the six objects can bypass the providers here; the constructor
   * receives them in exactly this order.
   */
  public static CommonQueryParamsImpl newApiClient(Context context, Config config,
      EnvironmentInfo environmentInfo, AgeGate ageGate, AccountManager accountManager,
      SignatureProvider signatureProvider) {
    return new CommonQueryParamsImpl(context, config, environmentInfo, ageGate, accountManager, signatureProvider);
  }

  public static ApiClientFactory create(Provider<Context> contextProvider,
      Provider<Config> configProvider, Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<AgeGate> ageGateProvider, Provider<AccountManager> accountManagerProvider,
      Provider<SignatureProvider> signatureProviderProvider) {
    return new ApiClientFactory(contextProvider, configProvider, environmentInfoProvider, ageGateProvider, accountManagerProvider, signatureProviderProvider);
  }

  @Override
  public CommonQueryParamsImpl get() {
    // The providers are called left to right on every get(), so one that throws stops the rest
    // from running, and no CommonQueryParamsImpl is created.
    return newApiClient(contextProvider.get(), configProvider.get(), environmentInfoProvider.get(), ageGateProvider.get(), accountManagerProvider.get(), signatureProviderProvider.get());
  }
}
