/*
 * Dagger component that builds the ad SDK's object graph. Callers fill the Builder with three
 * objects they created themselves, call build(), then fetch controllers through the provision
 * methods. Each of ten ad units gets a selector executor, two storage controllers typed by its
 * result class, a selector controller and a display controller. The interstitial, rewarded,
 * native, MREC and splash units also get a display-controller executor. Dagger matches every
 * provision method to a binding by return type plus the exact @Named string, so these strings and
 * the ones in the modules must stay identical.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.O7AdsNavidad;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdDisplayController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.natives.NativeAdDisplayController;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.SplashAdDisplayController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.FullpageAdDisplayController;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactory;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.BindsInstance;
import dagger.Component;

import java.beans.PropertyChangeSupport;
import java.util.Set;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                AdStorageModule.class,
                AdSelectionModule.class,
                AdDisplayModule.class,

                AdSelectionComponentsModule.class,
                AdDisplayComponentsModule.class,
                CommonComponentsModule.class,
                TaskExecutorModule.class,
                AdAdapterFactoryModule.class
        }
)
public interface NavidadComponent {

    /**
     * All ad adapter factories.
     */
    Set<AdAdapterFactory> getAdapterFactories();

    // Dagger generates this builder. Each @BindsInstance setter is required, so the generated
    // build() throws if any of the three was never set, and passing null to a setter is rejected.
    @Component.Builder
    interface Builder {
        /**
         * Binds the caller's AppServices object itself, unqualified, so every injection of
         * AppServices in this component receives that exact instance.
         */
        @BindsInstance
        Builder appServices(AppServices appServices);

        /**
         * Bound by instance like AppServices, so the graph never constructs an O7AdsNavidad of its
         * own.
         */
        @BindsInstance
        Builder o7adsNavidad(O7AdsNavidad o7AdsNavidad);

        /**
         * The setter name keeps the spelling propertChangeSupport, and callers depend on it as
         * part of the builder API. Every binding that injects PropertyChangeSupport shares this
         * one object and therefore its listener list.
         */
        @BindsInstance
        Builder propertChangeSupport(PropertyChangeSupport propertyChangedSupport);

        NavidadComponent build();
    }


    // AdjustableBannerAdUnit dependencies

    @Named("AdjustableBannerSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getAdjustableBannerSelectorControllerTaskExecutor();

    // This storage controller is typed by AdjustableBannerAdUnitResult, which keeps it apart from
    // other units' storage. The Rtb controller below has the same type.
    @Named("AdjustableBannerAdStorageController")
    AdStorageController<AdjustableBannerAdUnitResult> getAdjustableBannerAdStorageController();

    // Without a qualifier distinct from the previous method, Dagger could not choose between the
    // two bindings of the same type and would report a duplicate binding.
    @Named("AdjustableBannerRtbAdStorageController")
    AdStorageController<AdjustableBannerAdUnitResult> getAdjustableBannerRtbAdStorageController();

    // AdSelectorController has no type parameter, so the @Named string is the only thing that
    // separates one unit's selector from another's.
    @Named("AdjustableBannerAdSelectorController")
    AdSelectorController getAdjustableBannerAdSelectorController();

    // Banner units expose only a selector executor through this component. No getter here requests
    // a banner display executor.
    @Named("AdjustableBannerAdDisplayController")
    BannerAdDisplayController getAdjustableBannerAdDisplayController();


    // DefaultBannerAdUnit dependencies

    @Named("DefaultBannerSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getDefaultBannerSelectorControllerTaskExecutor();

    @Named("DefaultBannerAdStorageController")
    AdStorageController<DefaultBannerAdUnitResult> getDefaultBannerAdStorageController();

    @Named("DefaultBannerRtbAdStorageController")
    AdStorageController<DefaultBannerAdUnitResult> getDefaultBannerRtbAdStorageController();

    @Named("DefaultBannerAdSelectorController")
    AdSelectorController getDefaultBannerAdSelectorController();

    @Named("DefaultBannerAdDisplayController")
    BannerAdDisplayController getDefaultBannerAdDisplayController();


    // DefaultInterstitialAdUnit dependencies

    @Named("DefaultInterstitialSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getDefaultInterstitialSelectorControllerTaskExecutor();

    // Fullpage units expose a second executor for display. In TaskExecutorModule this name has its
    // own @Singleton provider, which creates a different GuavaTaskExecutor from the selector one.
    @Named("DefaultInterstitialDisplayControllerGuavaTaskExecutor")
    TaskExecutorService getDefaultInterstitialDisplayControllerTaskExecutor();

    @Named("DefaultInterstitialAdStorageController")
    AdStorageController<DefaultInterstitialAdUnitResult> getDefaultInterstitialAdStorageController();

    @Named("DefaultInterstitialRtbAdStorageController")
    AdStorageController<DefaultInterstitialAdUnitResult> getDefaultInterstitialRtbAdStorageController();

    @Named("DefaultInterstitialAdSelectorController")
    AdSelectorController getDefaultInterstitialAdSelectorController();

    // FullpageAdDisplayController also serves the rewarded and Ttftv interstitial units, and only
    // the qualifier selects which binding is returned.
    @Named("DefaultInterstitialAdDisplayController")
    FullpageAdDisplayController getDefaultInterstitialAdDisplayController();


    // DefaultRewardedAdUnit dependencies

    @Named("DefaultRewardedSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getDefaultRewardedSelectorControllerTaskExecutor();

    @Named("DefaultRewardedDisplayControllerGuavaTaskExecutor")
    TaskExecutorService getDefaultRewardedDisplayControllerTaskExecutor();

    @Named("DefaultRewardedAdStorageController")
    AdStorageController<DefaultRewardedAdUnitResult> getDefaultRewardedAdStorageController();

    @Named("DefaultRewardedRtbAdStorageController")
    AdStorageController<DefaultRewardedAdUnitResult> getDefaultRewardedRtbAdStorageController();

    @Named("DefaultRewardedAdSelectorController")
    AdSelectorController getDefaultRewardedAdSelectorController();

    // This getter has the same return type as the interstitial display getters, so swapping
    // qualifier strings would silently hand rewarded code an interstitial controller.
    @Named("DefaultRewardedAdDisplayController")
    FullpageAdDisplayController getDefaultRewardedAdDisplayController();


    // DefaultNativeAdUnit dependencies

    @Named("DefaultNativeSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getDefaultNativeSelectorControllerTaskExecutor();

    @Named("DefaultNativeDisplayControllerGuavaTaskExecutor")
    TaskExecutorService getDefaultNativeDisplayControllerTaskExecutor();

    @Named("DefaultNativeAdStorageController")
    AdStorageController<DefaultNativeAdUnitResult> getDefaultNativeAdStorageController();

    @Named("DefaultNativeRtbAdStorageController")
    AdStorageController<DefaultNativeAdUnitResult> getDefaultNativeRtbAdStorageController();

    @Named("DefaultNativeAdSelectorController")
    AdSelectorController getDefaultNativeAdSelectorController();

    // Native display uses its own controller type, NativeAdDisplayController, alongside the shared
    // storage and selector types.
    @Named("DefaultNativeAdDisplayController")
    NativeAdDisplayController getDefaultNativeAdDisplayController();


    // TtftvMrecAdUnit dependencies

    @Named("TtftvMrecSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getTtftvMrecSelectorControllerTaskExecutor();

    @Named("TtftvMrecDisplayControllerGuavaTaskExecutor")
    TaskExecutorService getTtftvMrecDisplayControllerTaskExecutor();

    @Named("TtftvMrecAdStorageController")
    AdStorageController<TtftvMrecAdUnitResult> getTtftvMrecAdStorageController();

    @Named("TtftvMrecRtbAdStorageController")
    AdStorageController<TtftvMrecAdUnitResult> getTtftvMrecRtbAdStorageController();

    @Named("TtftvMrecAdSelectorController")
    AdSelectorController getTtftvMrecAdSelectorController();

    // MREC display has its own controller type, and like the fullpage units it has a display
    // executor at its own name.
    @Named("TtftvMrecAdDisplayController")
    MrecAdDisplayController getTtftvMrecAdDisplayController();


    // TtftvBannerAdUnit dependencies

    @Named("TtftvBannerSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getTtftvBannerSelectorControllerTaskExecutor();

    @Named("TtftvBannerAdStorageController")
    AdStorageController<TtftvBannerAdUnitResult> getTtftvBannerAdStorageController();

    @Named("TtftvBannerRtbAdStorageController")
    AdStorageController<TtftvBannerAdUnitResult> getTtftvBannerRtbAdStorageController();

    @Named("TtftvBannerAdSelectorController")
    AdSelectorController getTtftvBannerAdSelectorController();

    @Named("TtftvBannerAdDisplayController")
    BannerAdDisplayController getTtftvBannerAdDisplayController();


    // TtftvInlineBannerAdUnit dependencies

    @Named("TtftvInlineBannerSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getTtftvInlineBannerSelectorControllerTaskExecutor();

    @Named("TtftvInlineBannerAdStorageController")
    AdStorageController<TtftvInlineBannerAdUnitResult> getTtftvInlineBannerAdStorageController();

    @Named("TtftvInlineBannerRtbAdStorageController")
    AdStorageController<TtftvInlineBannerAdUnitResult> getTtftvInlineBannerRtbAdStorageController();

    @Named("TtftvInlineBannerAdSelectorController")
    AdSelectorController getTtftvInlineBannerAdSelectorController();

    // The inline banner uses BannerAdDisplayController, the same type as the other three banner
    // units, so only this name distinguishes it.
    @Named("TtftvInlineBannerAdDisplayController")
    BannerAdDisplayController getTtftvInlineBannerAdDisplayController();


    // TtftvInterstitialAdUnit dependencies

    @Named("TtftvInterstitialSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getTtftvInterstitialSelectorControllerTaskExecutor();

    @Named("TtftvInterstitialDisplayControllerGuavaTaskExecutor")
    TaskExecutorService getTtftvInterstitialDisplayControllerTaskExecutor();

    @Named("TtftvInterstitialAdStorageController")
    AdStorageController<TtftvInterstitialAdUnitResult> getTtftvInterstitialAdStorageController();

    @Named("TtftvInterstitialRtbAdStorageController")
    AdStorageController<TtftvInterstitialAdUnitResult> getTtftvInterstitialRtbAdStorageController();

    @Named("TtftvInterstitialAdSelectorController")
    AdSelectorController getTtftvInterstitialAdSelectorController();

    @Named("TtftvInterstitialAdDisplayController")
    FullpageAdDisplayController getTtftvInterstitialAdDisplayController();


    // DefaultSplashAdUnit dependencies

    @Named("DefaultSplashSelectorControllerGuavaTaskExecutor")
    TaskExecutorService getDefaultSplashSelectorControllerTaskExecutor();

    @Named("DefaultSplashDisplayControllerGuavaTaskExecutor")
    TaskExecutorService getDefaultSplashDisplayControllerTaskExecutor();

    @Named("DefaultSplashAdStorageController")
    AdStorageController<DefaultSplashAdUnitResult> getDefaultSplashAdStorageController();

    @Named("DefaultSplashRtbAdStorageController")
    AdStorageController<DefaultSplashAdUnitResult> getDefaultSplashRtbAdStorageController();

    @Named("DefaultSplashAdSelectorController")
    AdSelectorController getDefaultSplashAdSelectorController();

    // Splash is the only unit typed SplashAdDisplayController. Its two executors and two storage
    // controllers follow the same per-unit pattern as the other units.
    @Named("DefaultSplashAdDisplayController")
    SplashAdDisplayController getDefaultSplashAdDisplayController();
}
