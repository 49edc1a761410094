/*
 * Supplies ActivityResultAwaiter objects, which take no dependencies. create returns one shared
 * factory from SingletonHolder, while get() and newInstance build a new awaiter on every call.
 */
package com.ixtenix.felis.core.activity.result;

import dagger.internal.Factory;

public final class UidRepositoryFactory implements Factory<ActivityResultAwaiter> {
  @Override
  public ActivityResultAwaiter get() {
    return newInstance();
  }

  public static UidRepositoryFactory create() {
    return SingletonHolder.getInstance();
  }

  public static ActivityResultAwaiter newInstance() {
    return new ActivityResultAwaiter();
  }

  public static final class SingletonHolder {
    private static final UidRepositoryFactory INSTANCE = new UidRepositoryFactory();

    private SingletonHolder() {}

    public static UidRepositoryFactory getInstance() {
      return INSTANCE;
    }
  }
}
