/*
 * Builds a CoroutineScope from a dispatcher supplied by its provider, through
 * CoroutineModule.defaultScope. Each get() call reads the dispatcher provider and calls
 * defaultScope again, so whether scopes are shared depends on defaultScope and on how this factory
 * is scoped by its user.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DefaultScopeFactory implements Factory<CoroutineScope> {
  /**
   * Source of the dispatcher the scope runs on, read afresh on each get().
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public DefaultScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideDefaultScope(dispatcherProvider.get());
  }

  public static DefaultScopeFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DefaultScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope provideDefaultScope(CoroutineDispatcher dispatcher) {
    // Throws NullPointerException if defaultScope returns null.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.defaultScope(dispatcher));
  }
}
