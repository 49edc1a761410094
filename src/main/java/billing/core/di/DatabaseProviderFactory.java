/*
 * Turns a BillingDatabase into its PurchaseDao through
 * DatabaseModule.DatabaseProviders.providePurchaseDao, taking the database from its provider on
 * each get() and rejecting a null DAO with a NullPointerException.
 */
package billing.core.di;

import app.di.members.PurchaseDao;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseProviderFactory implements Factory<PurchaseDao> {
  private final Provider<BillingDatabase> databaseProvider;

  public DatabaseProviderFactory(Provider<BillingDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  /**
   * Neither this factory nor the billing component memoizes the result, so every get() asks the
   * database for its DAO again.
   */
  @Override
  public PurchaseDao get() {
    return providePurchaseDao(databaseProvider.get());
  }

  public static PurchaseDao providePurchaseDao(BillingDatabase database) {
    return Preconditions.checkNotNull(DatabaseModule.DatabaseProviders.providePurchaseDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DatabaseProviderFactory create(Provider<BillingDatabase> databaseProvider) {
    return new DatabaseProviderFactory(databaseProvider);
  }
}
