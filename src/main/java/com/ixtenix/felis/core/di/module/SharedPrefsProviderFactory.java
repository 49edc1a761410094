/*
 * Supplies SharedPreferences by passing the context, EnvironmentInfo and the set of PrefsMigration
 * to DatabaseModule.provideSharedPreferences. The preferences are opened and migrated inside that
 * method. All three dependencies are fetched on each get(), so the migration set is resolved again
 * every time the preferences are requested through this factory.
 */
package com.ixtenix.felis.core.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import com.ixtenix.felis.core.di2.DatabaseModule;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.util2.PrefsMigration;
import java.util.Set;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The felis preferences, migrated when the app's version code changed.
 */
public final class SharedPrefsProviderFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;
  private final Provider<EnvironmentInfo> environmentInfoProvider;
  private final Provider<Set<PrefsMigration>> migrationsProvider;

  public SharedPrefsProviderFactory(Provider<Context> contextProvider, Provider<EnvironmentInfo> environmentInfoProvider, Provider<Set<PrefsMigration>> migrationsProvider) {
    this.contextProvider = contextProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.migrationsProvider = migrationsProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get(), environmentInfoProvider.get(), migrationsProvider.get());
  }

  public static SharedPrefsProviderFactory create(Provider<Context> contextProvider, Provider<EnvironmentInfo> environmentInfoProvider, Provider<Set<PrefsMigration>> migrationsProvider) {
    return new SharedPrefsProviderFactory(contextProvider, environmentInfoProvider, migrationsProvider);
  }

  /**
   * Static route used by get(); a caller that already holds the context, the info and the
   * migrations can call it without providers.
   */
  public static SharedPreferences provideSharedPreferences(Context context, EnvironmentInfo environmentInfo, Set<PrefsMigration> migrations) {
    return DatabaseModule.provideSharedPreferences(context, environmentInfo, migrations);
  }
}
