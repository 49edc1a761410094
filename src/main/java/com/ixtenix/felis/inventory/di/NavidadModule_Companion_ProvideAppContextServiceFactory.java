/*
 * Supplies an AppContextService built from a ConnectivityObserver, EnvironmentInfo,
 * InstalledAppsProvider and Android Context. get() asks the four stored providers for one value
 * each, in that order, and hands them to NavidadModule.Companion.provideAppContextService. The
 * result is null-checked before it is returned. create takes the providers, while
 * provideAppContextService takes ready instances.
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

public final class NavidadModule_Companion_ProvideAppContextServiceFactory implements Factory<AppContextService> {
  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  private final Provider<EnvironmentInfo> environmentInfoProvider;

  /**
   * A Provider wrapping an InstalledAppsProvider; calling get() on it yields the
   * InstalledAppsProvider that is passed on to the module.
   */
  private final Provider<InstalledAppsProvider> installedAppsProvider;

  private final Provider<Context> contextProvider;

  public NavidadModule_Companion_ProvideAppContextServiceFactory(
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
    // Every call fetches again from each provider, so whether the four values are shared or new
    // depends on how those providers behave, not on this factory.
    return provideAppContextService(connectivityObserverProvider.get(), environmentInfoProvider.get(), installedAppsProvider.get(), contextProvider.get());
  }

  public static NavidadModule_Companion_ProvideAppContextServiceFactory create(
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<InstalledAppsProvider> installedAppsProvider, Provider<Context> contextProvider) {
    return new NavidadModule_Companion_ProvideAppContextServiceFactory(connectivityObserverProvider, environmentInfoProvider, installedAppsProvider, contextProvider);
  }

  public static AppContextService provideAppContextService(
      ConnectivityObserver connectivityObserver, EnvironmentInfo environmentInfo,
      InstalledAppsProvider installedAppsProvider, Context context) {
    // A null module result throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NavidadModule.Companion.provideAppContextService(connectivityObserver, environmentInfo, installedAppsProvider, context));
  }
}
