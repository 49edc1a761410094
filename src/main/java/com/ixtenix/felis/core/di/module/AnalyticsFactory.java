/*
 * Passes the TrackingAnalytics binding through AnalyticsModule.provideAnalytics so that it can be
 * injected as Analytics. Each get() fetches a TrackingAnalytics from its provider before the
 * module call, so whether callers share one instance depends on how that provider is scoped. The
 * static newInstance lets callers that already hold the value skip the provider.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.di2.AnalyticsModule;
import com.ixtenix.felis.core.eventtracking.TrackingAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Exposes the tracking analytics as Analytics; unscoped, so the module is asked on every get().
 */
public final class AnalyticsFactory implements Factory<Analytics> {
  private final Provider<TrackingAnalytics> analyticsInternalProvider;

  public AnalyticsFactory(Provider<TrackingAnalytics> analyticsInternalProvider) {
    this.analyticsInternalProvider = analyticsInternalProvider;
  }

  @Override
  public Analytics get() {
    return newInstance(analyticsInternalProvider.get());
  }

  public static AnalyticsFactory create(Provider<TrackingAnalytics> analyticsInternalProvider) {
    return new AnalyticsFactory(analyticsInternalProvider);
  }

  public static Analytics newInstance(TrackingAnalytics analyticsInternal) {
    return AnalyticsModule.provideAnalytics(analyticsInternal);
  }
}
