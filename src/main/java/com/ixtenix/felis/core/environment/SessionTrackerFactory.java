/*
 * Supplies PreferencesMigration objects, which take no dependencies. create returns one shared
 * factory from SingletonHolder, while get() and newInstance build a new migration on every call.
 */
package com.ixtenix.felis.core.environment;

import dagger.internal.Factory;

public final class SessionTrackerFactory implements Factory<PreferencesMigration> {
  @Override
  public PreferencesMigration get() {
    return newInstance();
  }

  public static SessionTrackerFactory create() {
    return SingletonHolder.getInstance();
  }

  public static PreferencesMigration newInstance() {
    return new PreferencesMigration();
  }

  public static final class SingletonHolder {
    private static final SessionTrackerFactory INSTANCE = new SessionTrackerFactory();

    private SingletonHolder() {}

    public static SessionTrackerFactory getInstance() {
      return INSTANCE;
    }
  }
}
