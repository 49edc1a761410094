/*
 * Builds FileUidProvider instances for Dagger from a Context, an Analytics and a
 * CoroutineDispatcher. create stores the three providers. get() resolves all of them at once and
 * passes them to newInstance, so each call yields a new object built from whatever the providers
 * return at that moment.
 */
package com.ixtenix.felis.core.activity.result;

import android.content.Context;

import com.ixtenix.felis.core.analytics.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UidStorageFactory implements Factory<FileUidProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public UidStorageFactory(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public FileUidProvider get() {
    // Arguments go in constructor order: context, analytics, dispatcher. None is wrapped in a
    // Lazy, so all three are resolved before construction.
    return newInstance(contextProvider.get(), analyticsProvider.get(), dispatcherProvider.get());
  }

  public static UidStorageFactory create(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new UidStorageFactory(contextProvider, analyticsProvider, dispatcherProvider);
  }

  public static FileUidProvider newInstance(Context context, Analytics analytics,
      CoroutineDispatcher dispatcher) {
    return new FileUidProvider(context, analytics, dispatcher);
  }
}
