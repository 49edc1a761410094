/*
 * Supplies AnalyticsStorage from a Context through AnalyticsModule2.AnalyticsProviders.
 * ContextStoreAlternateFactory provides the same type from the module's own static method.
 */
package com.ixtenix.felis.core.di2;

import android.content.Context;

import com.ixtenix.felis.core.parsing.factories.AnalyticsStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextStoreFactory implements Factory<AnalyticsStorage> {
  private final Provider<Context> contextProvider;

  public ContextStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsStorage get() {
    return provideContextStore(contextProvider.get());
  }

  public static AnalyticsStorage provideContextStore(Context context) {
    // The module's result goes back unchanged and is not wrapped in a Preconditions check.
    return AnalyticsModule2.AnalyticsProviders.provideAnalyticsStorage(context);
  }

  public static ContextStoreFactory create(Provider<Context> contextProvider) {
    return new ContextStoreFactory(contextProvider);
  }
}
