/*
 * Dagger factory that builds a new ProductStoreImpl on each get(). It passes a BillingConnection,
 * a PurchaseRepository and a CoroutineDispatcher straight to the constructor.
 */
package app.billing.store;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import app.billing.BillingConnection;

public final class RepositoryFactory implements Factory<ProductStoreImpl> {
  private final Provider<BillingConnection> arg0Provider;

  private final Provider<PurchaseRepository> arg1Provider;

  private final Provider<CoroutineDispatcher> arg2Provider;

  public RepositoryFactory(Provider<BillingConnection> arg0Provider,
      Provider<PurchaseRepository> arg1Provider, Provider<CoroutineDispatcher> arg2Provider) {
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
  }

  public static ProductStoreImpl newInstance(BillingConnection arg0, PurchaseRepository arg1,
      CoroutineDispatcher arg2) {
    return new ProductStoreImpl(arg0, arg1, arg2);
  }

  public static RepositoryFactory create(Provider<BillingConnection> arg0Provider,
      Provider<PurchaseRepository> arg1Provider, Provider<CoroutineDispatcher> arg2Provider) {
    return new RepositoryFactory(arg0Provider, arg1Provider, arg2Provider);
  }

  @Override
  public ProductStoreImpl get() {
    // All three providers are resolved eagerly, in constructor argument order. Whether the
    // connection or repository is shared depends on the providers passed to create().
    return newInstance(arg0Provider.get(), arg1Provider.get(), arg2Provider.get());
  }
}
