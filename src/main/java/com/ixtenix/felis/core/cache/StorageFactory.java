/*
 * Supplies a new LruKeyValueCache on every get() call, with no dependencies, and hands out one
 * shared factory through a holder class that loads on first use.
 */
package com.ixtenix.felis.core.cache;

import dagger.internal.Factory;

public final class StorageFactory implements Factory<LruKeyValueCache> {
  @Override
  public LruKeyValueCache get() {
    return newStorage();
  }

  public static StorageFactory getInstance() {
    return SingletonHolder.getInstance();
  }

  public static LruKeyValueCache newStorage() {
    return new LruKeyValueCache();
  }

  /**
   * The JVM initialises this holder only when getInstance first runs, which creates the single
   * factory instance once without explicit locking.
   */
  public static final class SingletonHolder {
    private static final StorageFactory instance = new StorageFactory();

    private SingletonHolder() {
    }

    public static StorageFactory getInstance() {
      return instance;
    }
  }
}
