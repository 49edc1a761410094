/*
 * Builds the O7Ads entry point through the static NavidadModule.provideNavidAd from seven inputs:
 * a Context, the remote config, legislation, analytics, app context and ad provider services, and
 * a Loader. get() asks each stored provider once, in the declared order, and hands the values
 * straight to the module method. create and the static provideNavidAd reach the same result, one
 * from providers and the other from ready instances.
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

public final class NavidadModule_ProvideNavidAdFactory implements Factory<O7Ads> {
  private final Provider<Context> contextProvider;

  private final Provider<RemoteConfigService> configServiceProvider;

  private final Provider<LegislationService> legislationServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<AppContextService> appContextServiceProvider;

  private final Provider<AdProviderService> adProviderServiceProvider;

  /**
   * Its value becomes the navidAdLoader argument of the module method.
   */
  private final Provider<Loader> loaderProvider;

  /**
   * Each parameter has a distinct type, so a provider passed in the wrong position fails to
   * compile.
   */
  public NavidadModule_ProvideNavidAdFactory(Provider<Context> contextProvider,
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
    // Arguments are evaluated left to right, so the Context provider is asked first and the Loader
    // provider last; an exception from one provider stops the rest from being asked.
    return provideNavidAd(contextProvider.get(), configServiceProvider.get(), legislationServiceProvider.get(), analyticsServiceProvider.get(), appContextServiceProvider.get(), adProviderServiceProvider.get(), loaderProvider.get());
  }

  public static NavidadModule_ProvideNavidAdFactory create(Provider<Context> contextProvider,
      Provider<RemoteConfigService> configServiceProvider,
      Provider<LegislationService> legislationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AppContextService> appContextServiceProvider,
      Provider<AdProviderService> adProviderServiceProvider, Provider<Loader> loaderProvider) {
    // Wraps the providers without calling any of them.
    return new NavidadModule_ProvideNavidAdFactory(contextProvider, configServiceProvider, legislationServiceProvider, analyticsServiceProvider, appContextServiceProvider, adProviderServiceProvider, loaderProvider);
  }

  public static O7Ads provideNavidAd(Context context, RemoteConfigService configService,
      LegislationService legislationService, AnalyticsService analyticsService,
      AppContextService appContextService, AdProviderService adProviderService,
      Loader navidAdLoader) {
    // This call is not wrapped in a Preconditions null check, so a null from the module method is
    // returned as it is.
    return NavidadModule.provideNavidAd(context, configService, legislationService, analyticsService, appContextService, adProviderService, navidAdLoader);
  }
}
