/*
 * Supplies O7AnalyticsTracker instances through the dagger Factory contract. The constructor
 * stores one Provider per tracker dependency. get() asks each provider for its value and hands the
 * values to newInstance, which calls the tracker's constructor. create() wraps the same providers
 * in a new factory, and newInstance can be called directly when the dependencies are already at
 * hand. The factory holds no state beyond the providers, so whether two trackers share a
 * repository, session or scope depends only on what the providers return.
 */
package com.ixtenix.felis.core.eventtracking.sending.sender;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker;
import com.ixtenix.felis.core.applicationstate.ApplicationState;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the default analytics tracker.
 */
public final class O7AnalyticsTrackerFactory implements Factory<O7AnalyticsTracker> {
  private final Provider<ApplicationState> applicationStateProvider;
  private final Provider<AnalyticsRepository> repositoryProvider;
  private final Provider<Config> configProvider;
  private final Provider<EnvironmentInfo> environmentInfoProvider;
  private final Provider<ConnectivityObserver> connectivityObserverProvider;
  private final Provider<Session> sessionProvider;
  private final Provider<CoroutineScope> singleScopeProvider;

  public O7AnalyticsTrackerFactory(Provider<ApplicationState> applicationStateProvider, Provider<AnalyticsRepository> repositoryProvider, Provider<Config> configProvider, Provider<EnvironmentInfo> environmentInfoProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<Session> sessionProvider, Provider<CoroutineScope> singleScopeProvider) {
    this.applicationStateProvider = applicationStateProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.sessionProvider = sessionProvider;
    this.singleScopeProvider = singleScopeProvider;
  }

  @Override
  public O7AnalyticsTracker get() {
    // Every call reads all seven providers again and builds a new tracker. The arguments must stay
    // in the same order as newInstance's parameters, because several are passed straight through
    // without any other check.
    return newInstance(applicationStateProvider.get(), repositoryProvider.get(), configProvider.get(), environmentInfoProvider.get(), connectivityObserverProvider.get(), sessionProvider.get(), singleScopeProvider.get());
  }

  /**
   * No provider is read here; they are only asked for values when get() runs.
   */
  public static O7AnalyticsTrackerFactory create(Provider<ApplicationState> applicationStateProvider, Provider<AnalyticsRepository> repositoryProvider, Provider<Config> configProvider, Provider<EnvironmentInfo> environmentInfoProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<Session> sessionProvider, Provider<CoroutineScope> singleScopeProvider) {
    return new O7AnalyticsTrackerFactory(applicationStateProvider, repositoryProvider, configProvider, environmentInfoProvider, connectivityObserverProvider, sessionProvider, singleScopeProvider);
  }

  public static O7AnalyticsTracker newInstance(ApplicationState applicationState, AnalyticsRepository repository, Config config, EnvironmentInfo environmentInfo, ConnectivityObserver connectivityObserver, Session session, CoroutineScope singleScope) {
    return new O7AnalyticsTracker(applicationState, repository, config, environmentInfo, connectivityObserver, session, singleScope);
  }
}
