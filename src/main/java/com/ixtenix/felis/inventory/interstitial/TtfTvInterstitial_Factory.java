/*
 * Builds TtfTvInterstitial objects for Dagger. The class has a no-argument constructor, so get()
 * first creates it with newInstance. It then sets each inherited FullScreenInventoryBase field
 * through FullScreenInventoryBase_MembersInjector, one provider per field. create only wraps the
 * ten providers and calls none of them.
 */
package com.ixtenix.felis.inventory.interstitial;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.FullScreenInventoryBase_MembersInjector;
import com.ixtenix.inventory.api.O7Ads;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies a new TtfTvInterstitial with its inherited fields injected on each get().
 */
public final class TtfTvInterstitial_Factory implements Factory<TtfTvInterstitial> {
  /**
   * There is one provider per injected field of FullScreenInventoryBase. None is called until
   * get(), so building the factory creates no dependencies.
   */
  private final Provider<Activity> activityProvider;
  private final Provider<Config> configProvider;
  private final Provider<EnvironmentInfoInternal> environmentInfoProvider;
  private final Provider<CoroutineScope> defaultScopeProvider;
  /**
   * defaultScopeProvider and mainScopeProvider share the type CoroutineScope. Swapping them in the
   * constructor or in create still compiles but injects the wrong scope.
   */
  private final Provider<CoroutineScope> mainScopeProvider;
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;
  private final Provider<Lifecycle> lifecycleProvider;
  private final Provider<Session> sessionProvider;
  private final Provider<ConnectivityObserver> connectivityObserverProvider;
  private final Provider<O7Ads> o7AdsProvider;

  public TtfTvInterstitial_Factory(Provider<Activity> activityProvider,
      Provider<Config> configProvider, Provider<EnvironmentInfoInternal> environmentInfoProvider,
      Provider<CoroutineScope> defaultScopeProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider,
      Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<O7Ads> o7AdsProvider) {
    this.activityProvider = activityProvider;
    this.configProvider = configProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.defaultScopeProvider = defaultScopeProvider;
    this.mainScopeProvider = mainScopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.sessionProvider = sessionProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.o7AdsProvider = o7AdsProvider;
  }

  @Override
  public TtfTvInterstitial get() {
    // The instance exists before any field is set, so its own construction code must not read
    // injected fields.
    TtfTvInterstitial instance = newInstance();
    // Every provider is called once per get(), in this fixed order ending with O7Ads, so each new
    // instance receives whatever its binding hands out, shared or new.
    FullScreenInventoryBase_MembersInjector.injectActivity(instance, activityProvider.get());
    FullScreenInventoryBase_MembersInjector.injectConfig(instance, configProvider.get());
    FullScreenInventoryBase_MembersInjector.injectEnvironmentInfo(instance, environmentInfoProvider.get());
    FullScreenInventoryBase_MembersInjector.injectDefaultScope(instance, defaultScopeProvider.get());
    FullScreenInventoryBase_MembersInjector.injectMainScope(instance, mainScopeProvider.get());
    FullScreenInventoryBase_MembersInjector.injectMainDispatcher(instance, mainDispatcherProvider.get());
    FullScreenInventoryBase_MembersInjector.injectLifecycle(instance, lifecycleProvider.get());
    FullScreenInventoryBase_MembersInjector.injectSession(instance, sessionProvider.get());
    FullScreenInventoryBase_MembersInjector.injectConnectivityObserver(instance, connectivityObserverProvider.get());
    FullScreenInventoryBase_MembersInjector.injectO7Ads(instance, o7AdsProvider.get());
    // The instance is returned only after all ten fields are set; a provider that throws leaves
    // the half-built instance unreturned.
    return instance;
  }

  /**
   * Static twin of the constructor that keeps the same argument order; see the note on the two
   * scopes.
   */
  public static TtfTvInterstitial_Factory create(Provider<Activity> activityProvider,
      Provider<Config> configProvider, Provider<EnvironmentInfoInternal> environmentInfoProvider,
      Provider<CoroutineScope> defaultScopeProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider,
      Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<O7Ads> o7AdsProvider) {
    return new TtfTvInterstitial_Factory(activityProvider, configProvider, environmentInfoProvider,
        defaultScopeProvider, mainScopeProvider, mainDispatcherProvider, lifecycleProvider,
        sessionProvider, connectivityObserverProvider, o7AdsProvider);
  }

  /**
   * This is a bare constructor call with no injection, so a caller using it directly must set the
   * FullScreenInventoryBase fields itself.
   */
  public static TtfTvInterstitial newInstance() {
    return new TtfTvInterstitial();
  }
}
