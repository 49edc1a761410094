/*
 * Dagger factory for the set of reflectively loaded adapter factories. get() pulls both
 * dependencies from their providers and delegates to the module's static method, turning a null
 * result into an error. Nothing here caches, so each get() builds a new set.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdAdapterFactoryModule_ProvideModuleAdAdapterFactoriesFactory implements Factory<Set<AdAdapterFactory>> {
  // Resolved on every get() call, not when this factory is constructed.
  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdAdapterFilterFactory> adAdapterFilterFactoryProvider;

  public AdAdapterFactoryModule_ProvideModuleAdAdapterFactoriesFactory(
      Provider<AppServices> appServicesProvider,
      Provider<AdAdapterFilterFactory> adAdapterFilterFactoryProvider) {
    this.appServicesProvider = appServicesProvider;
    this.adAdapterFilterFactoryProvider = adAdapterFilterFactoryProvider;
  }

  @Override
  public Set<AdAdapterFactory> get() {
    // Whether the two dependencies are shared between calls depends on the providers passed in.
    return provideModuleAdAdapterFactories(appServicesProvider.get(), adAdapterFilterFactoryProvider.get());
  }

  // Static entry point that only wraps the two providers; no dependency is resolved until get()
  // runs.
  public static AdAdapterFactoryModule_ProvideModuleAdAdapterFactoriesFactory create(
      Provider<AppServices> appServicesProvider,
      Provider<AdAdapterFilterFactory> adAdapterFilterFactoryProvider) {
    return new AdAdapterFactoryModule_ProvideModuleAdAdapterFactoriesFactory(appServicesProvider, adAdapterFilterFactoryProvider);
  }

  public static Set<AdAdapterFactory> provideModuleAdAdapterFactories(AppServices appServices,
      AdAdapterFilterFactory adAdapterFilterFactory) {
    // Throws a NullPointerException with this message when the module returns null; the module
    // method builds an empty set instead of returning null.
    return Preconditions.checkNotNull(AdAdapterFactoryModule.provideModuleAdAdapterFactories(appServices, adAdapterFilterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
