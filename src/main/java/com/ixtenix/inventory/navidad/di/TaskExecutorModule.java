/*
 * Dagger module that creates every named GuavaTaskExecutor, each labelled with the shortName of a
 * TaskExecutorName constant. All providers are static and @Singleton, so Dagger calls them without
 * a module instance and at most once per component, reusing the result afterwards. The five broad
 * per-format providers at the top use the one-argument constructor. The per-unit selector and
 * display providers pass 1 as a second argument. Each @Named string must match the one requested
 * by NavidadComponent or by the injection site.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorName;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * The class is abstract and holds only static providers, so it is never instantiated and the
 * component builder needs no setter for it.
 */
@dagger.Module
public abstract class TaskExecutorModule {

    /**
     * This provider uses a broad per-format name rather than a per-unit one. The executor gets
     * whatever the one-argument GuavaTaskExecutor constructor sets by default.
     */
    @Provides
    @Named("BannerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideBannerGuavaTaskExecutor() {
        // The executor's label comes from the enum's shortName field, not from the @Named string.
        // The two are independent, so renaming one leaves the other unchanged.
        return new GuavaTaskExecutor(TaskExecutorName.BANNER_SELECTOR_TASK_EXECUTOR.shortName);
    }

    @Provides
    @Named("InterstitialGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideInterstitialGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.INTERSTITIAL_SELECTOR_TASK_EXECUTOR.shortName);
    }

    @Provides
    @Named("RewardedGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideRewardedGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.REWARDED_SELECTOR_TASK_EXECUTOR.shortName);
    }

    @Provides
    @Named("NativeGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideNativeGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.NATIVE_SELECTOR_TASK_EXECUTOR.shortName);
    }

    @Provides
    @Named("SplashGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideSplashGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.SPLASH_SELECTOR_TASK_EXECUTOR.shortName);
    }

    // DefaultBannerAdUnit dependencies

    @Provides
    @Named("DefaultBannerSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultBannerSelectorControllerGuavaTaskExecutor() {
        // This is the first per-unit executor, and it passes 1 as a second constructor argument,
        // as do all providers below it. Each provider creates its own instance, so editing the
        // argument here changes only the executor bound under this name.
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_BANNER_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // TtftvBannerAdUnit dependencies

    @Provides
    @Named("TtftvBannerSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideTtftvBannerSelectorControllerGuavaTaskExecutor() {
        // To add a unit, copy a provider and change the @Named string, the enum constant and the
        // method name together. A repeated name fails the build as a duplicate binding, and a
        // repeated method name does not compile.
        return new GuavaTaskExecutor(TaskExecutorName.TTFTV_BANNER_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }

    // AdjustableBannerAdUnit dependencies

    @Provides
    @Named("AdjustableBannerSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideAdjustableBannerSelectorControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.ADJUSTABLE_BANNER_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }

    // TtftvInlineBannerAdUnit dependencies

    @Provides
    @Named("TtftvInlineBannerSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideTtftvInlineBannerSelectorControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.TTFTV_INLINE_BANNER_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // DefaultInterstitialAdUnit dependencies

    @Provides
    @Named("DefaultInterstitialSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultInterstitialSelectorControllerGuavaTaskExecutor() {
        // This interstitial selector executor is a different singleton from the broad
        // InterstitialGuavaTaskExecutor above, even though both serve the interstitial format.
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_INTERSTITIAL_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }

    // TtftvInterstitialAdUnit dependencies

    @Provides
    @Named("TtftvInterstitialSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideTtftvInterstitialSelectorControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.TTFTV_INTERSTITIAL_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }

    // DefaultRewardedAdUnit dependencies

    @Provides
    @Named("DefaultRewardedSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultRewardedSelectorControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_REWARDED_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }

    // DefaultNativeAdUnit dependencies

    @Provides
    @Named("DefaultNativeSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultNativeSelectorControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_NATIVE_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }

    // TtftvMrecAdUnit dependencies

    @Provides
    @Named("TtftvMrecSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideTtftvMrecSelectorControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.TTFTV_MREC_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }

    // DefaultSplashAdUnit dependencies

    @Provides
    @Named("DefaultSplashSelectorControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultSplashSelectorControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_SPLASH_SELECTOR_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // DefaultBannerAdUnit dependencies

    @Provides
    @Named("DefaultBannerDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultBannerDisplayControllerGuavaTaskExecutor() {
        // Dagger creates a binding only when something in the graph requests it, and
        // NavidadComponent has no getter for this name or for the other banner display executors.
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_BANNER_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // TtftvBannerAdUnit dependencies

    @Provides
    @Named("TtftvBannerDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideTtftvBannerDisplayControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.TTFTV_BANNER_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // AdjustableBannerAdUnit dependencies

    @Provides
    @Named("AdjustableBannerDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideAdjustableBannerDisplayControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.ADJUSTABLE_BANNER_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // TtftvInlineBannerAdUnit dependencies

    @Provides
    @Named("TtftvInlineBannerDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideTtftvInlineBannerDisplayControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.TTFTV_INLINE_BANNER_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // DefaultInterstitialAdUnit dependencies

    @Provides
    @Named("DefaultInterstitialDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultInterstitialDisplayControllerGuavaTaskExecutor() {
        // This display executor is a new GuavaTaskExecutor separate from the interstitial selector
        // executor, so the two names never resolve to the same instance.
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_INTERSTITIAL_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // TtftvInterstitialAdUnit dependencies

    @Provides
    @Named("TtftvInterstitialDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideTtftvInterstitialDisplayControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.TTFTV_INTERSTITIAL_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // DefaultRewardedAdUnit dependencies

    @Provides
    @Named("DefaultRewardedDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultRewardedDisplayControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_REWARDED_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // DefaultNativeAdUnit dependencies

    @Provides
    @Named("DefaultNativeDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultNativeDisplayControllerGuavaTaskExecutor() {
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_NATIVE_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // TtftvMrecAdUnit dependencies

    @Provides
    @Named("TtftvMrecDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideTtftvMrecDisplayControllerGuavaTaskExecutor() {
        // The MREC display executor is created the same way as the fullpage display executors,
        // with its own enum constant and the second argument 1.
        return new GuavaTaskExecutor(TaskExecutorName.TTFTV_MREC_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


    // DefaultSplashAdUnit dependencies

    @Provides
    @Named("DefaultSplashDisplayControllerGuavaTaskExecutor")
    @Singleton
    static TaskExecutorService provideDefaultSplashDisplayControllerGuavaTaskExecutor() {
        // This is the last per-unit provider. Its name matches the DefaultSplash display executor
        // getter in NavidadComponent.
        return new GuavaTaskExecutor(TaskExecutorName.DEFAULT_SPLASH_DISPLAY_CONTROLLER_TASK_EXECUTOR.shortName, 1);
    }


}
