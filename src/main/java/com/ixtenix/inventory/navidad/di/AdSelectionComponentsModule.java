/*
 * Builds the shared objects used to choose ads. These are an adapter registry, fed by a set of
 * adapter factories plus two named ones, and a selector registry composed from a selector factory
 * and a stop-condition factory. The selector factory receives one RTB storage controller per ad
 * format variant and the RTB notification handler. Every provider is a static @Singleton method,
 * so each component creates at most one of each object and reuses it. Because the selector
 * registry depends on the selector and stop-condition factories provided here, Dagger builds those
 * two first.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistryImpl;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;
import com.ixtenix.inventory.navidad.core.factories.AdSelectorFactory;
import com.ixtenix.inventory.navidad.core.factories.StopConditionFactory;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistryImpl;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.Provides;

import java.util.Set;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * No includes are declared, so the adapter factories, storage controllers and notification handler
 * requested below have to be bound by other modules of the same component.
 */
@dagger.Module
public abstract class AdSelectionComponentsModule {

    @Provides
    @Singleton
    static AdAdapterRegistry provideAdAdapterRegistry(
            AppServices appServices,
            Set<AdAdapterFactory> adAdapterFactories,
            @Named("ExternalAdapterFactory") AdAdapterFactory externalAdAdapterFactory,
            @Named("RtbAdAdapterFactory") AdAdapterFactory rtbAdapterFactory
    ) {
        // The unqualified Set<AdAdapterFactory> and the two @Named factories are separate keys.
        // The external and RTB factories therefore arrive as their own arguments, independent of
        // what the set holds.
        return new AdAdapterRegistryImpl(
                appServices,
                adAdapterFactories,
                externalAdAdapterFactory,
                rtbAdapterFactory
        );
    }

    @Provides
    @Singleton
    static AdAdapterFilterFactory provideAdAdpterFilterFactory() {
        // Takes no dependencies, but @Singleton still makes every injection site in a component
        // share this one filter factory.
        return new AdAdapterFilterFactory();
    }

    @Provides
    @Singleton
    static AdSelectorRegistry provideAdSelectorRegistry(
            AdSelectorFactory adSelectorFactory,
            StopConditionFactory stopConditionFactory
    ) {
        // Both arguments come from the singleton providers in this module, so the registry and any
        // other consumer of these factories see the same instances.
        return new AdSelectorRegistryImpl(adSelectorFactory, stopConditionFactory);
    }

    @Provides
    @Singleton
    static StopConditionFactory provideStopConditionFactory() {
        // Stateless to build, and scoped so the selector registry and any other consumer share one
        // instance.
        return new StopConditionFactory();
    }

    @Provides
    @Singleton
    static AdSelectorFactory provideAdSelectorFactory(
            @Named("DefaultBannerRtbAdStorageController") AdStorageController<DefaultBannerAdUnitResult> defaultBannerAdStorageController,
            @Named("TtftvBannerRtbAdStorageController") AdStorageController<TtftvBannerAdUnitResult> ttftvBannerAdStorageController,
            @Named("TtftvInlineBannerRtbAdStorageController") AdStorageController<TtftvInlineBannerAdUnitResult> ttftvInlineBannerAdStorageController,
            @Named("AdjustableBannerRtbAdStorageController") AdStorageController<AdjustableBannerAdUnitResult> adjustableBannerAdStorageController,
            @Named("DefaultInterstitialRtbAdStorageController") AdStorageController<DefaultInterstitialAdUnitResult> defaultInterstitialAdStorageController,
            @Named("TtftvInterstitialRtbAdStorageController") AdStorageController<TtftvInterstitialAdUnitResult> ttftvInterstitialAdStorageController,
            @Named("DefaultRewardedRtbAdStorageController") AdStorageController<DefaultRewardedAdUnitResult> defaultRewardedAdStorageController,
            @Named("DefaultNativeRtbAdStorageController") AdStorageController<DefaultNativeAdUnitResult> defaultNativeAdStorageController,
            @Named("TtftvMrecRtbAdStorageController") AdStorageController<TtftvMrecAdUnitResult> ttftvMrecAdStorageController,
            @Named("DefaultSplashRtbAdStorageController") AdStorageController<DefaultSplashAdUnitResult> defaultSplashAdStorageController,
            @Named("RtbNotificationHandler") RtbNotificationHandler rtbNotificationHandler
    ) {
        // The constructor receives the adjustable banner controller second, ahead of the Ttftv
        // banners, unlike the parameter list above; keep this call in line with
        // AdSelectorFactory's constructor when adding a format. These are the bindings named with
        // an Rtb infix, which are distinct keys from the ...AdStorageController names used by the
        // display providers.
        return new AdSelectorFactory(
                defaultBannerAdStorageController,
                adjustableBannerAdStorageController,
                ttftvBannerAdStorageController,
                ttftvInlineBannerAdStorageController,
                defaultInterstitialAdStorageController,
                ttftvInterstitialAdStorageController,
                defaultRewardedAdStorageController,
                defaultNativeAdStorageController,
                ttftvMrecAdStorageController,
                defaultSplashAdStorageController,
                rtbNotificationHandler
        );
    }
}
