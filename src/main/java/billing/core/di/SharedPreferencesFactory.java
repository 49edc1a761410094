/*
 * Produces the billing SharedPreferences from a context and a PaidUserMigrator. Both are read from
 * their providers on every get() and passed to
 * BillingCoreModule.PreferencesProviders.provideSharedPreferences, and a null result throws
 * NullPointerException.
 */
package billing.core.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.PaidUserMigrator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the PaidUserMigrator argument; the billing component passes
   * StateHolderFactory.create() as this provider.
   */
  private final Provider<PaidUserMigrator> settingsProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider,
      Provider<PaidUserMigrator> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(contextProvider.get(), settingsProvider.get());
  }

  public static SharedPreferences providePreferences(Context context,
      PaidUserMigrator settings) {
    return Preconditions.checkNotNull(BillingCoreModule.PreferencesProviders.provideSharedPreferences(context, settings), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferencesFactory create(Provider<Context> contextProvider,
      Provider<PaidUserMigrator> settingsProvider) {
    return new SharedPreferencesFactory(contextProvider, settingsProvider);
  }
}
