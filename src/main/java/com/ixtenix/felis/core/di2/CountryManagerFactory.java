/*
 * Supplies a CountryManager from a LegacyModule object and a LegacyDependencies provider. The
 * module method here is an instance method, so the factory keeps the module and hands it to the
 * static provideCountryManager together with freshly fetched dependencies.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.legacy.CountryManager;
import com.ixtenix.felis.legacy.LegacyDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CountryManagerFactory implements Factory<CountryManager> {
  private final LegacyModule module;

  private final Provider<LegacyDependencies> dependenciesProvider;

  public CountryManagerFactory(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    this.module = module;
    this.dependenciesProvider = dependenciesProvider;
  }

  public static CountryManagerFactory create(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    return new CountryManagerFactory(module, dependenciesProvider);
  }

  public static CountryManager provideCountryManager(LegacyModule instance,
      LegacyDependencies dependencies) {
    // A null CountryManager from the module ends here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCountryManager(dependencies));
  }

  @Override
  public CountryManager get() {
    // The dependencies are fetched again on each call, while the module stays the one given at
    // construction.
    return provideCountryManager(module, dependenciesProvider.get());
  }
}
