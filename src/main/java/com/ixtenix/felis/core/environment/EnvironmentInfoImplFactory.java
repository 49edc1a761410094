/*
 * Builds EnvironmentInfoImpl for Dagger from nine dependencies: application state, Context, a UID
 * provider, an advertising-ID retriever, SharedPreferences, two coroutine dispatchers, a coroutine
 * scope and device info. get() resolves seven of them at once. It wraps the advertising-ID
 * retriever and SharedPreferences in DoubleCheck.lazy, so those two are obtained only when the new
 * object first calls get() on them. Each get() builds a new instance.
 */
package com.ixtenix.felis.core.environment;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.advertisingid.AdvertisingIdRetriever;
import com.ixtenix.felis.core.applicationstate.ApplicationState;
import com.ixtenix.felis.core.environment.uid.UidProvider;
import com.ixtenix.felis.core.info.DeviceInfo;
import com.ixtenix.felis.core.info.EnvironmentInfoImpl;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class EnvironmentInfoImplFactory implements Factory<EnvironmentInfoImpl> {
  private final Provider<ApplicationState> applicationStateProvider;

  private final Provider<Context> contextProvider;

  /**
   * Typed as the UidProvider interface from the environment.uid package, so any binding of that
   * interface can be supplied.
   */
  private final Provider<UidProvider> uidSettingsProvider;

  private final Provider<AdvertisingIdRetriever> advertisingIdRetrieverProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * ioDispatcherProvider and computeDispatcherProvider share one type, so only their position in
   * the constructor, create and newInstance tells them apart. Swapping the two arguments would
   * still compile and would quietly exchange the dispatchers.
   */
  private final Provider<CoroutineDispatcher> computeDispatcherProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  public EnvironmentInfoImplFactory(Provider<ApplicationState> applicationStateProvider,
      Provider<Context> contextProvider, Provider<UidProvider> uidSettingsProvider,
      Provider<AdvertisingIdRetriever> advertisingIdRetrieverProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> computeDispatcherProvider,
      Provider<CoroutineScope> scopeProvider, Provider<DeviceInfo> deviceInfoProvider) {
    this.applicationStateProvider = applicationStateProvider;
    this.contextProvider = contextProvider;
    this.uidSettingsProvider = uidSettingsProvider;
    this.advertisingIdRetrieverProvider = advertisingIdRetrieverProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.computeDispatcherProvider = computeDispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public EnvironmentInfoImpl get() {
    // Argument order must match the EnvironmentInfoImpl constructor exactly. The two Lazy wrappers
    // are made per call, so instances from separate get() calls share a cached retriever or
    // preferences object only if the underlying providers are themselves scoped.
    return newInstance(applicationStateProvider.get(), contextProvider.get(), uidSettingsProvider.get(), DoubleCheck.lazy(advertisingIdRetrieverProvider), DoubleCheck.lazy(sharedPreferencesProvider), ioDispatcherProvider.get(), computeDispatcherProvider.get(), scopeProvider.get(), deviceInfoProvider.get());
  }

  public static EnvironmentInfoImplFactory create(
      Provider<ApplicationState> applicationStateProvider, Provider<Context> contextProvider,
      Provider<UidProvider> uidSettingsProvider,
      Provider<AdvertisingIdRetriever> advertisingIdRetrieverProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> computeDispatcherProvider,
      Provider<CoroutineScope> scopeProvider, Provider<DeviceInfo> deviceInfoProvider) {
    return new EnvironmentInfoImplFactory(applicationStateProvider, contextProvider, uidSettingsProvider, advertisingIdRetrieverProvider, sharedPreferencesProvider, ioDispatcherProvider, computeDispatcherProvider, scopeProvider, deviceInfoProvider);
  }

  /**
   * Static entry point that bypasses the stored providers. Callers pass values that are already
   * resolved and supply their own Lazy wrappers.
   */
  public static EnvironmentInfoImpl newInstance(ApplicationState applicationState, Context context,
      UidProvider uidSettings, Lazy<AdvertisingIdRetriever> advertisingIdRetriever,
      Lazy<SharedPreferences> sharedPreferences, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher computeDispatcher, CoroutineScope scope, DeviceInfo deviceInfo) {
    return new EnvironmentInfoImpl(applicationState, context, uidSettings, advertisingIdRetriever, sharedPreferences, ioDispatcher, computeDispatcher, scope, deviceInfo);
  }
}
