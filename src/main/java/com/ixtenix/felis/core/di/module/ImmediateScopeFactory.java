/*
 * Builds a CoroutineScope through CoroutineModule.immediateScope, using the dispatcher its
 * provider returns at the moment get() is called. Nothing is cached, so each get() repeats both
 * the provider lookup and the immediateScope call.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ImmediateScopeFactory implements Factory<CoroutineScope> {
  /**
   * Provider of the dispatcher the scope is built around.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ImmediateScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideImmediateScope(dispatcherProvider.get());
  }

  public static ImmediateScopeFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ImmediateScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope provideImmediateScope(CoroutineDispatcher dispatcher) {
    // Throws NullPointerException if immediateScope returns null, so the scope handed out is never
    // null.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.immediateScope(dispatcher));
  }
}
