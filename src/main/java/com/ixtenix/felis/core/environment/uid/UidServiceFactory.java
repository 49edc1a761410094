/*
 * Builds UidProviderImpl for Dagger from an array of UID sources, a preferences-backed provider, a
 * file-backed provider, analytics, a coroutine scope and a dispatcher. get() resolves the
 * preferences provider, the file provider, analytics and the scope straight away. It wraps the
 * source array and the dispatcher in DoubleCheck.lazy, so those two are fetched only when the new
 * instance first calls get() on them.
 */
package com.ixtenix.felis.core.environment.uid;

import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.activity.result.FileUidProvider;
import com.ixtenix.felis.core.activity.result.PreferencesUidProvider;
import com.ixtenix.felis.core.activity.result.UidProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class UidServiceFactory implements Factory<UidProviderImpl> {
  /**
   * Deferred through a Lazy, so building UidProviderImpl does not build the source array. Once
   * resolved, that Lazy returns the same array on later calls.
   */
  private final Provider<UidProvider[]> sourcesProvider;

  private final Provider<PreferencesUidProvider> preferencesProvider;

  private final Provider<FileUidProvider> storageProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public UidServiceFactory(Provider<UidProvider[]> sourcesProvider,
      Provider<PreferencesUidProvider> preferencesProvider,
      Provider<FileUidProvider> storageProvider, Provider<Analytics> analyticsProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.sourcesProvider = sourcesProvider;
    this.preferencesProvider = preferencesProvider;
    this.storageProvider = storageProvider;
    this.analyticsProvider = analyticsProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public UidProviderImpl get() {
    // Resolution order follows the argument list. Only the second through fifth arguments are
    // fetched during this call, and the first and last stay unresolved until used.
    return newInstance(DoubleCheck.lazy(sourcesProvider), preferencesProvider.get(), storageProvider.get(), analyticsProvider.get(), scopeProvider.get(), DoubleCheck.lazy(dispatcherProvider));
  }

  public static UidServiceFactory create(Provider<UidProvider[]> sourcesProvider,
      Provider<PreferencesUidProvider> preferencesProvider,
      Provider<FileUidProvider> storageProvider, Provider<Analytics> analyticsProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new UidServiceFactory(sourcesProvider, preferencesProvider, storageProvider, analyticsProvider, scopeProvider, dispatcherProvider);
  }

  /**
   * Argument order mirrors the UidProviderImpl constructor. The two Lazy parameters let callers
   * pass prebuilt wrappers without going through any provider.
   */
  public static UidProviderImpl newInstance(Lazy<UidProvider[]> sources,
      PreferencesUidProvider preferences, FileUidProvider storage, Analytics analytics,
      CoroutineScope scope, Lazy<CoroutineDispatcher> dispatcher) {
    return new UidProviderImpl(sources, preferences, storage, analytics, scope, dispatcher);
  }
}
