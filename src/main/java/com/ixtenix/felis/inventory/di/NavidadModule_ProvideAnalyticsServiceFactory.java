/*
 * Hands Dagger the AnalyticsService that NavidadModule builds from Analytics. get() takes the
 * Analytics from its provider and passes it through the static provideAnalyticsService, which can
 * also be called directly.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.inventory.api.o7.AnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the AnalyticsService that logs ad events through Analytics, with a new value on each get().
 */
public final class NavidadModule_ProvideAnalyticsServiceFactory implements Factory<AnalyticsService> {
  private final Provider<Analytics> analyticsProvider;

  public NavidadModule_ProvideAnalyticsServiceFactory(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AnalyticsService get() {
    return provideAnalyticsService(analyticsProvider.get());
  }

  public static NavidadModule_ProvideAnalyticsServiceFactory create(Provider<Analytics> analyticsProvider) {
    return new NavidadModule_ProvideAnalyticsServiceFactory(analyticsProvider);
  }

  public static AnalyticsService provideAnalyticsService(Analytics analytics) {
    // A null from the module throws here instead of reaching the graph, because Provides methods
    // must not return null.
    return Preconditions.checkNotNullFromProvides(NavidadModule.provideAnalyticsService(analytics));
  }
}
