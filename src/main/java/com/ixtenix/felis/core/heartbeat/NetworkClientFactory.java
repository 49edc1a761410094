/*
 * Builds HeartbeatManager instances for Dagger from a heartbeat API, config, environment info,
 * common query parameters, a connectivity observer and a coroutine scope. get() resolves the
 * config, environment info, query parameters and connectivity observer immediately. It defers the
 * API and the scope through DoubleCheck.lazy, so creating a manager does not create either of
 * those until first use.
 */
package com.ixtenix.felis.core.heartbeat;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class NetworkClientFactory implements Factory<HeartbeatManager> {
  /**
   * Holds the HeartbeatApi provider. get() wraps it in a Lazy and passes it as the first argument
   * of newInstance.
   */
  private final Provider<HeartbeatApi> settingsProvider;

  private final Provider<Config> configProvider;

  private final Provider<EnvironmentInfo> environmentInfoProvider;

  private final Provider<CommonQueryParamsProvider> queryParamsProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public NetworkClientFactory(Provider<HeartbeatApi> settingsProvider,
      Provider<Config> configProvider, Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<CommonQueryParamsProvider> queryParamsProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.settingsProvider = settingsProvider;
    this.configProvider = configProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.queryParamsProvider = queryParamsProvider;
    this.connectivityProvider = connectivityProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public HeartbeatManager get() {
    // Each call builds new Lazy wrappers, so two managers from two get() calls may each trigger
    // their own HeartbeatApi and scope lookups. Within one manager, each Lazy resolves its value
    // once and then reuses it.
    return newInstance(DoubleCheck.lazy(settingsProvider), configProvider.get(), environmentInfoProvider.get(), queryParamsProvider.get(), connectivityProvider.get(), DoubleCheck.lazy(scopeProvider));
  }

  public static NetworkClientFactory create(Provider<HeartbeatApi> settingsProvider,
      Provider<Config> configProvider, Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<CommonQueryParamsProvider> queryParamsProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new NetworkClientFactory(settingsProvider, configProvider, environmentInfoProvider, queryParamsProvider, connectivityProvider, scopeProvider);
  }

  /**
   * Static entry point that bypasses the stored providers. The caller supplies resolved values
   * plus the two Lazy wrappers, in the same order as the HeartbeatManager constructor.
   */
  public static HeartbeatManager newInstance(Lazy<HeartbeatApi> settingsProvider, Config config,
      EnvironmentInfo environmentInfo, CommonQueryParamsProvider queryParams,
      ConnectivityObserver connectivity, Lazy<CoroutineScope> scope) {
    return new HeartbeatManager(settingsProvider, config, environmentInfo, queryParams, connectivity, scope);
  }
}
