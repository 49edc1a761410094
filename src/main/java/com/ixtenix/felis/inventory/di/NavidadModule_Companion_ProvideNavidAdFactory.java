/*
 * Builds the O7Ads entry point from a Context, the remote config, legislation, analytics, app
 * context and ad provider services, and a Loader. get() pulls one value from each of the seven
 * stored providers. It passes them, in declared order, to NavidadModule.Companion.provideNavidAd
 * and returns what that method gives back.
 */
package com.ixtenix.felis.inventory.di;

import android.content.Context;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.inventory.api.O7Ads;
import com.ixtenix.inventory.api.o7.AdProviderService;
import com.ixtenix.inventory.api.o7.AnalyticsService;
import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.api.o7.LegislationService;
import com.ixtenix.inventory.api.o7.RemoteConfigService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavidadModule_Companion_ProvideNavidAdFactory implements Factory<O7Ads> {
  private final Provider<Context> contextProvider;

  /**
   * Typed as RemoteConfigService, the type produced by
   * NavidadModule_Companion_ProvideConfigServiceFactory; which instance actually arrives here is
   * decided by whoever passes this provider.
   */
  private final Provider<RemoteConfigService> configServiceProvider;

  private final Provider<LegislationService> legislationServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<AppContextService> appContextServiceProvider;

  private final Provider<AdProviderService> adProviderServiceProvider;

  /**
   * The Loader fetched from here reaches the module method as its navidAdLoader parameter.
   */
  private final Provider<Loader> loaderProvider;

  public NavidadModule_Companion_ProvideNavidAdFactory(Provider<Context> contextProvider,
      Provider<RemoteConfigService> configServiceProvider,
      Provider<LegislationService> legislationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AppContextService> appContextServiceProvider,
      Provider<AdProviderService> adProviderServiceProvider, Provider<Loader> loaderProvider) {
    this.contextProvider = contextProvider;
    this.configServiceProvider = configServiceProvider;
    this.legislationServiceProvider = legislationServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.appContextServiceProvider = appContextServiceProvider;
    this.adProviderServiceProvider = adProviderServiceProvider;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public O7Ads get() {
    // The seven provider calls run left to right on every get(); if any provider throws, the later
    // ones are not asked and no O7Ads is built.
    return provideNavidAd(contextProvider.get(), configServiceProvider.get(), legislationServiceProvider.get(), analyticsServiceProvider.get(), appContextServiceProvider.get(), adProviderServiceProvider.get(), loaderProvider.get());
  }

  public static NavidadModule_Companion_ProvideNavidAdFactory create(
      Provider<Context> contextProvider, Provider<RemoteConfigService> configServiceProvider,
      Provider<LegislationService> legislationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AppContextService> appContextServiceProvider,
      Provider<AdProviderService> adProviderServiceProvider, Provider<Loader> loaderProvider) {
    // Only stores the providers; nothing is fetched until get() runs.
    return new NavidadModule_Companion_ProvideNavidAdFactory(contextProvider, configServiceProvider, legislationServiceProvider, analyticsServiceProvider, appContextServiceProvider, adProviderServiceProvider, loaderProvider);
  }

  public static O7Ads provideNavidAd(Context context, RemoteConfigService configService,
      LegislationService legislationService, AnalyticsService analyticsService,
      AppContextService appContextService, AdProviderService adProviderService,
      Loader navidAdLoader) {
    // No Preconditions check wraps this call, so whatever the module method returns, null
    // included, goes straight to the caller.
    return NavidadModule.Companion.provideNavidAd(context, configService, legislationService, analyticsService, appContextService, adProviderService, navidAdLoader);
  }
}
