/*
 * Builds a SessionImpl from SharedPreferences, a SessionTimeTracker, a coroutine scope, a
 * JsonParser and Analytics. The preferences arrive as a Lazy, so their lookup waits until the
 * session first reads them. The other four are resolved on every get() before the SessionImpl is
 * built. The constructor and create only store providers, so building the factory triggers no
 * lookups.
 */
package com.ixtenix.felis.core.session2;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SessionStoreFactory implements Factory<SessionImpl> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SessionTimeTracker> persistenceProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<JsonParser> jsonParserProvider;

  private final Provider<Analytics> analyticsProvider;

  public SessionStoreFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<SessionTimeTracker> persistenceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<JsonParser> jsonParserProvider, Provider<Analytics> analyticsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.persistenceProvider = persistenceProvider;
    this.scopeProvider = scopeProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * The SessionTimeTracker arrives as the parameter named persistence and is passed to SessionImpl
   * second, matching the constructor's argument order.
   */
  public static SessionImpl newSessionStore(Lazy<SharedPreferences> preferences,
      SessionTimeTracker persistence, CoroutineScope scope, JsonParser jsonParser,
      Analytics analytics) {
    return new SessionImpl(preferences, persistence, scope, jsonParser, analytics);
  }

  public static SessionStoreFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<SessionTimeTracker> persistenceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<JsonParser> jsonParserProvider, Provider<Analytics> analyticsProvider) {
    return new SessionStoreFactory(preferencesProvider, persistenceProvider, scopeProvider, jsonParserProvider, analyticsProvider);
  }

  @Override
  public SessionImpl get() {
    // DoubleCheck.lazy caches the first preferences value for this one SessionImpl only. A second
    // get() wraps the provider again and yields a separate Lazy and a new SessionImpl.
    return newSessionStore(DoubleCheck.lazy(preferencesProvider), persistenceProvider.get(), scopeProvider.get(), jsonParserProvider.get(), analyticsProvider.get());
  }
}
