/*
 * Builds a CoroutineScope from a dispatcher provider by calling singleScope on
 * CoroutineModule.providers. It mirrors SingleScopeFactory but reaches the module through its
 * providers object instead of the static method.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ProvidersSingleScopeFactory implements Factory<CoroutineScope> {
  /**
   * Dispatcher source, read each time get() runs.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ProvidersSingleScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // Resolves the dispatcher only when a scope is requested.
    return provideSingleScope(dispatcherProvider.get());
  }

  public static ProvidersSingleScopeFactory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ProvidersSingleScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope provideSingleScope(CoroutineDispatcher dispatcher) {
    // Guards against a null scope from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.providers.singleScope(dispatcher));
  }
}
