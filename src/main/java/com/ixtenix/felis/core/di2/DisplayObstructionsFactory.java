/*
 * Supplies DisplayObstructions by calling the instance method provideDisplayObstructions on a held
 * LegacyModule, with the LegacyDependencies taken from a provider. It follows the same
 * module-plus-dependencies pattern as the other legacy factories.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.legacy.DisplayObstructions;
import com.ixtenix.felis.legacy.LegacyDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DisplayObstructionsFactory implements Factory<DisplayObstructions> {
  private final LegacyModule module;

  private final Provider<LegacyDependencies> dependenciesProvider;

  public DisplayObstructionsFactory(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    this.module = module;
    this.dependenciesProvider = dependenciesProvider;
  }

  public static DisplayObstructionsFactory create(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    return new DisplayObstructionsFactory(module, dependenciesProvider);
  }

  public static DisplayObstructions provideDisplayObstructions(LegacyModule instance,
      LegacyDependencies dependencies) {
    // If the module returns null, checkNotNullFromProvides throws rather than passing it on.
    return Preconditions.checkNotNullFromProvides(instance.provideDisplayObstructions(dependencies
        ));
  }

  @Override
  public DisplayObstructions get() {
    // Each call fetches the dependencies again but reuses the same module object.
    return provideDisplayObstructions(module, dependenciesProvider.get());
  }
}
