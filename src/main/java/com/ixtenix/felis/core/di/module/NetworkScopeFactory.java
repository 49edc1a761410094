/*
 * Builds a CoroutineScope through CoroutineModule.networkScope from the dispatcher its provider
 * returns when get() runs. No result is cached, so each get() call repeats the lookup and the
 * construction.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class NetworkScopeFactory implements Factory<CoroutineScope> {
  /**
   * Supplies the dispatcher the network scope is built around.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public NetworkScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideNetworkScope(dispatcherProvider.get());
  }

  public static NetworkScopeFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
    return new NetworkScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope provideNetworkScope(CoroutineDispatcher dispatcher) {
    // Throws NullPointerException if networkScope returns null.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.networkScope(dispatcher));
  }
}
