/*
 * Builds InstalledAppsFinder instances for Dagger from a Context, an ApplicationState and a
 * coroutine dispatcher. create stores the three providers, and get() resolves each of them at once
 * and passes the values through newInstance. Every call therefore returns a fresh finder.
 */
package com.ixtenix.felis.core.environment;

import android.content.Context;

import com.ixtenix.felis.core.applicationstate.ApplicationState;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class EnvironmentFactory implements Factory<InstalledAppsFinder> {
  private final Provider<Context> contextProvider;

  private final Provider<ApplicationState> applicationStateProvider;

  /**
   * More than one CoroutineDispatcher binding shares this type, so which dispatcher the finder
   * gets depends entirely on the provider handed to the constructor or create. The factory cannot
   * tell them apart.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public EnvironmentFactory(Provider<Context> contextProvider,
      Provider<ApplicationState> applicationStateProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.applicationStateProvider = applicationStateProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public InstalledAppsFinder get() {
    return newInstance(contextProvider.get(), applicationStateProvider.get(), ioDispatcherProvider.get());
  }

  public static EnvironmentFactory create(Provider<Context> contextProvider,
      Provider<ApplicationState> applicationStateProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new EnvironmentFactory(contextProvider, applicationStateProvider, ioDispatcherProvider);
  }

  public static InstalledAppsFinder newInstance(Context context, ApplicationState applicationState,
      CoroutineDispatcher dispatcher) {
    return new InstalledAppsFinder(context, applicationState, dispatcher);
  }
}
