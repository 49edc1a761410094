/*
 * Turns an EnvironmentInfoInternal, fetched from its provider on each get(), into the
 * EnvironmentInfo type by passing it to EnvironmentModule.providers.provideEnvironmentInfo. The
 * static method performs the same conversion for callers that already hold the internal object.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.EnvironmentModule;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnvironmentInfoFactory implements Factory<EnvironmentInfo> {
  /**
   * Supplies the internal object the public EnvironmentInfo is derived from.
   */
  private final Provider<EnvironmentInfoInternal> internalProvider;

  public EnvironmentInfoFactory(Provider<EnvironmentInfoInternal> internalProvider) {
    this.internalProvider = internalProvider;
  }

  @Override
  public EnvironmentInfo get() {
    return provideEnvironmentInfo(internalProvider.get());
  }

  public static EnvironmentInfoFactory create(Provider<EnvironmentInfoInternal> internalProvider) {
    return new EnvironmentInfoFactory(internalProvider);
  }

  public static EnvironmentInfo provideEnvironmentInfo(EnvironmentInfoInternal internal) {
    // The null check makes a missing EnvironmentInfo fail at provision time with
    // NullPointerException, not later at the point of use.
    return Preconditions.checkNotNullFromProvides(EnvironmentModule.providers.provideEnvironmentInfo(internal));
  }
}
