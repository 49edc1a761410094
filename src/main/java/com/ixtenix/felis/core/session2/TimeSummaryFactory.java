/*
 * Builds a TimeSummaryImpl from lazily resolved SharedPreferences and an ApplicationState2, the
 * type that EventTrackerFactory produces. Each get() calls the ApplicationState2 provider right
 * away but defers the preferences lookup until TimeSummaryImpl first reads the Lazy.
 */
package com.ixtenix.felis.core.session2;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.session.TimeSummaryImpl;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeSummaryFactory implements Factory<TimeSummaryImpl> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<ApplicationState2> summaryStoreProvider;

  public TimeSummaryFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<ApplicationState2> summaryStoreProvider) {
    this.preferencesProvider = preferencesProvider;
    this.summaryStoreProvider = summaryStoreProvider;
  }

  public static TimeSummaryImpl newTimeSummary(Lazy<SharedPreferences> preferences,
      ApplicationState2 summaryStore) {
    return new TimeSummaryImpl(preferences, summaryStore);
  }

  public static TimeSummaryFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<ApplicationState2> summaryStoreProvider) {
    return new TimeSummaryFactory(preferencesProvider, summaryStoreProvider);
  }

  @Override
  public TimeSummaryImpl get() {
    // Whether this ApplicationState2 is shared with other objects depends on the provider passed
    // in. EventTrackerFactory itself returns a new one on each call.
    return newTimeSummary(DoubleCheck.lazy(preferencesProvider), summaryStoreProvider.get());
  }
}
