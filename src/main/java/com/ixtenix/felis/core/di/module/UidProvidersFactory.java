/*
 * Assembles an array of UidProvider from eight collaborators by calling provideUidProviders on
 * EnvironmentModule.providers. Only the providers are stored at construction; each get() resolves
 * all eight in order and passes the values on in one call. Three inputs share the
 * CoroutineDispatcher type and are distinguished only by position, so fields, parameters and
 * arguments must stay in the same order. It matches ModuleUidProvidersFactory except that the
 * module is reached through its providers object.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.EnvironmentModule;
import android.content.Context;

import com.ixtenix.felis.core.activity.result.ActivityResultAwaiter;
import com.ixtenix.felis.core.activity.result.UidProvider;
import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.applicationstate.ApplicationState;
import com.ixtenix.felis.core.info.InstalledAppsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UidProvidersFactory implements Factory<UidProvider[]> {
  /**
   * Provider of the ApplicationState, passed first to the module.
   */
  private final Provider<ApplicationState> applicationStateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<InstalledAppsProvider> installedAppsProvider;

  private final Provider<ActivityResultAwaiter> activityResultAwaiterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * First of three dispatcher providers; their common type means only position ties each one to a
   * module parameter.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Second dispatcher provider; putting it in another position would compile but feed the wrong
   * dispatcher to the module.
   */
  private final Provider<CoroutineDispatcher> secondDispatcherProvider;

  /**
   * Third dispatcher provider, bound by position to the last module parameter.
   */
  private final Provider<CoroutineDispatcher> thirdDispatcherProvider;

  public UidProvidersFactory(Provider<ApplicationState> applicationStateProvider,
      Provider<Context> contextProvider, Provider<InstalledAppsProvider> installedAppsProvider,
      Provider<ActivityResultAwaiter> activityResultAwaiterProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> secondDispatcherProvider,
      Provider<CoroutineDispatcher> thirdDispatcherProvider) {
    // Stores the providers without calling them, so no dependency is created until get() runs.
    this.applicationStateProvider = applicationStateProvider;
    this.contextProvider = contextProvider;
    this.installedAppsProvider = installedAppsProvider;
    this.activityResultAwaiterProvider = activityResultAwaiterProvider;
    this.analyticsProvider = analyticsProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.secondDispatcherProvider = secondDispatcherProvider;
    this.thirdDispatcherProvider = thirdDispatcherProvider;
  }

  @Override
  public UidProvider[] get() {
    // Arguments are evaluated left to right, so every call resolves the providers in field order
    // and fetches all eight anew.
    return provideUidProviders(applicationStateProvider.get(), contextProvider.get(), installedAppsProvider.get(), activityResultAwaiterProvider.get(), analyticsProvider.get(), dispatcherProvider.get(), secondDispatcherProvider.get(), thirdDispatcherProvider.get());
  }

  public static UidProvidersFactory create(Provider<ApplicationState> applicationStateProvider,
      Provider<Context> contextProvider, Provider<InstalledAppsProvider> installedAppsProvider,
      Provider<ActivityResultAwaiter> activityResultAwaiterProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> secondDispatcherProvider,
      Provider<CoroutineDispatcher> thirdDispatcherProvider) {
    // Forwards the arguments in constructor order; a swap among the three dispatchers would not be
    // caught by the type checker.
    return new UidProvidersFactory(applicationStateProvider, contextProvider, installedAppsProvider, activityResultAwaiterProvider, analyticsProvider, dispatcherProvider, secondDispatcherProvider, thirdDispatcherProvider);
  }

  public static UidProvider[] provideUidProviders(ApplicationState applicationState,
      Context context, InstalledAppsProvider installedAppsProvider,
      ActivityResultAwaiter activityResultAwaiter, Analytics analytics,
      CoroutineDispatcher dispatcher, CoroutineDispatcher secondDispatcher,
      CoroutineDispatcher thirdDispatcher) {
    // Only the array reference is checked for null; its elements and its length are whatever the
    // module returns.
    return Preconditions.checkNotNullFromProvides(EnvironmentModule.providers.provideUidProviders(applicationState, context, installedAppsProvider, activityResultAwaiter, analytics, dispatcher, secondDispatcher, thirdDispatcher));
  }
}
