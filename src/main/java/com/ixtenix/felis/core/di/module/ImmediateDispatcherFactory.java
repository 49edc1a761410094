/*
 * Supplies the immediate CoroutineDispatcher from CoroutineModule. Having no fields, the factory
 * is shared: create() always returns the single instance in InstanceHolder.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ImmediateDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Delegates on each call, so every request asks CoroutineModule again.
    return provideImmediateDispatcher();
  }

  public static ImmediateDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideImmediateDispatcher() {
    // A null dispatcher from CoroutineModule raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.immediateDispatcher());
  }

  public static final class InstanceHolder {
    /**
     * Initialised once, lazily and thread-safely, when InstanceHolder is first used.
     */
    private static final ImmediateDispatcherFactory INSTANCE = new ImmediateDispatcherFactory();

    private InstanceHolder() {}

    public static ImmediateDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
