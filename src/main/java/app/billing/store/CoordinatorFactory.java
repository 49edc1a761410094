/*
 * Dagger factory that builds a new PurchaseRepository2 on each get(). It takes a
 * BillingConnection, a PurchaseStore, a CoroutineScope and a lazily resolved PurchaseDao.
 */
package app.billing.store;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import app.billing.BillingConnection;
import app.billing.PayloadStore;
import app.di.members.PurchaseDao;

public final class CoordinatorFactory implements Factory<PurchaseRepository2> {
  private final Provider<BillingConnection> arg0Provider;

  private final Provider<PurchaseDao> arg1Provider;

  private final Provider<PayloadStore> arg2Provider;

  private final Provider<CoroutineScope> arg3Provider;

  public CoordinatorFactory(Provider<BillingConnection> arg0Provider,
      Provider<PurchaseDao> arg1Provider, Provider<PayloadStore> arg2Provider,
      Provider<CoroutineScope> arg3Provider) {
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
  }

  public static PurchaseRepository2 newInstance(BillingConnection arg0,
      Lazy<PurchaseDao> arg1, PayloadStore arg2, CoroutineScope arg3) {
    return new PurchaseRepository2(arg0, arg1, arg2, arg3);
  }

  public static CoordinatorFactory create(Provider<BillingConnection> arg0Provider,
      Provider<PurchaseDao> arg1Provider, Provider<PayloadStore> arg2Provider,
      Provider<CoroutineScope> arg3Provider) {
    return new CoordinatorFactory(arg0Provider, arg1Provider, arg2Provider, arg3Provider);
  }

  @Override
  public PurchaseRepository2 get() {
    // The connection, store and scope are resolved now. The PurchaseDao is only wrapped:
    // DoubleCheck.lazy fetches it the first time the repository calls get() on it, then caches it
    // in that Lazy instance. Each repository gets its own Lazy.
    return newInstance(arg0Provider.get(), DoubleCheck.lazy(arg1Provider), arg2Provider.get(), arg3Provider.get());
  }
}
