/*
 * Builds a CoroutineScope via CoroutineModule.mainScope from whatever dispatcher its provider
 * yields. Each get() fetches that dispatcher and builds the scope anew, so sharing depends on
 * mainScope and on the provider.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class MainScopeFactory implements Factory<CoroutineScope> {
  /**
   * Dispatcher source, consulted on every get() call.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public MainScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideMainScope(dispatcherProvider.get());
  }

  public static MainScopeFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
    return new MainScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope provideMainScope(CoroutineDispatcher dispatcher) {
    // Turns a null from mainScope into a NullPointerException before any caller can receive it.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.mainScope(dispatcher));
  }
}
