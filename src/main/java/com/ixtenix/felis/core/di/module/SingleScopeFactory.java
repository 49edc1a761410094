/*
 * Builds a CoroutineScope via the static CoroutineModule.singleScope, using the dispatcher taken
 * from its provider at each get(). Nothing is cached here, so whether scopes are shared depends on
 * singleScope and on how this factory is scoped.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SingleScopeFactory implements Factory<CoroutineScope> {
  /**
   * Provider of the dispatcher handed to singleScope.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public SingleScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideSingleScope(dispatcherProvider.get());
  }

  public static SingleScopeFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SingleScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope provideSingleScope(CoroutineDispatcher dispatcher) {
    // A null scope from singleScope causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.singleScope(dispatcher));
  }
}
