/*
 * Supplies a new SessionMigrator on every get(), with no dependencies, and hands out one shared
 * factory through the nested holder.
 */
package com.ixtenix.felis.core.session2;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<SessionMigrator> {
  @Override
  public SessionMigrator get() {
    return newSession();
  }

  public static SessionFactory getInstance() {
    return SingletonHolder.getInstance();
  }

  public static SessionMigrator newSession() {
    return new SessionMigrator();
  }

  public static final class SingletonHolder {
    /**
     * Created when SingletonHolder is first initialised, so getInstance returns this same object
     * on every call.
     */
    private static final SessionFactory instance = new SessionFactory();

    private SingletonHolder() {
    }

    public static SessionFactory getInstance() {
      return instance;
    }
  }
}
