/*
 * Supplies the storage CoroutineDispatcher from CoroutineModule. The factory has no state, so
 * create() always hands back the single instance held by InstanceHolder.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.CoroutineModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class StorageDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Delegates on every request; CoroutineModule decides whether the same dispatcher comes back.
    return provideStorageDispatcher();
  }

  public static StorageDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideStorageDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.storageDispatcher());
  }

  public static final class InstanceHolder {
    /**
     * Initialised once, on first use of getInstance, by the JVM's lazy class initialisation.
     */
    private static final StorageDispatcherFactory INSTANCE = new StorageDispatcherFactory();

    private InstanceHolder() {}

    public static StorageDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
