/*
 * Supplies the network CoroutineDispatcher from CoroutineModule. With no fields, one shared
 * factory instance from InstanceHolder serves every create() call.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NetworkDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Delegates on each request; dispatcher identity across calls is decided by CoroutineModule.
    return provideNetworkDispatcher();
  }

  public static NetworkDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideNetworkDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.networkDispatcher());
  }

  public static final class InstanceHolder {
    private static final NetworkDispatcherFactory INSTANCE = new NetworkDispatcherFactory();

    /**
     * Private so the only instance is the one held in INSTANCE.
     */
    private InstanceHolder() {}

    public static NetworkDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
