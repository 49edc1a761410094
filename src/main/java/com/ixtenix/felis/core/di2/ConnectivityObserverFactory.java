/*
 * Builds a ConnectivityObserver by taking a Context, an ApplicationState and a CoroutineScope from
 * their providers and passing them to NetworkModule.NetworkProviders. Callers that already hold
 * all three values can use the static provideConnectivityObserver and skip the providers; create
 * is the plain way to wire a new factory.
 */
package com.ixtenix.felis.core.di2;

import android.content.Context;

import com.ixtenix.felis.core.applicationstate.ApplicationState;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ConnectivityObserverFactory implements Factory<ConnectivityObserver> {
  private final Provider<Context> contextProvider;

  private final Provider<ApplicationState> stateProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public ConnectivityObserverFactory(Provider<Context> contextProvider,
      Provider<ApplicationState> stateProvider, Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.stateProvider = stateProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ConnectivityObserver get() {
    return provideConnectivityObserver(contextProvider.get(), stateProvider.get(), scopeProvider.get(
        ));
  }

  public static ConnectivityObserver provideConnectivityObserver(Context context,
      ApplicationState state, CoroutineScope scope) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // never reaches the code that injected it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.NetworkProviders.provideConnectivityObserver(context, state, scope));
  }

  public static ConnectivityObserverFactory create(Provider<Context> contextProvider,
      Provider<ApplicationState> stateProvider, Provider<CoroutineScope> scopeProvider) {
    return new ConnectivityObserverFactory(contextProvider, stateProvider, scopeProvider);
  }
}
