/*
 * Supplies AdEventUtil by calling the module's static provider on every get() and rejecting a null
 * result.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonComponentsModule_ProvideAdEventUtilFactory implements Factory<AdEventUtil> {
  @Override
  public AdEventUtil get() {
    return provideAdEventUtil();
  }

  public static CommonComponentsModule_ProvideAdEventUtilFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null result makes checkNotNull throw with the shown message. Nothing is cached here, so any
   * single-instance behaviour comes from the enclosing scope or from getInstance() itself.
   */
  public static AdEventUtil provideAdEventUtil() {
    return Preconditions.checkNotNull(CommonComponentsModule.provideAdEventUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class initializes only on the first create() call, giving one lazily built factory
   * without locking.
   */
  private static final class InstanceHolder {
    private static final CommonComponentsModule_ProvideAdEventUtilFactory INSTANCE = new CommonComponentsModule_ProvideAdEventUtilFactory();
  }
}
