/*
 * Supplies the billing database: get() reads the context from its provider each time and passes it
 * to DatabaseModule.DatabaseProviders.provideBillingDatabase, and a null result becomes a
 * NullPointerException.
 */
package billing.core.di;

import android.content.Context;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingDatabaseFactory implements Factory<BillingDatabase> {
  private final Provider<Context> contextProvider;

  public BillingDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Caches nothing itself; the billing component wraps this factory in DoubleCheck, so the
   * database is built once per component.
   */
  @Override
  public BillingDatabase get() {
    return provideBillingDatabase(contextProvider.get());
  }

  public static BillingDatabase provideBillingDatabase(Context context) {
    return Preconditions.checkNotNull(DatabaseModule.DatabaseProviders.provideBillingDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BillingDatabaseFactory create(Provider<Context> contextProvider) {
    return new BillingDatabaseFactory(contextProvider);
  }
}
