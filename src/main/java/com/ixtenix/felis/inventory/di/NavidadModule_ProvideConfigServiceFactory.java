/*
 * Supplies a RemoteConfigService by passing the Config from its provider to the static
 * NavidadModule.provideConfigService on each get() call.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.inventory.api.o7.RemoteConfigService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavidadModule_ProvideConfigServiceFactory implements Factory<RemoteConfigService> {
  private final Provider<Config> configProvider;

  public NavidadModule_ProvideConfigServiceFactory(Provider<Config> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public RemoteConfigService get() {
    return provideConfigService(configProvider.get());
  }

  public static NavidadModule_ProvideConfigServiceFactory create(Provider<Config> configProvider) {
    return new NavidadModule_ProvideConfigServiceFactory(configProvider);
  }

  public static RemoteConfigService provideConfigService(Config config) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // RemoteConfigService obtained here is never null.
    return Preconditions.checkNotNullFromProvides(NavidadModule.provideConfigService(config));
  }
}
