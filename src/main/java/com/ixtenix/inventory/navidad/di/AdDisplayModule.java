/*
 * Wires one display controller per ad format and variant: four banners, two interstitials, one
 * rewarded, one native, one MREC and one splash. Each static @Provides method receives its
 * variant's registry, result processor and executors by @Named qualifier and passes them straight
 * to that variant's controller constructor. The result is published under its own name as a
 * @Singleton. Banner and MREC controllers also take a storage controller, a container
 * choreographer, the observer manager and the display-state controller. The interstitial,
 * rewarded, native and splash controllers take only registry, processor, two executors,
 * AppServices and AdEventUtil. Every variant gets its own display-controller executor, while
 * format-level executors are shared between variants.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdDisplayController;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdDisplayController;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdDisplayController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdDisplayController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.NativeAdDisplayController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdDisplayController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdDisplayController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.SplashAdDisplayController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdDisplayController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.AdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.FullpageAdDisplayController;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module(
        includes = {
            TaskExecutorModule.class,
            AdDisplayComponentsModule.class,
                CommonComponentsModule.class,
        }
)
public abstract class AdDisplayModule {

    // BANNER AD DISPLAY

    @Provides
    @Singleton
    @Named("DefaultBannerAdDisplayController")
    static BannerAdDisplayController provideDefaultBannerAdDisplayController(
            @Named("DefaultBannerAdDisplayRegistry") AdDisplayRegistry<BannerAdDisplayStrategy<DefaultBannerAdUnitResult>> adDisplayRegistry,
            @Named("DefaultBannerAdStorageController") AdStorageController<DefaultBannerAdUnitResult> adStorageController,
            @Named("DefaultBannerAdUnitResultProcessor") AdUnitResultProcessor<DefaultBannerAdUnitResult> adUnitResultProcessor,
            @Named("DefaultBannerDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("BannerGuavaTaskExecutor") TaskExecutorService bannerTaskExecutor,
            @Named("DefaultBannerAdDisplayChoreographer") BannerAdContainerChoreographer bannerAdDisplayChoreographer,
            O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
            AppServices appServices,
            AdEventUtil adEventUtil,
            DisplayStateController displayStateController
    ) {
        // Argument order mirrors this controller's constructor. displayControllerTaskExecutor and
        // bannerTaskExecutor share the TaskExecutorService type, so swapping them would still
        // type-check but give the controller the wrong executor for each role.
        // BannerGuavaTaskExecutor is the same binding in all four banner providers; only the
        // display-controller executor is specific to the default banner.
        return new DefaultBannerAdDisplayController(
                adDisplayRegistry,
                adStorageController,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                bannerTaskExecutor,
                bannerAdDisplayChoreographer,
                o7AdsNavidadObserverManager,
                appServices,
                adEventUtil,
                displayStateController
        );
    }

    // All four banner providers return BannerAdDisplayController, so the @Named qualifier is the
    // only thing telling them apart. An injection point must name one of them; an unqualified
    // request for BannerAdDisplayController matches none of these bindings.
    @Provides
    @Named("TtftvBannerAdDisplayController")
    @Singleton
    static BannerAdDisplayController provideTtftvBannerAdDisplayController(
            @Named("TtftvBannerAdDisplayRegistry") AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>> adDisplayRegistry,
            @Named("TtftvBannerAdStorageController") AdStorageController<TtftvBannerAdUnitResult> adStorageController,
            @Named("TtftvBannerAdUnitResultProcessor") AdUnitResultProcessor<TtftvBannerAdUnitResult> adUnitResultProcessor,
            @Named("TtftvBannerDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("BannerGuavaTaskExecutor") TaskExecutorService bannerTaskExecutor,
            @Named("TtftvBannerAdDisplayChoreographer") BannerAdContainerChoreographer bannerAdDisplayChoreographer,
            O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
            AppServices appServices,
            AdEventUtil adEventUtil,
            DisplayStateController displayStateController

    ) {
        // Dagger matches each parameter on its qualifier and its type arguments, so the registry,
        // storage controller and processor here must all be keyed on TtftvBannerAdUnitResult.
        // Another variant's inputs cannot be wired in by accident.
        return new TtftvBannerAdDisplayController(
                adDisplayRegistry,
                adStorageController,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                bannerTaskExecutor,
                bannerAdDisplayChoreographer,
                o7AdsNavidadObserverManager,
                appServices,
                adEventUtil,
                displayStateController
        );
    }

    // Each @Named string must equal the name on some binding in the graph exactly. A typo is
    // reported by Dagger as a missing binding; it never falls back to an unqualified binding of
    // the same type.
    @Provides
    @Named("TtftvInlineBannerAdDisplayController")
    @Singleton
    static BannerAdDisplayController provideTtftvInlineBannerAdDisplayController(
            @Named("TtftvInlineBannerAdDisplayRegistry") AdDisplayRegistry<BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>> adDisplayRegistry,
            @Named("TtftvInlineBannerAdStorageController") AdStorageController<TtftvInlineBannerAdUnitResult> adStorageController,
            @Named("TtftvInlineBannerAdUnitResultProcessor") AdUnitResultProcessor<TtftvInlineBannerAdUnitResult> adUnitResultProcessor,
            @Named("TtftvInlineBannerDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("BannerGuavaTaskExecutor") TaskExecutorService bannerTaskExecutor,
            @Named("TtftvInlineBannerAdDisplayChoreographer") BannerAdContainerChoreographer bannerAdContainerChoreographer,
            O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
            AppServices appServices,
            AdEventUtil adEventUtil,
            DisplayStateController displayStateController
    ) {
        // Same positional order as the default and Ttftv banner providers, so all four banner
        // controllers receive their ten dependencies in one sequence.
        return new TtftvInlineBannerAdDisplayController(
                adDisplayRegistry,
                adStorageController,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                bannerTaskExecutor,
                bannerAdContainerChoreographer,
                o7AdsNavidadObserverManager,
                appServices,
                adEventUtil,
                displayStateController);
    }

    // The adjustable variant follows the same pattern. Adding a banner variant means adding a
    // provider like this one, with its own registry, storage controller, processor,
    // display-controller executor and choreographer names.
    @Provides
    @Named("AdjustableBannerAdDisplayController")
    @Singleton
    static BannerAdDisplayController provideAdjustableBannerAdDisplayController(
            @Named("AdjustableBannerAdDisplayRegistry") AdDisplayRegistry<BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>> adDisplayRegistry,
            @Named("AdjustableBannerAdStorageController") AdStorageController<AdjustableBannerAdUnitResult> adStorageController,
            @Named("AdjustableBannerAdUnitResultProcessor") AdUnitResultProcessor<AdjustableBannerAdUnitResult> adUnitResultProcessor,
            @Named("AdjustableBannerDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("BannerGuavaTaskExecutor") TaskExecutorService bannerTaskExecutor,
            @Named("AdjustableBannerAdDisplayChoreographer") BannerAdContainerChoreographer bannerAdContainerChoreographer,
            O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
            AppServices appServices,
            AdEventUtil adEventUtil,
            DisplayStateController displayStateController
    ) {
        // The concrete AdjustableBannerAdDisplayController is exposed only as the
        // BannerAdDisplayController interface, so consumers see just that interface.
        return new AdjustableBannerAdDisplayController(
                adDisplayRegistry,
                adStorageController,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                bannerTaskExecutor,
                bannerAdContainerChoreographer,
                o7AdsNavidadObserverManager,
                appServices,
                adEventUtil,
                displayStateController);
    }

    // FULLPAGE AD DISPLAY

    @Provides
    @Named("DefaultInterstitialAdDisplayController")
    @Singleton
    static FullpageAdDisplayController provideDefaultInterstitialAdDisplayController(
            @Named("DefaultInterstitialAdDisplayRegistry") AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>> adDisplayRegistry,
            @Named("DefaultInterstitialAdUnitResultProcessor") AdUnitResultProcessor<DefaultInterstitialAdUnitResult> adUnitResultProcessor,
            @Named("DefaultInterstitialDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("InterstitialGuavaTaskExecutor") TaskExecutorService interstitialTaskExecutor,
            AppServices appServices,
            AdEventUtil adEventUtil
    ) {
        // InterstitialGuavaTaskExecutor is also passed to the Ttftv interstitial controller, so
        // both interstitial variants share it. Each keeps its own display-controller executor.
        return new DefaultInterstitialAdDisplayController(
                adDisplayRegistry,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                interstitialTaskExecutor,
                appServices,
                adEventUtil
        );
    }

    // FullpageAdDisplayController is also the return type of the default interstitial and rewarded
    // providers, so the qualifier alone decides which of the three is injected.
    @Provides
    @Named("TtftvInterstitialAdDisplayController")
    @Singleton
    static FullpageAdDisplayController provideTtftvInterstitialAdDisplayController(
            @Named("TtftvInterstitialAdDisplayRegistry") AdDisplayRegistry<BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>> adDisplayRegistry,
            @Named("TtftvInterstitialAdUnitResultProcessor") AdUnitResultProcessor<TtftvInterstitialAdUnitResult> adUnitResultProcessor,
            @Named("TtftvInterstitialDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("InterstitialGuavaTaskExecutor") TaskExecutorService interstitialTaskExecutor,
            AppServices appServices,
            AdEventUtil adEventUtil
    ) {
        // Six arguments in the same order as the default interstitial provider. The registry is
        // keyed on BaseAdDisplayStrategy rather than the BannerAdDisplayStrategy used by banners.
        return new TtftvInterstitialAdDisplayController(
                adDisplayRegistry,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                interstitialTaskExecutor,
                appServices,
                adEventUtil
        );
    }

    // The value passed as interstitialTaskExecutor is the RewardedGuavaTaskExecutor binding: the
    // qualifier selects it, and the parameter name has no effect on resolution.
    @Provides
    @Named("DefaultRewardedAdDisplayController")
    @Singleton
    static FullpageAdDisplayController provideDefaultRewardedAdDisplayController(
            @Named("DefaultRewardedAdDisplayRegistry") AdDisplayRegistry<BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>> adDisplayRegistry,
            @Named("DefaultRewardedAdUnitResultProcessor") AdUnitResultProcessor<DefaultRewardedAdUnitResult> adUnitResultProcessor,
            @Named("DefaultRewardedDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("RewardedGuavaTaskExecutor") TaskExecutorService interstitialTaskExecutor,
            AppServices appServices,
            AdEventUtil adEventUtil
    ) {
        return new DefaultRewardedAdDisplayController(
                adDisplayRegistry,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                interstitialTaskExecutor,
                appServices,
                adEventUtil
        );
    }

    // NATIVE AD DISPLAY

    @Provides
    @Named("DefaultNativeAdDisplayController")
    @Singleton
    static NativeAdDisplayController provideDefaultNativeAdDisplayController(
            @Named("DefaultNativeAdDisplayRegistry") AdDisplayRegistry<BaseAdDisplayStrategy<DefaultNativeAdUnitResult>> adDisplayRegistry,
            @Named("DefaultNativeAdUnitResultProcessor") AdUnitResultProcessor<DefaultNativeAdUnitResult> adUnitResultProcessor,
            @Named("DefaultNativeDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("NativeGuavaTaskExecutor") TaskExecutorService interstitialTaskExecutor,
            AppServices appServices,
            AdEventUtil adEventUtil
    ) {
        // NativeGuavaTaskExecutor is also passed to the Ttftv MREC controller, so native and MREC
        // display share one executor binding. The parameter name interstitialTaskExecutor does not
        // affect which binding arrives.
        return new DefaultNativeAdDisplayController(
                adDisplayRegistry,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                interstitialTaskExecutor,
                appServices,
                adEventUtil
        );
    }

    // MREC DISPLAY

    @Provides
    @Named("TtftvMrecAdDisplayController")
    @Singleton
    static MrecAdDisplayController provideTtftvMrecAdDisplayController(
            @Named("TtftvMrecAdDisplayRegistry") AdDisplayRegistry<BaseAdDisplayStrategy<TtftvMrecAdUnitResult>> adDisplayRegistry,
            @Named("TtftvMrecAdUnitResultProcessor") AdUnitResultProcessor<TtftvMrecAdUnitResult> adUnitResultProcessor,
            @Named("TtftvMrecDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("NativeGuavaTaskExecutor") TaskExecutorService nativeTaskExecutor,
            @Named("TtftvMrecAdStorageController") AdStorageController<TtftvMrecAdUnitResult> adStorageController,
            AppServices appServices,
            AdEventUtil adEventUtil,
            @Named("TtftvMrecAdDisplayChoreographer") AdContainerChoreographer<MrecAdAdapter> adContainerChoreographer,
            DisplayStateController displayStateController,
            O7AdsNavidadObserverManager o7AdsNavidadObserverManager
    ) {
        // The constructor order differs from the banner providers. The processor comes second, the
        // storage controller fifth and the observer manager last. The choreographer is an
        // AdContainerChoreographer<MrecAdAdapter>, not a BannerAdContainerChoreographer, so banner
        // choreographer bindings cannot satisfy it.
        return new TtftvMrecAdDisplayController(
                adDisplayRegistry,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                nativeTaskExecutor,
                adStorageController,
                appServices,
                adEventUtil,
                adContainerChoreographer,
                displayStateController,
                o7AdsNavidadObserverManager
        );
    }

    // SPLASH DISPLAY

    @Provides
    @Named("DefaultSplashAdDisplayController")
    @Singleton
    static SplashAdDisplayController provideDefaultSplashAdDisplayController(
            @Named("DefaultSplashAdDisplayRegistry") AdDisplayRegistry<BaseAdDisplayStrategy<DefaultSplashAdUnitResult>> adDisplayRegistry,
            @Named("DefaultSplashAdUnitResultProcessor") AdUnitResultProcessor<DefaultSplashAdUnitResult> adUnitResultProcessor,
            @Named("DefaultSplashDisplayControllerGuavaTaskExecutor") TaskExecutorService displayControllerTaskExecutor,
            @Named("SplashGuavaTaskExecutor") TaskExecutorService splashTaskExecutor,
            AppServices appServices,
            AdEventUtil adEventUtil
    ) {
        // Splash uses its own SplashGuavaTaskExecutor. Its six arguments come in the same order as
        // the interstitial, rewarded and native providers: registry, processor, display-controller
        // executor, format executor, AppServices, AdEventUtil.
        return new DefaultSplashAdDisplayController(
                adDisplayRegistry,
                adUnitResultProcessor,
                displayControllerTaskExecutor,
                splashTaskExecutor,
                appServices,
                adEventUtil
        );
    }
}
