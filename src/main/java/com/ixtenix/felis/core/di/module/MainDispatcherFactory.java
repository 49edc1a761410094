/*
 * Supplies the main CoroutineDispatcher from CoroutineModule. The factory is stateless, so
 * create() returns one shared instance held in InstanceHolder.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Asks CoroutineModule on every request; whether the same dispatcher is returned is decided
    // there.
    return provideMainDispatcher();
  }

  public static MainDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideMainDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.mainDispatcher());
  }

  public static final class InstanceHolder {
    /**
     * Created on the first getInstance call, through the JVM's lazy, thread-safe class
     * initialisation.
     */
    private static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();

    private InstanceHolder() {}

    public static MainDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
