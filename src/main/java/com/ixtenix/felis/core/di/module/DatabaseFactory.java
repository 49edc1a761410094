/*
 * Builds FelisDatabase by passing the context, the O7AnalyticsUpgrade and two separate migration
 * sets to DatabaseModule.provideFelisDatabase. Each get() resolves all four providers before the
 * module call. Whether one database instance is reused depends on the scoping applied where this
 * factory is wired.
 */
package com.ixtenix.felis.core.di.module;

import android.content.Context;
import androidx.room.migration.Migration;
import com.ixtenix.felis.core.database.FelisDatabase;
import com.ixtenix.felis.core.di2.DatabaseModule;
import com.ixtenix.felis.core.parsing.factories.O7AnalyticsUpgrade;
import java.util.Set;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the felis Room database with its migrations.
 */
public final class DatabaseFactory implements Factory<FelisDatabase> {
  private final Provider<Context> contextProvider;
  private final Provider<O7AnalyticsUpgrade> o7AnalyticsUpgradeProvider;
  /**
   * Has the same type as the legacy set below, so only its place in the constructor tells the two
   * apart; swapping them would still compile.
   */
  private final Provider<Set<Migration>> felisDbMigrationsProvider;
  /**
   * Second Set<Migration>; it must stay in the fourth position that provideFelisDatabase expects.
   */
  private final Provider<Set<Migration>> legacyDbMigrationsProvider;

  public DatabaseFactory(Provider<Context> contextProvider, Provider<O7AnalyticsUpgrade> o7AnalyticsUpgradeProvider, Provider<Set<Migration>> felisDbMigrationsProvider, Provider<Set<Migration>> legacyDbMigrationsProvider) {
    this.contextProvider = contextProvider;
    this.o7AnalyticsUpgradeProvider = o7AnalyticsUpgradeProvider;
    this.felisDbMigrationsProvider = felisDbMigrationsProvider;
    this.legacyDbMigrationsProvider = legacyDbMigrationsProvider;
  }

  @Override
  public FelisDatabase get() {
    // Argument order matches provideFelisDatabase: context, upgrade, felis migrations, then legacy
    // migrations.
    return provideFelisDatabase(contextProvider.get(), o7AnalyticsUpgradeProvider.get(), felisDbMigrationsProvider.get(), legacyDbMigrationsProvider.get());
  }

  public static DatabaseFactory create(Provider<Context> contextProvider, Provider<O7AnalyticsUpgrade> o7AnalyticsUpgradeProvider, Provider<Set<Migration>> felisDbMigrationsProvider, Provider<Set<Migration>> legacyDbMigrationsProvider) {
    return new DatabaseFactory(contextProvider, o7AnalyticsUpgradeProvider, felisDbMigrationsProvider, legacyDbMigrationsProvider);
  }

  public static FelisDatabase provideFelisDatabase(Context context, O7AnalyticsUpgrade o7AnalyticsUpgrade, Set<Migration> felisDbMigrations, Set<Migration> legacyDbMigrations) {
    return DatabaseModule.provideFelisDatabase(context, o7AnalyticsUpgrade, felisDbMigrations, legacyDbMigrations);
  }
}
