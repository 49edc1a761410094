/*
 * Supplies AnalyticsImpl by fetching an EventMapper and a CoroutineScope from their providers and
 * calling the constructor. Each get() builds a separate instance, with its own tracker list,
 * waiting events and flow. Code that needs one shared instance relies on the scoping applied where
 * this factory is used.
 */
package com.ixtenix.felis.core.eventtracking;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AnalyticsImpl from the event mapper and the background scope.
 */
public final class AnalyticsImplFactory implements Factory<AnalyticsImpl> {
  private final Provider<EventMapper> eventMapperProvider;
  private final Provider<CoroutineScope> scopeProvider;

  public AnalyticsImplFactory(Provider<EventMapper> eventMapperProvider, Provider<CoroutineScope> scopeProvider) {
    this.eventMapperProvider = eventMapperProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AnalyticsImpl get() {
    return newInstance(eventMapperProvider.get(), scopeProvider.get());
  }

  public static AnalyticsImplFactory create(Provider<EventMapper> eventMapperProvider, Provider<CoroutineScope> scopeProvider) {
    return new AnalyticsImplFactory(eventMapperProvider, scopeProvider);
  }

  public static AnalyticsImpl newInstance(EventMapper eventMapper, CoroutineScope scope) {
    return new AnalyticsImpl(eventMapper, scope);
  }
}
