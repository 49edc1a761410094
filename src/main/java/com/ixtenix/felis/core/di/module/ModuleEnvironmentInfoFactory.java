/*
 * Converts an EnvironmentInfoInternal from its provider into EnvironmentInfo by calling the static
 * EnvironmentModule.provideEnvironmentInfo. It differs from EnvironmentInfoFactory only in calling
 * the module directly instead of through EnvironmentModule.providers.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.EnvironmentModule;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModuleEnvironmentInfoFactory implements Factory<EnvironmentInfo> {
  /**
   * Supplies the internal object that each EnvironmentInfo is built from.
   */
  private final Provider<EnvironmentInfoInternal> internalProvider;

  public ModuleEnvironmentInfoFactory(Provider<EnvironmentInfoInternal> internalProvider) {
    this.internalProvider = internalProvider;
  }

  @Override
  public EnvironmentInfo get() {
    // Fetches the internal object again on every call; nothing is cached here.
    return provideEnvironmentInfo(internalProvider.get());
  }

  public static ModuleEnvironmentInfoFactory create(
      Provider<EnvironmentInfoInternal> internalProvider) {
    return new ModuleEnvironmentInfoFactory(internalProvider);
  }

  public static EnvironmentInfo provideEnvironmentInfo(EnvironmentInfoInternal internal) {
    // A null from the module becomes a NullPointerException here rather than a null
    // EnvironmentInfo.
    return Preconditions.checkNotNullFromProvides(EnvironmentModule.provideEnvironmentInfo(internal));
  }
}
