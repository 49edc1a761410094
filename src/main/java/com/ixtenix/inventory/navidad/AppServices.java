/*
 * Bundles the services the ad implementation needs into one object that is passed around together:
 * config translation, legislation, analytics, app context and ad providers. The constructor takes
 * the remote config service from the translator instead of as an argument, so at construction time
 * both refer to the same service. The getters hand back the stored references, and toString names
 * each service's concrete class.
 */
package com.ixtenix.inventory.navidad;

import com.ixtenix.inventory.api.o7.AdProviderService;
import com.ixtenix.inventory.api.o7.AnalyticsService;
import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.api.o7.LegislationService;
import com.ixtenix.inventory.api.o7.RemoteConfigService;
import com.ixtenix.inventory.navidad.o7.AdConfigTranslator;

public class AppServices {
    private final AnalyticsService analyticsService;
    private final AdConfigTranslator adConfigTranslator;
    private final LegislationService legislationService;
    /**
     * Used only by toString; no getter exposes it, so callers reach the remote config through the
     * translator.
     */
    private final RemoteConfigService remoteConfigService;
    private final AppContextService appContextService;
    private final AdProviderService externalAdapterService;

    public AppServices(AdConfigTranslator adConfigTranslator,
                       LegislationService legislationService,
                       AnalyticsService analyticsService,
                       AppContextService appContextService,
                       AdProviderService externalAdapterService) {
        // Reading from adConfigTranslator first means a null translator fails here with
        // NullPointerException before any field is set.
        this.remoteConfigService = adConfigTranslator.getRemoteConfigService();
        this.legislationService = legislationService;
        this.analyticsService = analyticsService;
        this.appContextService = appContextService;
        this.adConfigTranslator = adConfigTranslator;
        this.externalAdapterService = externalAdapterService;
    }

    public AdConfigTranslator getAdConfigTranslator() {
        return adConfigTranslator;
    }

    public LegislationService getLegislationService() {
        return legislationService;
    }

    public AnalyticsService getAnalyticsService() {
        return analyticsService;
    }

    public AppContextService getAppContextService() {
        return appContextService;
    }

    public AdProviderService getAdProviderService() {
        return externalAdapterService;
    }

    /**
     * Calls getClass on every field, so it throws NullPointerException if any service was passed
     * as null. The output lists simple class names only.
     */
    @Override
    public String toString() {
        return String.format("AppService [" +
                        "AdConfigTranslator - %s, " +
                        "RemoteConfigService - %s, " +
                        "LegislationService - %s, " +
                        "AnalyticsService - %s," +
                        "AppContextService - %s," +
                        "AdProviderService - %s]",
                adConfigTranslator.getClass().getSimpleName(),
                remoteConfigService.getClass().getSimpleName(),
                legislationService.getClass().getSimpleName(),
                analyticsService.getClass().getSimpleName(),
                appContextService.getClass().getSimpleName(),
                externalAdapterService.getClass().getSimpleName()
        );
    }
}
