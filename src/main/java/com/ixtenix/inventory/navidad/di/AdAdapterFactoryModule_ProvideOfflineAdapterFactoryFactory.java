/*
 * Supplies an AdAdapterFactory by passing an AppServices and an AdAdapterFilterFactory to
 * AdAdapterFactoryModule.provideOfflineAdapterFactory and rejecting a null result. The factory
 * stores two providers at construction and resolves both on each get(); the values then flow
 * through the static provide method, which is also callable directly and applies the same null
 * check.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.external.ExternalAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.offline.OfflineAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapterFactory;
import com.ixtenix.inventory.navidad.core.events.types.AdFactoryLoadFailed;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;
import dagger.multibindings.IntoSet;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;
import javax.inject.Named;
import javax.inject.Singleton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of {@link AdAdapterFactoryModule#provideOfflineAdapterFactory}.
 */
@SuppressWarnings("unused")
public final class AdAdapterFactoryModule_ProvideOfflineAdapterFactoryFactory implements Factory<AdAdapterFactory> {
  /**
   * Looked up anew on each get(); nothing is cached here, so whether the same AppServices comes
   * back is up to the provider's scope.
   */
  private final Provider<AppServices> appServicesProvider;

  private final Provider<AdAdapterFilterFactory> adAdapterFilterFactoryProvider;

  public AdAdapterFactoryModule_ProvideOfflineAdapterFactoryFactory(
      Provider<AppServices> appServicesProvider,
      Provider<AdAdapterFilterFactory> adAdapterFilterFactoryProvider) {
    this.appServicesProvider = appServicesProvider;
    this.adAdapterFilterFactoryProvider = adAdapterFilterFactoryProvider;
  }

  @Override
  public AdAdapterFactory get() {
    // AppServices is resolved first and the filter factory second, because arguments are evaluated
    // left to right; an exception from either provider ends the call before the module method
    // runs.
    return provideOfflineAdapterFactory(appServicesProvider.get(), adAdapterFilterFactoryProvider.get());
  }

  public static AdAdapterFactoryModule_ProvideOfflineAdapterFactoryFactory create(
      Provider<AppServices> appServicesProvider,
      Provider<AdAdapterFilterFactory> adAdapterFilterFactoryProvider) {
    return new AdAdapterFactoryModule_ProvideOfflineAdapterFactoryFactory(appServicesProvider, adAdapterFilterFactoryProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the Provider indirection.
   */
  public static AdAdapterFactory provideOfflineAdapterFactory(
      AppServices appServices,
      AdAdapterFilterFactory adAdapterFilterFactory) {
    // A null from the module method is turned into a NullPointerException carrying this message;
    // any other value is returned unchanged.
    return Preconditions.checkNotNull(AdAdapterFactoryModule.provideOfflineAdapterFactory(appServices, adAdapterFilterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
