/*
 * Builds PurchaseNotifier objects for Dagger. Each get() fetches a coroutine scope and makes a new
 * notifier with it.
 */
package app.billing;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ScopeBindingFactory implements Factory<PurchaseNotifier> {
  private final Provider<CoroutineScope> scopeProvider;

  public ScopeBindingFactory(Provider<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PurchaseNotifier get() {
    return newInstance(scopeProvider.get());
  }

  public static ScopeBindingFactory create(Provider<CoroutineScope> scopeProvider) {
    return new ScopeBindingFactory(scopeProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold a scope.
   */
  public static PurchaseNotifier newInstance(CoroutineScope scope) {
    return new PurchaseNotifier(scope);
  }
}
