/*
 * Provides storage controllers for each ad format in two parallel sets. One set uses the plain
 * "...AdStorageController" names that AdSelectionModule injects into the selectors; the other uses
 * "...RtbAdStorageController" names. Each provider constructs a new object and is @Singleton, so
 * Dagger caches one instance per named key. The plain and Rtb keys for the same format therefore
 * hold two distinct storage objects built from the same class. Banner and MREC storage controllers
 * receive AppServices; the interstitial, rewarded, native and splash ones take no arguments.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdStorageController;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdStorageController;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdStorageController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdStorageController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdStorageController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdStorageController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * All providers are static, and the module includes no others, so AppServices must be bound
 * elsewhere in whichever component installs it.
 */
@Module
public abstract class AdStorageModule {

    @Provides
    @Singleton
    @Named("DefaultBannerAdStorageController")
    static AdStorageController<DefaultBannerAdUnitResult> provideDefaultBannerAdStorageController(AppServices appServices) {
        // Injecting "DefaultBannerAdStorageController" twice in one component yields the same
        // instance, while "DefaultBannerRtbAdStorageController" yields a second
        // DefaultBannerAdStorageController built with the same AppServices.
        return new DefaultBannerAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("TtftvBannerAdStorageController")
    static AdStorageController<TtftvBannerAdUnitResult> provideTtftvBannerAdStorageController(AppServices appServices) {
        return new TtftvBannerAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("AdjustableBannerAdStorageController")
    static AdStorageController<AdjustableBannerAdUnitResult> provideAdjustableBannerAdStorageController(AppServices appServices) {
        return new AdjustableBannerAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("TtftvInlineBannerAdStorageController")
    static AdStorageController<TtftvInlineBannerAdUnitResult> provideTtftvInlineBannerAdStorageController(AppServices appServices) {
        return new TtftvInlineBannerAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("DefaultInterstitialAdStorageController")
    static AdStorageController<DefaultInterstitialAdUnitResult> provideDefaultInterstitialAdStorageController() {
        // Built without arguments, so this storage controller depends on nothing else in the
        // graph.
        return new DefaultInterstitialAdStorageController();
    }

    @Provides
    @Singleton
    @Named("TtftvInterstitialAdStorageController")
    static AdStorageController<TtftvInterstitialAdUnitResult> provideTtftvInterstitialAdStorageController() {
        return new TtftvInterstitialAdStorageController();
    }

    @Provides
    @Singleton
    @Named("DefaultRewardedAdStorageController")
    static AdStorageController<DefaultRewardedAdUnitResult> provideRewardedAdStorageController() {
        return new DefaultRewardedAdStorageController();
    }

    @Provides
    @Singleton
    @Named("DefaultNativeAdStorageController")
    static AdStorageController<DefaultNativeAdUnitResult> provideDefaultNativeAdStorageController() {
        return new DefaultNativeAdStorageController();
    }

    @Provides
    @Singleton
    @Named("TtftvMrecAdStorageController")
    static AdStorageController<TtftvMrecAdUnitResult> provideTtftvMrecAdStorageController(AppServices appServices) {
        // MREC storage takes AppServices like the banner storages, unlike the native storage just
        // above.
        return new TtftvMrecAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("DefaultSplashAdStorageController")
    static AdStorageController<DefaultSplashAdUnitResult> provideSplashAdStorageController() {
        return new DefaultSplashAdStorageController();
    }

    /**
     * First of the Rtb set, which repeats the plain set format by format with the same
     * constructors and arguments; only the key differs, and that alone makes Dagger keep a
     * separate singleton.
     */
    @Provides
    @Singleton
    @Named("DefaultBannerRtbAdStorageController")
    static AdStorageController<DefaultBannerAdUnitResult> provideDefaultBannerRtbAdStorageController(AppServices appServices) {
        return new DefaultBannerAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("TtftvBannerRtbAdStorageController")
    static AdStorageController<TtftvBannerAdUnitResult> provideTtftvBannerRtbAdStorageController(AppServices appServices) {
        return new TtftvBannerAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("AdjustableBannerRtbAdStorageController")
    static AdStorageController<AdjustableBannerAdUnitResult> provideAdjustableBannerRtbAdStorageController(AppServices appServices) {
        return new AdjustableBannerAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("TtftvInlineBannerRtbAdStorageController")
    static AdStorageController<TtftvInlineBannerAdUnitResult> provideTtftvInlineBannerRtbAdStorageController(AppServices appServices) {
        return new TtftvInlineBannerAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("DefaultInterstitialRtbAdStorageController")
    static AdStorageController<DefaultInterstitialAdUnitResult> provideDefaultInterstitialRtbAdStorageController() {
        // Separate no-argument instance: ads stored here are not visible through the plain
        // "DefaultInterstitialAdStorageController" key.
        return new DefaultInterstitialAdStorageController();
    }

    @Provides
    @Singleton
    @Named("TtftvInterstitialRtbAdStorageController")
    static AdStorageController<TtftvInterstitialAdUnitResult> provideTtftvInterstitialRtbAdStorageController() {
        return new TtftvInterstitialAdStorageController();
    }

    @Provides
    @Singleton
    @Named("DefaultRewardedRtbAdStorageController")
    static AdStorageController<DefaultRewardedAdUnitResult> provideRewardedRtbAdStorageController() {
        // Again the method name omits "Default" while the key includes it; consumers must request
        // the key as written.
        return new DefaultRewardedAdStorageController();
    }

    @Provides
    @Singleton
    @Named("DefaultNativeRtbAdStorageController")
    static AdStorageController<DefaultNativeAdUnitResult> provideNativeRtbAdStorageController() {
        return new DefaultNativeAdStorageController();
    }

    @Provides
    @Singleton
    @Named("TtftvMrecRtbAdStorageController")
    static AdStorageController<TtftvMrecAdUnitResult> provideTtftvMrecRtbAdStorageController(AppServices appServices) {
        // Rtb MREC storage, also given AppServices, mirroring the plain MREC provider.
        return new TtftvMrecAdStorageController(appServices);
    }

    @Provides
    @Singleton
    @Named("DefaultSplashRtbAdStorageController")
    static AdStorageController<DefaultSplashAdUnitResult> provideSplashRtbAdStorageController() {
        // Last Rtb binding; splash storage, like the plain one, is built without arguments.
        return new DefaultSplashAdStorageController();
    }
}
