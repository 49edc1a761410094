/*
 * Builds DeviceInfoImpl objects for Dagger, each given a lazily resolved Context.
 */
package com.ixtenix.felis.core.environment;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextAccessorFactory implements Factory<DeviceInfoImpl> {
  private final Provider<Context> contextProvider;

  public ContextAccessorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfoImpl get() {
    // The Context provider is not called here. DoubleCheck.lazy calls it on its first get() and
    // caches the result, so each new DeviceInfoImpl looks up its Context at most once.
    return newInstance(DoubleCheck.lazy(contextProvider));
  }

  public static ContextAccessorFactory create(Provider<Context> contextProvider) {
    return new ContextAccessorFactory(contextProvider);
  }

  public static DeviceInfoImpl newInstance(Lazy<Context> context) {
    return new DeviceInfoImpl(context);
  }
}
