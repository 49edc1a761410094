/*
 * Supplies O7AnalyticsEventsDao by asking the analytics module to get it from a FelisDatabase. The
 * DAO therefore belongs to whichever database object the provider returns.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.database.FelisDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class O7AnalyticsEventsDaoFactory implements Factory<O7AnalyticsEventsDao> {
  private final Provider<FelisDatabase> databaseProvider;

  public O7AnalyticsEventsDaoFactory(Provider<FelisDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public O7AnalyticsEventsDao get() {
    // databaseProvider is queried on every call, so whether the database is shared depends
    // entirely on the provider passed in.
    return provideO7AnalyticsEventsDao(databaseProvider.get());
  }

  public static O7AnalyticsEventsDao provideO7AnalyticsEventsDao(FelisDatabase database) {
    // A null DAO from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule2.AnalyticsProviders.provideEventsDao(database));
  }

  public static O7AnalyticsEventsDaoFactory create(Provider<FelisDatabase> databaseProvider) {
    return new O7AnalyticsEventsDaoFactory(databaseProvider);
  }
}
