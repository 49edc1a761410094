/*
 * Builds one singleton AdSelectorController for each ad format and variant: four banners, two
 * interstitials, rewarded, native, MREC and splash. Each is bound under its own @Named key, so
 * callers can inject a specific selector through the shared interface. Every provider takes the
 * same nine dependencies and passes them to the concrete constructor in the same order: the
 * adapter and selector registries, the format's storage controller, a selector executor, an
 * adapter executor shared by the format family, app services, the observer manager, a running
 * controller and a PropertyChangeSupport. Storage controllers come from AdStorageModule and
 * running controllers from CommonComponentsModule, and executors are resolved through the included
 * modules. Every @Named string here must match a binding exactly, or Dagger cannot build the
 * graph. The class is abstract and all its providers are static, so Dagger never needs an instance
 * of it.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdSelectorController;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdSelectorController;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdSelectorController;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdSelectorController;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdSelectorController;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdSelectorController;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdSelectorController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdSelectorController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdSelectorController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdSelectorController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.Module;
import dagger.Provides;

import java.beans.PropertyChangeSupport;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Including these modules brings their bindings along wherever this module is installed, so a
 * component that lists only this module still resolves the storage controllers, executors, running
 * controllers and common components that the providers below consume; dropping an include breaks
 * resolution unless the component lists that module itself.
 */
@Module(
        includes = {
                TaskExecutorModule.class,
                AdSelectionComponentsModule.class,
                AdStorageModule.class,
                CommonComponentsModule.class,
        }
)
public abstract class AdSelectionModule {

    // Default banner selector, which gets its own storage controller and its own selector
    // executor. The adapter executor key "BannerGuavaTaskExecutor" is shared by all four banner
    // selectors, so adapter work for every banner variant goes through that one binding.
    // @Singleton means repeated injections of this key in one component return the same selector.
    @Provides
    @Singleton
    @Named("DefaultBannerAdSelectorController")
    static AdSelectorController provideDefaultBannerAdSelectorController(
            AdAdapterRegistry adapterRegistry,
            AdSelectorRegistry selectorRegistry,
            @Named("DefaultBannerAdStorageController") AdStorageController<DefaultBannerAdUnitResult> bannerAdStorageController,
            @Named("DefaultBannerSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
            @Named("BannerGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
            AppServices appServices,
            O7AdsNavidadObserverManager adsNavidadObserverManager,
            @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
            PropertyChangeSupport changeSupport) {
        // Argument order must follow the constructor's parameter order. The two
        // TaskExecutorService arguments share a type, so swapping them still compiles but hands
        // adapter work to the selector executor and selector work to the adapter executor.
        // "AtomicComponentRunningController" is unscoped in CommonComponentsModule, so this
        // selector receives its own running-controller instance rather than one shared with the
        // other selectors.
        return new DefaultBannerAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                bannerAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }

    // Ttftv banner selector, wired the same way as the default banner but reading from the
    // "TtftvBannerAdStorageController" storage with its own selector executor, while sharing the
    // banner adapter executor.
    @Provides
    @Singleton
    @Named("TtftvBannerAdSelectorController")
    static AdSelectorController provideTtftvBannerAdSelectorController(AdAdapterRegistry adapterRegistry,
                                                                       AdSelectorRegistry selectorRegistry,
                                                                       @Named("TtftvBannerAdStorageController") AdStorageController<TtftvBannerAdUnitResult> bannerAdStorageController,
                                                                       @Named("TtftvBannerSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
                                                                       @Named("BannerGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
                                                                       AppServices appServices,
                                                                       O7AdsNavidadObserverManager adsNavidadObserverManager,
                                                                       @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
                                                                       PropertyChangeSupport changeSupport) {
        // Same nine arguments in the same order as every other provider here, so a change to the
        // constructor signature must be repeated in all ten providers.
        return new TtftvBannerAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                bannerAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }

    // Adjustable banner selector: dedicated storage and selector executor, shared banner adapter
    // executor.
    @Provides
    @Singleton
    @Named("AdjustableBannerAdSelectorController")
    static AdSelectorController provideAdjustableBannerAdSelectorController(
            AdAdapterRegistry adapterRegistry,
            AdSelectorRegistry selectorRegistry,
            @Named("AdjustableBannerAdStorageController") AdStorageController<AdjustableBannerAdUnitResult> bannerAdStorageController,
            @Named("AdjustableBannerSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
            @Named("BannerGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
            AppServices appServices,
            O7AdsNavidadObserverManager adsNavidadObserverManager,
            @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
            PropertyChangeSupport changeSupport) {
        // It receives the same AppServices and observer manager bindings as the other selectors,
        // so events from every format reach that one observer manager binding.
        return new AdjustableBannerAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                bannerAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }

    // Ttftv inline banner selector, the fourth and last selector on "BannerGuavaTaskExecutor"; its
    // storage key carries the TtftvInlineBannerAdUnitResult type, so the generic parameter and the
    // name must agree with AdStorageModule.
    @Provides
    @Singleton
    @Named("TtftvInlineBannerAdSelectorController")
    static AdSelectorController provideTtftvInlineBannerAdSelectorController(
            AdAdapterRegistry adapterRegistry,
            AdSelectorRegistry selectorRegistry,
            @Named("TtftvInlineBannerAdStorageController") AdStorageController<TtftvInlineBannerAdUnitResult> bannerAdStorageController,
            @Named("TtftvInlineBannerSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
            @Named("BannerGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
            AppServices appServices,
            O7AdsNavidadObserverManager adsNavidadObserverManager,
            @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
            PropertyChangeSupport changeSupport) {
        return new TtftvInlineBannerAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                bannerAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }

    // Default interstitial selector. It moves to the "InterstitialGuavaTaskExecutor" adapter
    // executor, which it shares with the Ttftv interstitial selector, while its storage and
    // selector executor stay its own.
    @Provides
    @Singleton
    @Named("DefaultInterstitialAdSelectorController")
    static AdSelectorController provideDefaultInterstitialAdSelectorController(
            AdAdapterRegistry adapterRegistry,
            AdSelectorRegistry selectorRegistry,
            @Named("DefaultInterstitialAdStorageController") AdStorageController<DefaultInterstitialAdUnitResult> interstitialAdStorageController,
            @Named("DefaultInterstitialSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
            @Named("InterstitialGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
            AppServices appServices,
            O7AdsNavidadObserverManager adsNavidadObserverManager,
            @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
            PropertyChangeSupport changeSupport) {
        return new DefaultInterstitialAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                interstitialAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }

    // Ttftv interstitial selector, the second user of the interstitial adapter executor.
    @Provides
    @Singleton
    @Named("TtftvInterstitialAdSelectorController")
    static AdSelectorController provideTtftvInterstitialAdSelectorController(
            AdAdapterRegistry adapterRegistry,
            AdSelectorRegistry selectorRegistry,
            @Named("TtftvInterstitialAdStorageController") AdStorageController<TtftvInterstitialAdUnitResult> ttftvInterstitialAdStorageController,
            @Named("TtftvInterstitialSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
            @Named("InterstitialGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
            AppServices appServices,
            O7AdsNavidadObserverManager adsNavidadObserverManager,
            @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
            PropertyChangeSupport changeSupport) {
        // Its storage parameter is named differently from the other providers, but only its
        // position in the constructor call matters.
        return new TtftvInterstitialAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                ttftvInterstitialAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }

    // Rewarded selector, the only provider in this module that uses "RewardedGuavaTaskExecutor"
    // for its adapters.
    @Provides
    @Singleton
    @Named("DefaultRewardedAdSelectorController")
    static AdSelectorController provideDefaultRewardedAdSelectorController(
            AdAdapterRegistry adapterRegistry,
            AdSelectorRegistry selectorRegistry,
            @Named("DefaultRewardedAdStorageController") AdStorageController<DefaultRewardedAdUnitResult> rewardedAdStorageController,
            @Named("DefaultRewardedSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
            @Named("RewardedGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
            AppServices appServices,
            O7AdsNavidadObserverManager adsNavidadObserverManager,
            @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
            PropertyChangeSupport changeSupport) {
        return new DefaultRewardedAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                rewardedAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }

    // Native selector on "NativeGuavaTaskExecutor", which the MREC selector below also uses, so
    // native and MREC adapter work share one executor binding.
    @Provides
    @Singleton
    @Named("DefaultNativeAdSelectorController")
    static AdSelectorController provideDefaultNativeAdSelectorController(
            AdAdapterRegistry adapterRegistry,
            AdSelectorRegistry selectorRegistry,
            @Named("DefaultNativeAdStorageController") AdStorageController<DefaultNativeAdUnitResult> nativeAdStorageController,
            @Named("DefaultNativeSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
            @Named("NativeGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
            AppServices appServices,
            O7AdsNavidadObserverManager adsNavidadObserverManager,
            @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
            PropertyChangeSupport changeSupport) {
        return new DefaultNativeAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                nativeAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }

    // MREC selector. Its storage controller and selector executor are its own, but its adapter
    // executor is the native key rather than an MREC-specific one.
    @Provides
    @Singleton
    @Named("TtftvMrecAdSelectorController")
    static AdSelectorController provideTtftvMrecAdSelectorController(AdAdapterRegistry adapterRegistry,
                                                                     AdSelectorRegistry selectorRegistry,
                                                                     @Named("TtftvMrecAdStorageController") AdStorageController<TtftvMrecAdUnitResult> mrecAdStorageController,
                                                                     @Named("TtftvMrecSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
                                                                     @Named("NativeGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
                                                                     AppServices appServices,
                                                                     O7AdsNavidadObserverManager adsNavidadObserverManager,
                                                                     @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
                                                                     PropertyChangeSupport changeSupport) {
        return new TtftvMrecAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                mrecAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }

    // Splash selector, the only provider in this module on "SplashGuavaTaskExecutor".
    @Provides
    @Singleton
    @Named("DefaultSplashAdSelectorController")
    static AdSelectorController provideDefaultSplashAdSelectorController(
            AdAdapterRegistry adapterRegistry,
            AdSelectorRegistry selectorRegistry,
            @Named("DefaultSplashAdStorageController") AdStorageController<DefaultSplashAdUnitResult> defaultSplashAdStorageController,
            @Named("DefaultSplashSelectorControllerGuavaTaskExecutor") TaskExecutorService selectorControllerTaskExecutorService,
            @Named("SplashGuavaTaskExecutor") TaskExecutorService adapterTaskExecutor,
            AppServices appServices,
            O7AdsNavidadObserverManager adsNavidadObserverManager,
            @Named("AtomicComponentRunningController") ComponentRunningController componentRunningController,
            PropertyChangeSupport changeSupport) {
        // It injects the plain "DefaultSplashAdStorageController" key. Like every selector here,
        // it does not use the Rtb-named storage singletons from AdStorageModule, which are
        // separate objects.
        return new DefaultSplashAdSelectorController(
                adapterRegistry,
                selectorRegistry,
                defaultSplashAdStorageController,
                selectorControllerTaskExecutorService,
                adapterTaskExecutor,
                appServices,
                adsNavidadObserverManager,
                componentRunningController,
                changeSupport
        );
    }
}
