/*
 * Builds InstalledAppsCollector objects for Dagger by pairing an InstalledAppsProvider with a
 * CoroutineDispatcher. Each get() resolves both from their providers and returns a new collector,
 * while newInstance builds one from objects the caller already holds.
 */
package com.ixtenix.felis.core.remoteconfig;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class InstalledAppsFactory implements Factory<InstalledAppsCollector> {
   private final Provider<InstalledAppsProvider> installedAppsProvider;

   private final Provider<CoroutineDispatcher> dispatcherProvider;

   public InstalledAppsFactory(Provider<InstalledAppsProvider> installedAppsProvider,
                               Provider<CoroutineDispatcher> dispatcherProvider) {
      this.installedAppsProvider = installedAppsProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   @Override
   public InstalledAppsCollector get() {
      // Neither dependency is wrapped in a Lazy, so both are obtained before the collector is
      // constructed, the apps source first and then the dispatcher.
      return newInstance(installedAppsProvider.get(),
          dispatcherProvider.get());
   }

   public static InstalledAppsFactory create(
       Provider<InstalledAppsProvider> installedAppsProvider,
       Provider<CoroutineDispatcher> dispatcherProvider) {
      return new InstalledAppsFactory(installedAppsProvider, dispatcherProvider);
   }

   public static InstalledAppsCollector newInstance(
       InstalledAppsProvider installedAppsProvider,
       CoroutineDispatcher dispatcher) {
      return new InstalledAppsCollector(installedAppsProvider, dispatcher);
   }
}
