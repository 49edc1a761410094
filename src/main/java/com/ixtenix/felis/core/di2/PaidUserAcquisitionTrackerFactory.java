/*
 * Supplies a PaidUserAcquisitionTracker from a held LegacyModule and a LegacyDependencies
 * provider. The module method is an instance method, so the factory keeps the module object and
 * passes it, along with freshly fetched dependencies, to the static
 * providePaidUserAcquisitionTracker.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.legacy.LegacyDependencies;
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaidUserAcquisitionTrackerFactory implements Factory<PaidUserAcquisitionTracker> {
  private final LegacyModule module;

  private final Provider<LegacyDependencies> dependenciesProvider;

  public PaidUserAcquisitionTrackerFactory(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    this.module = module;
    this.dependenciesProvider = dependenciesProvider;
  }

  public static PaidUserAcquisitionTrackerFactory create(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    return new PaidUserAcquisitionTrackerFactory(module, dependenciesProvider);
  }

  public static PaidUserAcquisitionTracker providePaidUserAcquisitionTracker(LegacyModule instance,
      LegacyDependencies dependencies) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back null.
    return Preconditions.checkNotNullFromProvides(instance.providePaidUserAcquisitionTracker(dependencies));
  }

  @Override
  public PaidUserAcquisitionTracker get() {
    // Each call fetches the dependencies again and reuses the module object given at construction.
    return providePaidUserAcquisitionTracker(module, dependenciesProvider.get());
  }
}
