/*
 * Builds BillingConnectionImpl objects for Dagger. Each get() fetches a coroutine scope from its
 * provider and makes a new connection.
 */
package app.billing;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ScopeHolderFactory implements Factory<BillingConnectionImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  public ScopeHolderFactory(Provider<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public BillingConnectionImpl get() {
    return newInstance(scopeProvider.get());
  }

  public static ScopeHolderFactory create(Provider<CoroutineScope> scopeProvider) {
    return new ScopeHolderFactory(scopeProvider);
  }

  /**
   * Calls the constructor directly with a scope the caller already has, without going through
   * providers.
   */
  public static BillingConnectionImpl newInstance(CoroutineScope scope) {
    return new BillingConnectionImpl(scope);
  }
}
