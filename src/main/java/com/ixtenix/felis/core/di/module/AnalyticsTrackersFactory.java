/*
 * Builds the tracker list by passing a Loader and the default tracker to
 * AnalyticsModule.provideAnalyticsTrackers. Both are fetched from their providers on each get(),
 * loader first, before the module runs. So a new list comes back each time, and any tracker the
 * Loader finds is looked up again on every call.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.core.analytics.tracker.AnalyticsTracker;
import com.ixtenix.felis.core.di2.AnalyticsModule;
import java.util.List;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The default tracker followed by the ones the Loader finds; the list is built anew on every get().
 */
public final class AnalyticsTrackersFactory implements Factory<List<AnalyticsTracker>> {
  private final Provider<Loader> loaderProvider;
  private final Provider<AnalyticsTracker> defaultAnalyticsTrackerProvider;

  public AnalyticsTrackersFactory(Provider<Loader> loaderProvider, Provider<AnalyticsTracker> defaultAnalyticsTrackerProvider) {
    this.loaderProvider = loaderProvider;
    this.defaultAnalyticsTrackerProvider = defaultAnalyticsTrackerProvider;
  }

  @Override
  public List<AnalyticsTracker> get() {
    return provideAnalyticsTrackers(loaderProvider.get(), defaultAnalyticsTrackerProvider.get());
  }

  public static AnalyticsTrackersFactory create(Provider<Loader> loaderProvider, Provider<AnalyticsTracker> defaultAnalyticsTrackerProvider) {
    return new AnalyticsTrackersFactory(loaderProvider, defaultAnalyticsTrackerProvider);
  }

  /**
   * Static route used by get(); a caller holding both values can call it directly, and the content
   * and order of the list come from the module method.
   */
  public static List<AnalyticsTracker> provideAnalyticsTrackers(Loader loader, AnalyticsTracker defaultAnalyticsTracker) {
    return AnalyticsModule.provideAnalyticsTrackers(loader, defaultAnalyticsTracker);
  }
}
