/*
 * Builds PostBodyBuilder objects for Dagger from nine providers, ranging from the Android Context
 * and Config to legacy services and a coroutine dispatcher. get() resolves all nine eagerly, in
 * parameter order, before the builder exists, so an exception from any provider prevents
 * construction. The factory keeps no state beyond the providers and returns a new PostBodyBuilder
 * on every get().
 */
package com.ixtenix.felis.core.remoteconfig;

import android.content.Context;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.legacy.AgeGate;
import com.ixtenix.felis.legacy.CountryManager;
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker;
import com.ixtenix.felis.legacy.PushNotifications;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ContextServicesFactory implements Factory<PostBodyBuilder> {
   private final Provider<Context> contextProvider;

   private final Provider<EnvironmentInfo> environmentInfoProvider;

   private final Provider<Config> configProvider;

   private final Provider<PushNotifications> pushNotificationsProvider;

   private final Provider<AgeGate> ageGateProvider;

   private final Provider<CountryManager> countryManagerProvider;

   /**
    * Despite its name, this field holds a Provider<InstalledAppsCollector>, the type
    * InstalledAppsFactory builds, not the InstalledAppsProvider type. newInstance reuses the same
    * name for the collector argument.
    */
   private final Provider<InstalledAppsCollector> installedAppsProvider;

   private final Provider<PaidUserAcquisitionTracker> paidUserAcquisitionTrackerProvider;

   private final Provider<CoroutineDispatcher> dispatcherProvider;

   /**
    * The providers are stored unresolved, so constructing the factory creates none of the nine
    * services.
    */
   public ContextServicesFactory(Provider<Context> contextProvider,
                                 Provider<EnvironmentInfo> environmentInfoProvider,
                                 Provider<Config> configProvider,
                                 Provider<PushNotifications> pushNotificationsProvider,
                                 Provider<AgeGate> ageGateProvider,
                                 Provider<CountryManager> countryManagerProvider,
                                 Provider<InstalledAppsCollector> installedAppsProvider,
                                 Provider<PaidUserAcquisitionTracker> paidUserAcquisitionTrackerProvider,
                                 Provider<CoroutineDispatcher> dispatcherProvider) {
      this.contextProvider = contextProvider;
      this.environmentInfoProvider = environmentInfoProvider;
      this.configProvider = configProvider;
      this.pushNotificationsProvider = pushNotificationsProvider;
      this.ageGateProvider = ageGateProvider;
      this.countryManagerProvider = countryManagerProvider;
      this.installedAppsProvider = installedAppsProvider;
      this.paidUserAcquisitionTrackerProvider = paidUserAcquisitionTrackerProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   @Override
   public PostBodyBuilder get() {
      // All nine parameter types are distinct. A misordered argument here or in newInstance
      // therefore fails to compile, rather than silently swapping two dependencies.
      return newInstance(contextProvider.get(),
          environmentInfoProvider.get(), configProvider.get(), pushNotificationsProvider.get(),
          ageGateProvider.get(), countryManagerProvider.get(),
          installedAppsProvider.get(), paidUserAcquisitionTrackerProvider.get(),
          dispatcherProvider.get());
   }

   /**
    * Static entry point that wraps the same nine providers in a factory. It performs no checks,
    * and get() dereferences every provider, so all nine must be non-null before get() is called.
    */
   public static ContextServicesFactory create(
       Provider<Context> contextProvider,
       Provider<EnvironmentInfo> environmentInfoProvider,
       Provider<Config> configProvider,
       Provider<PushNotifications> pushNotificationsProvider,
       Provider<AgeGate> ageGateProvider,
       Provider<CountryManager> countryManagerProvider,
       Provider<InstalledAppsCollector> installedAppsProvider,
       Provider<PaidUserAcquisitionTracker> paidUserAcquisitionTrackerProvider,
       Provider<CoroutineDispatcher> dispatcherProvider) {
      return new ContextServicesFactory(contextProvider, environmentInfoProvider, configProvider, pushNotificationsProvider, ageGateProvider, countryManagerProvider, installedAppsProvider, paidUserAcquisitionTrackerProvider, dispatcherProvider);
   }

   /**
    * Skips the providers entirely. Given ready objects, it performs the same construction get()
    * does, minus the provider calls.
    */
   public static PostBodyBuilder newInstance(Context context,
                                             EnvironmentInfo environmentInfo, Config config,
                                             PushNotifications pushNotifications, AgeGate ageGate,
                                             CountryManager countryManager,
                                             InstalledAppsCollector installedAppsProvider,
                                             PaidUserAcquisitionTracker paidUserTracker,
                                             CoroutineDispatcher dispatcher) {
      return new PostBodyBuilder(context, environmentInfo, config, pushNotifications, ageGate, countryManager, installedAppsProvider, paidUserTracker, dispatcher);
   }
}
