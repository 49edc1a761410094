/*
 * Supplies Moshi from the network module. It needs no inputs, so a single shared factory object
 * serves every caller.
 */
package com.ixtenix.felis.core.di2;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public static Moshi provideMoshi() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.NetworkProviders.provideMoshi());
  }

  public static MoshiFactory create() {
    // Returns the one holder instance instead of making a new factory, since the factory keeps no
    // state.
    return InstanceHolder.getInstance();
  }

  public static final class InstanceHolder {
    /**
     * The JVM creates this once, safely across threads, when InstanceHolder is first loaded.
     */
    private static final MoshiFactory INSTANCE = new MoshiFactory();

    private InstanceHolder() {}

    public static MoshiFactory getInstance() {
      return INSTANCE;
    }
  }
}
