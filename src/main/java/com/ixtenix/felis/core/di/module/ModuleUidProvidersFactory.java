/*
 * Assembles an array of UidProvider from eight collaborators by passing them to the static
 * EnvironmentModule.provideUidProviders. Construction only stores the eight providers; nothing is
 * resolved until get(), which pulls one value from each and hands all eight over in one call.
 * Three of the inputs share the type CoroutineDispatcher and are told apart only by position, so
 * the order of fields, constructor parameters and call arguments has to stay aligned. The static
 * method performs the same step for callers that already hold the values.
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

public final class ModuleUidProvidersFactory implements Factory<UidProvider[]> {
  /**
   * Provider of the ApplicationState passed first to the module.
   */
  private final Provider<ApplicationState> applicationStateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<InstalledAppsProvider> installedAppsProvider;

  private final Provider<ActivityResultAwaiter> activityResultAwaiterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * First of three CoroutineDispatcher providers; because they share a type, only their position
   * decides which dispatcher parameter each one feeds.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Second dispatcher provider; swapping it with another would still compile but would route the
   * wrong dispatcher into the module.
   */
  private final Provider<CoroutineDispatcher> secondDispatcherProvider;

  /**
   * Third dispatcher provider, matched by position to the last module parameter.
   */
  private final Provider<CoroutineDispatcher> thirdDispatcherProvider;

  public ModuleUidProvidersFactory(Provider<ApplicationState> applicationStateProvider,
      Provider<Context> contextProvider, Provider<InstalledAppsProvider> installedAppsProvider,
      Provider<ActivityResultAwaiter> activityResultAwaiterProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> secondDispatcherProvider,
      Provider<CoroutineDispatcher> thirdDispatcherProvider) {
    // The constructor only stores the providers and calls none of them, so building the factory
    // creates no dependencies.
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
    // Java evaluates arguments left to right, so the eight providers are resolved in field order
    // on every call, and each get() resolves all of them again even if only the array is needed.
    return provideUidProviders(applicationStateProvider.get(), contextProvider.get(), installedAppsProvider.get(), activityResultAwaiterProvider.get(), analyticsProvider.get(), dispatcherProvider.get(), secondDispatcherProvider.get(), thirdDispatcherProvider.get());
  }

  public static ModuleUidProvidersFactory create(Provider<ApplicationState> applicationStateProvider,
      Provider<Context> contextProvider, Provider<InstalledAppsProvider> installedAppsProvider,
      Provider<ActivityResultAwaiter> activityResultAwaiterProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> secondDispatcherProvider,
      Provider<CoroutineDispatcher> thirdDispatcherProvider) {
    // Arguments are forwarded in the same order as the constructor parameters, which the shared
    // dispatcher type makes easy to mix up unnoticed.
    return new ModuleUidProvidersFactory(applicationStateProvider, contextProvider, installedAppsProvider, activityResultAwaiterProvider, analyticsProvider, dispatcherProvider, secondDispatcherProvider, thirdDispatcherProvider);
  }

  public static UidProvider[] provideUidProviders(ApplicationState applicationState,
      Context context, InstalledAppsProvider installedAppsProvider,
      ActivityResultAwaiter activityResultAwaiter, Analytics analytics,
      CoroutineDispatcher dispatcher, CoroutineDispatcher secondDispatcher,
      CoroutineDispatcher thirdDispatcher) {
    // The null check covers only the array reference; its length and whether its elements are null
    // are left to the module.
    return Preconditions.checkNotNullFromProvides(EnvironmentModule.provideUidProviders(applicationState, context, installedAppsProvider, activityResultAwaiter, analytics, dispatcher, secondDispatcher, thirdDispatcher));
  }
}
