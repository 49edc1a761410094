/*
 * Supplies a new ApplicationState2 on every get() call and shares one dependency-free factory
 * through a holder class.
 */
package com.ixtenix.felis.core.session2;

import dagger.internal.Factory;

public final class EventTrackerFactory implements Factory<ApplicationState2> {
  @Override
  public ApplicationState2 get() {
    return newEventTracker();
  }

  public static EventTrackerFactory getInstance() {
    return SingletonHolder.getInstance();
  }

  public static ApplicationState2 newEventTracker() {
    return new ApplicationState2();
  }

  /**
   * Loading this class on the first getInstance call creates the single instance; class
   * initialisation in the JVM makes that happen only once across threads.
   */
  public static final class SingletonHolder {
    private static final EventTrackerFactory instance = new EventTrackerFactory();

    private SingletonHolder() {
    }

    public static EventTrackerFactory getInstance() {
      return instance;
    }
  }
}
