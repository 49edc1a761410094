/*
 * Supplies the default CoroutineDispatcher from CoroutineModule. The factory holds no state, so
 * create() hands out one shared instance kept in InstanceHolder.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Calls CoroutineModule on every request; whether the same dispatcher comes back each time
    // depends on that method.
    return provideDefaultDispatcher();
  }

  public static DefaultDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideDefaultDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.defaultDispatcher());
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialised, which the JVM does lazily and thread-safely
     * on the first getInstance call.
     */
    private static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();

    private InstanceHolder() {}

    public static DefaultDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
