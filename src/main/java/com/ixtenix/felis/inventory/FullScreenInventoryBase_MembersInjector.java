/*
 * Sets the ten injectable fields of a FullScreenInventoryBase after the object exists. The
 * constructor and create() only store one Provider per field. injectMembers then reads each
 * provider once, in field order, and passes the value to the matching static inject method, which
 * writes the field directly. The static methods let other code set a single field without the
 * providers. Nothing is cached, so injecting two instances reads every provider twice, and whether
 * the instances share values depends on the providers.
 */
package com.ixtenix.felis.inventory;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.inventory.api.O7Ads;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Fills the @Inject fields of a full screen inventory; each value is read from its provider at
 * injection time.
 */
public final class FullScreenInventoryBase_MembersInjector implements MembersInjector<FullScreenInventoryBase> {
  private final Provider<Activity> activityProvider;
  private final Provider<Config> configProvider;
  private final Provider<EnvironmentInfoInternal> environmentInfoProvider;
  /**
   * The two CoroutineScope providers have the same type and are told apart only by position.
   * Passing them in swapped order to the constructor or create() would swap the default and main
   * scopes without any type error.
   */
  private final Provider<CoroutineScope> defaultScopeProvider;
  private final Provider<CoroutineScope> mainScopeProvider;
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;
  private final Provider<Lifecycle> lifecycleProvider;
  private final Provider<Session> sessionProvider;
  private final Provider<ConnectivityObserver> connectivityObserverProvider;
  private final Provider<O7Ads> o7AdsProvider;

  /**
   * Stores the providers without calling them, so building the injector creates no activity, scope
   * or ads object; that happens on each injectMembers call.
   */
  public FullScreenInventoryBase_MembersInjector(Provider<Activity> activityProvider,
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

  /**
   * Returns the injector typed as MembersInjector, so callers see only injectMembers, and no
   * provider is read here.
   */
  public static MembersInjector<FullScreenInventoryBase> create(Provider<Activity> activityProvider,
      Provider<Config> configProvider, Provider<EnvironmentInfoInternal> environmentInfoProvider,
      Provider<CoroutineScope> defaultScopeProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider,
      Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<O7Ads> o7AdsProvider) {
    return new FullScreenInventoryBase_MembersInjector(activityProvider, configProvider,
        environmentInfoProvider, defaultScopeProvider, mainScopeProvider, mainDispatcherProvider,
        lifecycleProvider, sessionProvider, connectivityObserverProvider, o7AdsProvider);
  }

  @Override
  public void injectMembers(FullScreenInventoryBase instance) {
    // Each get() happens just before its field is set. If a provider throws, the fields already
    // set stay set, and the later ones keep whatever they held before.
    injectActivity(instance, activityProvider.get());
    injectConfig(instance, configProvider.get());
    injectEnvironmentInfo(instance, environmentInfoProvider.get());
    injectDefaultScope(instance, defaultScopeProvider.get());
    injectMainScope(instance, mainScopeProvider.get());
    // The main dispatcher comes from its own provider, separate from the main scope, so nothing
    // here ties that scope to this dispatcher.
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectLifecycle(instance, lifecycleProvider.get());
    injectSession(instance, sessionProvider.get());
    injectConnectivityObserver(instance, connectivityObserverProvider.get());
    injectO7Ads(instance, o7AdsProvider.get());
  }

  /**
   * The static inject methods write straight to the instance's fields, so those fields must be
   * reachable from this package. Each method can be called on its own to set one field without the
   * others.
   */
  public static void injectActivity(FullScreenInventoryBase instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectConfig(FullScreenInventoryBase instance, Config config) {
    instance.config = config;
  }

  public static void injectEnvironmentInfo(FullScreenInventoryBase instance,
      EnvironmentInfoInternal environmentInfo) {
    instance.environmentInfo = environmentInfo;
  }

  public static void injectDefaultScope(FullScreenInventoryBase instance, CoroutineScope defaultScope) {
    instance.defaultScope = defaultScope;
  }

  public static void injectMainScope(FullScreenInventoryBase instance, CoroutineScope mainScope) {
    instance.mainScope = mainScope;
  }

  public static void injectMainDispatcher(FullScreenInventoryBase instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectLifecycle(FullScreenInventoryBase instance, Lifecycle lifecycle) {
    instance.lifecycle = lifecycle;
  }

  public static void injectSession(FullScreenInventoryBase instance, Session session) {
    instance.session = session;
  }

  public static void injectConnectivityObserver(FullScreenInventoryBase instance,
      ConnectivityObserver connectivityObserver) {
    instance.connectivityObserver = connectivityObserver;
  }

  public static void injectO7Ads(FullScreenInventoryBase instance, O7Ads o7Ads) {
    instance.o7Ads = o7Ads;
  }
}
