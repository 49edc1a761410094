/*
 * Supplies PushNotifications by calling providePushNotifications on a held LegacyModule with
 * LegacyDependencies from a provider. It follows the same pattern as the other legacy factories
 * that need a module instance.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.legacy.LegacyDependencies;
import com.ixtenix.felis.legacy.PushNotifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationsFactory implements Factory<PushNotifications> {
  private final LegacyModule module;

  private final Provider<LegacyDependencies> dependenciesProvider;

  public PushNotificationsFactory(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    this.module = module;
    this.dependenciesProvider = dependenciesProvider;
  }

  public static PushNotificationsFactory create(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    return new PushNotificationsFactory(module, dependenciesProvider);
  }

  public static PushNotifications providePushNotifications(LegacyModule instance,
      LegacyDependencies dependencies) {
    // A null PushNotifications from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePushNotifications(dependencies
        ));
  }

  @Override
  public PushNotifications get() {
    // The dependencies are resolved on every call, while the module object stays the same.
    return providePushNotifications(module, dependenciesProvider.get());
  }
}
