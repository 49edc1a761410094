/*
 * Supplies the single CoroutineDispatcher from CoroutineModule. Because the factory is stateless,
 * create() returns the one instance stored in InstanceHolder.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SingleDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Calls CoroutineModule on each request rather than keeping the dispatcher.
    return provideSingleDispatcher();
  }

  public static SingleDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideSingleDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.singleDispatcher());
  }

  public static final class InstanceHolder {
    /**
     * Created lazily and thread-safely when InstanceHolder is first initialised.
     */
    private static final SingleDispatcherFactory INSTANCE = new SingleDispatcherFactory();

    private InstanceHolder() {}

    public static SingleDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
