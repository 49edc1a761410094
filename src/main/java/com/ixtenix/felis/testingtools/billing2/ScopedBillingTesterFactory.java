/*
 * Builds a BillingRepository from a coroutine scope and a Billing instance. get asks the scope
 * provider first and the Billing provider second, then constructs the repository through
 * newInstance. Nothing is cached, so each call gives a new repository, and any sharing of scope or
 * Billing comes from the providers.
 */
package com.ixtenix.felis.testingtools.billing2;

import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ScopedBillingTesterFactory implements Factory<BillingRepository> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<Billing> billingProvider;

  public ScopedBillingTesterFactory(Provider<CoroutineScope> scopeProvider,
      Provider<Billing> billingProvider) {
    this.scopeProvider = scopeProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public BillingRepository get() {
    return newInstance(scopeProvider.get(), billingProvider.get());
  }

  public static ScopedBillingTesterFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<Billing> billingProvider) {
    return new ScopedBillingTesterFactory(scopeProvider, billingProvider);
  }

  /**
   * Argument order matters: scope first, then Billing, matching the BillingRepository constructor.
   */
  public static BillingRepository newInstance(CoroutineScope scope, Billing billing) {
    return new BillingRepository(scope, billing);
  }
}
