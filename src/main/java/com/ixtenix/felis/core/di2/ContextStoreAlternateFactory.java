/*
 * Supplies AnalyticsStorage from a Context by calling the static provideAnalyticsStorage on
 * AnalyticsModule2 itself. ContextStoreFactory goes through the AnalyticsProviders holder instead.
 */
package com.ixtenix.felis.core.di2;

import android.content.Context;

import com.ixtenix.felis.core.parsing.factories.AnalyticsStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextStoreAlternateFactory implements Factory<AnalyticsStorage> {
  private final Provider<Context> contextProvider;

  public ContextStoreAlternateFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsStorage get() {
    // A Context is fetched on every call, and whatever the module returns for it is handed back,
    // with no caching here.
    return provideContextStore(contextProvider.get());
  }

  public static AnalyticsStorage provideContextStore(Context context) {
    return AnalyticsModule2.provideAnalyticsStorage(context);
  }

  public static ContextStoreAlternateFactory create(Provider<Context> contextProvider) {
    return new ContextStoreAlternateFactory(contextProvider);
  }
}
