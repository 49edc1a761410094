/*
 * Binds, for each ad format, a display registry and a unit-result processor into the Dagger graph
 * under string qualifiers. Banner and MREC formats also get a container choreographer. A format's
 * registry and processor both ask for the storage controller bound under that format's
 * "...AdStorageController" name, so both draw on whatever the graph holds for that key. Banner
 * formats use dedicated registry and processor subclasses, while the interstitial, rewarded,
 * native, MREC and splash processors are the plain generic BaseAdUnitResultProcessor. Every
 * binding here is @Singleton, so each qualified key yields one object per component.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.O7AdsNavidad;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.ads.banners.ui.AdjustableBannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographer;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographerImpl;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ui.MrecAdContainerChoreographer;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.AdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.BaseAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module(includes = AdStorageModule.class)
public abstract class AdDisplayComponentsModule {

    @Provides
    @Named("DefaultBannerAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BannerAdDisplayStrategy<DefaultBannerAdUnitResult>>
    provideDefaultBannerAdDisplayRegistry(
            @Named("DefaultBannerAdStorageController")
                    AdStorageController<DefaultBannerAdUnitResult> adStorageController) {
        return new DefaultBannerAdDisplayRegistry(adStorageController);
    }

    /**
     * This follows the same pattern as the default banner. The four banner registries are typed on
     * BannerAdDisplayStrategy rather than BaseAdDisplayStrategy, and that type is part of the
     * binding key requested at injection sites.
     */
    @Provides
    @Named("TtftvBannerAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BannerAdDisplayStrategy<TtftvBannerAdUnitResult>>
    provideTtftvBannerAdDisplayRegistry(
            @Named("TtftvBannerAdStorageController")
                    AdStorageController<TtftvBannerAdUnitResult> adStorageController) {
        return new TtftvBannerAdDisplayRegistry(adStorageController);
    }

    /**
     * The inline variant has its own qualifier and asks for its own storage-controller key,
     * separate from the plain Ttftv banner's "TtftvBannerAdStorageController".
     */
    @Provides
    @Named("TtftvInlineBannerAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>>
    provideTtftvInlineBannerAdDisplayRegistry(
            @Named("TtftvInlineBannerAdStorageController")
                    AdStorageController<TtftvInlineBannerAdUnitResult> adStorageController) {
        return new TtftvInlineBannerAdDisplayRegistry(adStorageController);
    }

    /**
     * Here the adjustable banner differs from the other banners only in its types and qualifiers.
     * Its non-uniform binding is the choreographer further down.
     */
    @Provides
    @Named("AdjustableBannerAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BannerAdDisplayStrategy<AdjustableBannerAdUnitResult>>
    provideAdjustableBannerAdDisplayRegistry(
            @Named("AdjustableBannerAdStorageController")
                    AdStorageController<AdjustableBannerAdUnitResult> adStorageController) {
        return new AdjustableBannerAdDisplayRegistry(adStorageController);
    }

    /**
     * From here on the registries are typed on BaseAdDisplayStrategy, but each non-banner format
     * still gets a dedicated registry class of its own.
     */
    @Provides
    @Named("DefaultInterstitialAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>>
    provideDefaultInterstitialAdDisplayRegistry(
            @Named("DefaultInterstitialAdStorageController")
                    AdStorageController<DefaultInterstitialAdUnitResult> adStorageController) {
        return new DefaultInterstitialAdDisplayRegistry(adStorageController);
    }

    @Provides
    @Named("TtftvInterstitialAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>>
    provideTtftvInterstitialAdDisplayRegistry(
            @Named("TtftvInterstitialAdStorageController")
                    AdStorageController<TtftvInterstitialAdUnitResult> adStorageController) {
        return new TtftvInterstitialAdDisplayRegistry(adStorageController);
    }

    @Provides
    @Named("DefaultRewardedAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>>
    provideDefaultRewardedAdDisplayRegistry(
            @Named("DefaultRewardedAdStorageController")
                    AdStorageController<DefaultRewardedAdUnitResult> adStorageController) {
        return new DefaultRewardedAdDisplayRegistry(adStorageController);
    }

    @Provides
    @Named("DefaultNativeAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BaseAdDisplayStrategy<DefaultNativeAdUnitResult>>
    provideDefaultNativeAdDisplayRegistry(
            @Named("DefaultNativeAdStorageController")
                    AdStorageController<DefaultNativeAdUnitResult> adStorageController) {
        return new DefaultNativeAdDisplayRegistry(adStorageController);
    }

    /**
     * Only a Ttftv MREC registry is bound in this module. It is paired with the
     * "TtftvMrecAdStorageController" key.
     */
    @Provides
    @Named("TtftvMrecAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BaseAdDisplayStrategy<TtftvMrecAdUnitResult>>
    provideTtftvMrecAdDisplayRegistry(
            @Named("TtftvMrecAdStorageController")
                    AdStorageController<TtftvMrecAdUnitResult> adStorageController) {
        return new TtftvMrecAdDisplayRegistry(adStorageController);
    }

    @Provides
    @Named("DefaultSplashAdDisplayRegistry")
    @Singleton
    static AdDisplayRegistry<BaseAdDisplayStrategy<DefaultSplashAdUnitResult>>
    provideDefaultSplashAdDisplayRegistry(
            @Named("DefaultSplashAdStorageController")
            AdStorageController<DefaultSplashAdUnitResult> adStorageController) {
        return new DefaultSplashAdDisplayRegistry(adStorageController);
    }

    /**
     * Each processor takes the same storage-controller qualifier as its format's registry. For
     * example, this method and provideDefaultBannerAdDisplayRegistry both ask for
     * "DefaultBannerAdStorageController", so if that controller binding is scoped, both objects
     * hold the same controller instance.
     */
    @Provides
    @Named("DefaultBannerAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<DefaultBannerAdUnitResult> provideDefaultBannerAdUnitResultProcessor(
            @Named("DefaultBannerAdStorageController")
                    AdStorageController<DefaultBannerAdUnitResult> adStorageController) {
        return new DefaultBannerAdUnitResultProcessor(adStorageController);
    }

    @Provides
    @Named("TtftvBannerAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<TtftvBannerAdUnitResult> provideTtftvBannerAdUnitResultProcessor(
            @Named("TtftvBannerAdStorageController")
                    AdStorageController<TtftvBannerAdUnitResult> adStorageController) {
        return new TtftvBannerAdUnitResultProcessor(adStorageController);
    }

    @Provides
    @Named("AdjustableBannerAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<AdjustableBannerAdUnitResult> provideAdjustableBannerAdUnitResultProcessor(
            @Named("AdjustableBannerAdStorageController")
                    AdStorageController<AdjustableBannerAdUnitResult> adStorageController) {
        return new AdjustableBannerAdUnitResultProcessor(adStorageController);
    }

    @Provides
    @Named("TtftvInlineBannerAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<TtftvInlineBannerAdUnitResult>
    provideTtftvInlineBannerAdUnitResultProcessor(
            @Named("TtftvInlineBannerAdStorageController")
                    AdStorageController<TtftvInlineBannerAdUnitResult> adStorageController) {
        return new TtftvInlineBannerAdUnitResultProcessor(adStorageController);
    }

    /**
     * Non-banner formats have no processor subclass. This method and the next five return
     * BaseAdUnitResultProcessor, with the type argument inferred from the declared return type.
     * The format therefore shows up only in the generic type and in the injected controller.
     */
    @Provides
    @Named("DefaultInterstitialAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<DefaultInterstitialAdUnitResult>
    provideDefaultInterstitialAdUnitResultProcessor(
            @Named("DefaultInterstitialAdStorageController")
                    AdStorageController<DefaultInterstitialAdUnitResult> adStorageController) {
        return new BaseAdUnitResultProcessor<>(adStorageController);
    }

    @Provides
    @Named("TtftvInterstitialAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<TtftvInterstitialAdUnitResult>
    provideTtftvInterstitialAdUnitResultProcessor(
            @Named("TtftvInterstitialAdStorageController")
                    AdStorageController<TtftvInterstitialAdUnitResult> adStorageController) {
        return new BaseAdUnitResultProcessor<>(adStorageController);
    }

    @Provides
    @Named("DefaultRewardedAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<DefaultRewardedAdUnitResult>
    provideDefaultRewardedAdUnitResultProcessor(
            @Named("DefaultRewardedAdStorageController")
                    AdStorageController<DefaultRewardedAdUnitResult> adStorageController) {
        return new BaseAdUnitResultProcessor<>(adStorageController);
    }

    @Provides
    @Named("DefaultNativeAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<DefaultNativeAdUnitResult>
    provideDefaultNativeAdUnitResultProcessor(
            @Named("DefaultNativeAdStorageController")
                    AdStorageController<DefaultNativeAdUnitResult> adStorageController) {
        return new BaseAdUnitResultProcessor<>(adStorageController);
    }

    @Provides
    @Named("TtftvMrecAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<TtftvMrecAdUnitResult> provideTtftvMrecAdUnitResultProcessor(
            @Named("TtftvMrecAdStorageController")
                    AdStorageController<TtftvMrecAdUnitResult> adStorageController) {
        return new BaseAdUnitResultProcessor<>(adStorageController);
    }

    @Provides
    @Named("DefaultSplashAdUnitResultProcessor")
    @Singleton
    static AdUnitResultProcessor<DefaultSplashAdUnitResult> provideDefaultSplashAdUnitResultProcessor(
            @Named("DefaultSplashAdStorageController")
                    AdStorageController<DefaultSplashAdUnitResult> adStorageController) {
        return new BaseAdUnitResultProcessor<>(adStorageController);
    }

    /**
     * Each banner qualifier gets its own BannerAdContainerChoreographerImpl even though the class
     * is the same. Scoping applies per binding key, so the Default, Ttftv and TtftvInline banners
     * never share one choreographer object.
     */
    @Provides
    @Named("DefaultBannerAdDisplayChoreographer")
    @Singleton
    static BannerAdContainerChoreographer provideDefaultBannerAdDisplayChoreographer() {
        return new BannerAdContainerChoreographerImpl();
    }

    @Provides
    @Named("TtftvBannerAdDisplayChoreographer")
    @Singleton
    static BannerAdContainerChoreographer provideTtftvBannerAdDisplayChoreographer() {
        return new BannerAdContainerChoreographerImpl();
    }

    @Provides
    @Named("TtftvInlineBannerAdDisplayChoreographer")
    @Singleton
    static BannerAdContainerChoreographer provideTtftvInlineBannerAdDisplayChoreographer() {
        return new BannerAdContainerChoreographerImpl();
    }

    /**
     * The adjustable banner's choreographer is exposed through the same
     * BannerAdContainerChoreographer interface but built from a different class. Code that injects
     * it by this name therefore uses the same type as for the other banners.
     */
    @Provides
    @Named("AdjustableBannerAdDisplayChoreographer")
    @Singleton
    static BannerAdContainerChoreographer provideAdjustableBannerAdDisplayChoreographer() {
        return new AdjustableBannerAdContainerChoreographer();
    }

    /**
     * MREC uses the generic AdContainerChoreographer typed on MrecAdAdapter instead of the banner
     * interface. It must be requested with exactly that parameterized type and this qualifier,
     * because any other type argument is a different key.
     */
    @Provides
    @Named("TtftvMrecAdDisplayChoreographer")
    @Singleton
    static AdContainerChoreographer<MrecAdAdapter> provideTtftvMrecAdDisplayChoreographer() {
        return new MrecAdContainerChoreographer();
    }

    @Provides
    @Singleton
    static O7AdsNavidadObserverManager provideO7AdsNavidadNotifier(O7AdsNavidad o7AdsNavidad) {
        return o7AdsNavidad;
    }
}
