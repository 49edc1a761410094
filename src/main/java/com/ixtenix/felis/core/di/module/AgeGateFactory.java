/*
 * Supplies an AgeGate by calling LegacyModule.provideAgeGate with LegacyDependencies fetched from
 * the injected provider at each get(). The public static provideAgeGate performs the same step for
 * callers that already hold both objects and need no factory instance.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.LegacyModule;
import com.ixtenix.felis.legacy.AgeGate;
import com.ixtenix.felis.legacy.LegacyDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgeGateFactory implements Factory<AgeGate> {
  private final LegacyModule module;

  private final Provider<LegacyDependencies> dependenciesProvider;

  public AgeGateFactory(LegacyModule module, Provider<LegacyDependencies> dependenciesProvider) {
    this.module = module;
    this.dependenciesProvider = dependenciesProvider;
  }

  @Override
  public AgeGate get() {
    // Resolves the dependencies lazily, only when an AgeGate is actually requested.
    return provideAgeGate(module, dependenciesProvider.get());
  }

  public static AgeGateFactory create(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    return new AgeGateFactory(module, dependenciesProvider);
  }

  public static AgeGate provideAgeGate(LegacyModule instance, LegacyDependencies dependencies) {
    // A null from the module becomes a NullPointerException here instead of a null AgeGate.
    return Preconditions.checkNotNullFromProvides(instance.provideAgeGate(dependencies));
  }
}
