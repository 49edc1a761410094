/*
 * Turns the app's Config into a RemoteConfigService. On each get() it passes the Config fetched
 * from its provider to NavidadModule.Companion.provideConfigService, throwing a
 * NullPointerException if that method returns null.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.inventory.api.o7.RemoteConfigService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavidadModule_Companion_ProvideConfigServiceFactory implements Factory<RemoteConfigService> {
  private final Provider<Config> configProvider;

  public NavidadModule_Companion_ProvideConfigServiceFactory(Provider<Config> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public RemoteConfigService get() {
    return provideConfigService(configProvider.get());
  }

  public static NavidadModule_Companion_ProvideConfigServiceFactory create(
      Provider<Config> configProvider) {
    return new NavidadModule_Companion_ProvideConfigServiceFactory(configProvider);
  }

  /**
   * Can be called directly with a Config when no provider is at hand; it applies the same null
   * check as get().
   */
  public static RemoteConfigService provideConfigService(Config config) {
    return Preconditions.checkNotNullFromProvides(NavidadModule.Companion.provideConfigService(config));
  }
}
