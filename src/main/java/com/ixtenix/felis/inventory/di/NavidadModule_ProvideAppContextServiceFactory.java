/*
 * Supplies an AppContextService from the static NavidadModule.provideAppContextService, feeding it
 * a ConnectivityObserver, EnvironmentInfo, InstalledAppsProvider and Context. Each get() fetches
 * one value from each stored provider, left to right, and rejects a null result with a
 * NullPointerException. create wraps the four providers, while provideAppContextService accepts
 * ready instances for callers that already hold them.
 */
package com.ixtenix.felis.inventory.di;

import android.content.Context;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.api.o7.AppContextService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavidadModule_ProvideAppContextServiceFactory implements Factory<AppContextService> {
  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  private final Provider<EnvironmentInfo> environmentInfoProvider;

  private final Provider<InstalledAppsProvider> installedAppsProvider;

  /**
   * Supplies the Android Context that is handed to the module method as its last argument.
   */
  private final Provider<Context> contextProvider;

  public NavidadModule_ProvideAppContextServiceFactory(
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<InstalledAppsProvider> installedAppsProvider, Provider<Context> contextProvider) {
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.installedAppsProvider = installedAppsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppContextService get() {
    // No caching happens here: a second get() asks all four providers again and calls the module
    // method again, so repeated calls may yield distinct services unless the providers or the
    // caller cache them.
    return provideAppContextService(connectivityObserverProvider.get(), environmentInfoProvider.get(), installedAppsProvider.get(), contextProvider.get());
  }

  public static NavidadModule_ProvideAppContextServiceFactory create(
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<InstalledAppsProvider> installedAppsProvider, Provider<Context> contextProvider) {
    // Stores the providers only; none is asked for a value yet.
    return new NavidadModule_ProvideAppContextServiceFactory(connectivityObserverProvider, environmentInfoProvider, installedAppsProvider, contextProvider);
  }

  public static AppContextService provideAppContextService(
      ConnectivityObserver connectivityObserver, EnvironmentInfo environmentInfo,
      InstalledAppsProvider installedAppsProvider, Context context) {
    return Preconditions.checkNotNullFromProvides(NavidadModule.provideAppContextService(connectivityObserver, environmentInfo, installedAppsProvider, context));
  }
}
