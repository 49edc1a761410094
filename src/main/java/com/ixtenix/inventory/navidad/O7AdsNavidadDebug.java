/*
 * Debug variant of O7AdsNavidad that adds settings, diagnostics and inspection hooks on top of the
 * inherited storage and display controllers. initDebug wraps four of the host's services in debug
 * wrappers and passes them to the inherited init. The settings screen is launched with a bundle
 * holding the configuration JSON, which comes from the unwrapped remote config when a wrapper is
 * in place. The remaining methods do one of three things: expose the inherited storage controllers
 * and appServices, attach observers to them, or build an on-screen debug view backed by a
 * single-thread executor.
 */
package com.ixtenix.inventory.navidad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.O7AdsDebug;
import com.ixtenix.inventory.api.O7AdsLoadCallback;
import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.api.o7.AdProviderService;
import com.ixtenix.inventory.api.o7.AnalyticsService;
import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.api.o7.LegislationService;
import com.ixtenix.inventory.api.o7.RemoteConfigService;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.observers.ObserverUtil;
import com.ixtenix.inventory.navidad.o7.AdConfigTranslator;
import com.ixtenix.inventory.navidad.settings.NavidadSettingsActivity;
import com.ixtenix.inventory.navidad.settings.NavidadSettingsUtil;
import com.ixtenix.inventory.navidad.settings.debugui.DebugUiNavigationView;
import com.ixtenix.inventory.navidad.settings.debugui.logger.logback.LogbackLogProvider;
import com.ixtenix.inventory.navidad.settings.services.DebugAnalyticsService;
import com.ixtenix.inventory.navidad.settings.services.DebugAppContextService;
import com.ixtenix.inventory.navidad.settings.services.DebugLegislationService;
import com.ixtenix.inventory.navidad.settings.services.DebugRemoteConfigService;

import java.util.Map;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class O7AdsNavidadDebug extends O7AdsNavidad implements O7AdsDebug {

    private final static Logger LOGGER = LoggerFactory.getLogger("navidad");

    /**
     * Each wrapper gets the host's original service, and all but the analytics wrapper also get
     * the context. The AdProviderService goes to init unwrapped.
     */
    @Override
    public void initDebug(Context context,
                          RemoteConfigService remoteConfigService,
                          LegislationService legislationService,
                          AnalyticsService analyticsService,
                          AppContextService appContextService,
                          AdProviderService adProviderService) {

        RemoteConfigService debugRemoteConfigService = new DebugRemoteConfigService(context, remoteConfigService);
        LegislationService debugLegislationService = new DebugLegislationService(context, legislationService);
        AnalyticsService debugAnalyticsService = new DebugAnalyticsService(analyticsService);
        AppContextService debugAppContextService = new DebugAppContextService(context, appContextService);
        init(
                context,
                debugRemoteConfigService,
                debugLegislationService,
                debugAnalyticsService,
                debugAppContextService,
                adProviderService
        );
    }

    /**
     * Opens the settings activity with the config bundle and adds the unit's id under
     * selector_providers_key when an ad unit is given. A null adUnit behaves like
     * openSettings(Context).
     */
    public void openSettings(Context context,
                             AdUnits adUnit) {
        Bundle data = openSettings();
        if (adUnit != null) {
            data.putString("selector_providers_key", adUnit.getId());
        }
        Intent intent = new Intent(context, NavidadSettingsActivity.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    public void openSettings(Context context) {
        Bundle data = openSettings();
        Intent intent = new Intent(context, NavidadSettingsActivity.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * Never throws. Any failure, including a null appServices, is logged and the bundle is
     * returned without config_provider_data_key, so the activity still starts but gets no config
     * JSON.
     */
    private Bundle openSettings() {
        Bundle data = new Bundle();
        try {
            RemoteConfigService remoteConfigService = appServices.getAdConfigTranslator().getRemoteConfigService();
            AdConfigTranslator adConfigTranslator;
            // When the service is the debug wrapper, a new translator is built on the original
            // service it wraps, so the settings JSON comes from that service and not from the
            // wrapper.
            if (remoteConfigService instanceof DebugRemoteConfigService) {
                RemoteConfigService originalConfigService = ((DebugRemoteConfigService) remoteConfigService).getOriginalRemoteConfigService();
                adConfigTranslator = new AdConfigTranslator(originalConfigService);
            } else {
                adConfigTranslator = appServices.getAdConfigTranslator();
            }
            data.putString("config_provider_data_key", NavidadSettingsUtil.getSettingsConfigJson(adConfigTranslator));
        } catch (Exception e) {
            LOGGER.error("openSettings", e);
        }
        return data;
    }


    @Override
    public ViewGroup createDebugViewGroup(Activity ctx,
                                          Map<AdUnits, O7AdsLoadCallback> loadAdsCallback,
                                          Map<AdUnits, O7AdsShowCallback> showAdsCallback) {
        // Each call builds a new executor named dbglog with one worker thread, so the view's
        // background tasks run one at a time. The log provider is the shared singleton.
        int maxWorkerThreads = 1;
        GuavaTaskExecutor executorService = new GuavaTaskExecutor("dbglog", maxWorkerThreads);
        LogbackLogProvider logProvider = LogbackLogProvider.getInstance();
        // The view receives this instance and the caller's per-unit maps of load and show
        // callbacks.
        DebugUiNavigationView debugUiNavigationView = new DebugUiNavigationView(
                ctx,
                this,
                loadAdsCallback,
                showAdsCallback,
                logProvider,
                executorService
        );
        return debugUiNavigationView;
    }

    /**
     * Requires the inherited banner display controller to be a DefaultBannerAdDisplayController;
     * otherwise the cast throws ClassCastException. completeCurrentAd is then called on it.
     */
    public void forceSwitchBanner() {
        DefaultBannerAdDisplayController controller =
                (DefaultBannerAdDisplayController) defaultBannerAdDisplayController;
        controller.completeCurrentAd();
    }

    /**
     * Adds the same observer to each of the five default storage controllers, one per default ad
     * unit: banner, interstitial, rewarded, native and splash.
     */
    public void registerStorageObserver(Observer observer) {
        defaultBannerAdStorageController.registerObserver(observer);
        defaultInterstitialAdStorageController.registerObserver(observer);
        defaultRewardedAdStorageController.registerObserver(observer);
        defaultNativeAdStorageController.registerObserver(observer);
        defaultSplashAdStorageController.registerObserver(observer);
    }

    /**
     * Passes this instance as the observable, so the observer is attached to the ad object itself
     * and not to a storage controller.
     */
    public void registerPauseResumeObserver(Observer observer) {
        ObserverUtil.addObserverToObservable(this, observer);
    }


    /**
     * These getters return the inherited fields directly, so callers share the live controllers.
     */
    public AdStorageController<DefaultBannerAdUnitResult> getDefaultBannerAdStorageControllerStorage() {
        return defaultBannerAdStorageController;
    }

    public AdStorageController<DefaultInterstitialAdUnitResult> getDefaultInterstitialAdStorageControllerStorage() {
        return defaultInterstitialAdStorageController;
    }

    public AdStorageController<DefaultRewardedAdUnitResult> getDefaultRewardedAdStorageControllerStorage() {
        return defaultRewardedAdStorageController;
    }

    public AdStorageController<DefaultNativeAdUnitResult> getDefaultNativeAdStorageControllerStorage() {
        return defaultNativeAdStorageController;
    }

    public AdStorageController<DefaultSplashAdUnitResult> getDefaultSplashAdStorageControllerStorage() {
        return defaultSplashAdStorageController;
    }

    /**
     * Returns the inherited appServices field, the same bundle that the private openSettings
     * reads.
     */
    public AppServices getAppServices() {
        return appServices;
    }


}
