/*
 * Builds InventoryImpl objects for Dagger from twelve providers: the ad inventories for each
 * format, the O7Ads and AdProviderService services, the age gate, the activity, its lifecycle and
 * the config. The constructor, or the static create, only stores the providers. Each get() call
 * resolves all of them and passes the values to newInstance, which calls the InventoryImpl
 * constructor. Callers that already hold the dependencies can call newInstance directly and skip
 * the providers.
 */
package com.ixtenix.felis.inventory;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.inventory.banner.AdjustableBanner;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.interstitial.Interstitial;
import com.ixtenix.felis.inventory.nat.NativeInventory;
import com.ixtenix.felis.inventory.rewarded.Rewarded;
import com.ixtenix.felis.legacy.AgeGate;
import com.ixtenix.inventory.api.O7Ads;
import com.ixtenix.inventory.api.o7.AdProviderService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryImpl_Factory implements Factory<InventoryImpl> {
    /**
     * Each provider field feeds exactly one InventoryImpl constructor argument. It is kept
     * unresolved, so no dependency is created until get() runs.
     */
    private final Provider<Banner> bannerProvider;

    private final Provider<AdjustableBanner> adjustableBannerProvider;

    private final Provider<Interstitial> interstitialProvider;

    private final Provider<Rewarded> rewardedProvider;

    private final Provider<NativeInventory> nativeInventoryProvider;

    private final Provider<Inventory.TalkingTomAndFriendsTv> talkingTomAndFriendsTvProvider;

    private final Provider<O7Ads> o7AdsProvider;

    private final Provider<AdProviderService> adProviderServiceProvider;

    private final Provider<AgeGate> ageGateProvider;

    private final Provider<Activity> activityProvider;

    private final Provider<Lifecycle> lifecycleProvider;

    private final Provider<Config> configProvider;

    /**
     * Stores the providers without checking them, so a null provider is only noticed as a
     * NullPointerException when get() calls it.
     */
    public InventoryImpl_Factory(Provider<Banner> bannerProvider,
            Provider<AdjustableBanner> adjustableBannerProvider,
            Provider<Interstitial> interstitialProvider, Provider<Rewarded> rewardedProvider,
            Provider<NativeInventory> nativeInventoryProvider,
            Provider<Inventory.TalkingTomAndFriendsTv> talkingTomAndFriendsTvProvider,
            Provider<O7Ads> o7AdsProvider, Provider<AdProviderService> adProviderServiceProvider,
            Provider<AgeGate> ageGateProvider, Provider<Activity> activityProvider,
            Provider<Lifecycle> lifecycleProvider, Provider<Config> configProvider) {
        this.bannerProvider = bannerProvider;
        this.adjustableBannerProvider = adjustableBannerProvider;
        this.interstitialProvider = interstitialProvider;
        this.rewardedProvider = rewardedProvider;
        this.nativeInventoryProvider = nativeInventoryProvider;
        this.talkingTomAndFriendsTvProvider = talkingTomAndFriendsTvProvider;
        this.o7AdsProvider = o7AdsProvider;
        this.adProviderServiceProvider = adProviderServiceProvider;
        this.ageGateProvider = ageGateProvider;
        this.activityProvider = activityProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.configProvider = configProvider;
    }

    @Override
    public InventoryImpl get() {
        // Java evaluates arguments left to right, so the providers are asked in constructor order.
        // If one throws, the later ones are never called and no InventoryImpl is built. Nothing is
        // cached here, so every call constructs a new InventoryImpl. Whether its dependencies are
        // shared between calls is up to each provider's binding.
        return newInstance(bannerProvider.get(), adjustableBannerProvider.get(), interstitialProvider.get(), rewardedProvider.get(), nativeInventoryProvider.get(), talkingTomAndFriendsTvProvider.get(), o7AdsProvider.get(), adProviderServiceProvider.get(), ageGateProvider.get(), activityProvider.get(), lifecycleProvider.get(), configProvider.get());
    }

    /**
     * Static counterpart of the constructor that takes the same twelve providers in the same
     * order. It also defers all resolution to get().
     */
    public static InventoryImpl_Factory create(Provider<Banner> bannerProvider,
            Provider<AdjustableBanner> adjustableBannerProvider,
            Provider<Interstitial> interstitialProvider, Provider<Rewarded> rewardedProvider,
            Provider<NativeInventory> nativeInventoryProvider,
            Provider<Inventory.TalkingTomAndFriendsTv> talkingTomAndFriendsTvProvider,
            Provider<O7Ads> o7AdsProvider, Provider<AdProviderService> adProviderServiceProvider,
            Provider<AgeGate> ageGateProvider, Provider<Activity> activityProvider,
            Provider<Lifecycle> lifecycleProvider, Provider<Config> configProvider) {
        return new InventoryImpl_Factory(bannerProvider, adjustableBannerProvider, interstitialProvider, rewardedProvider, nativeInventoryProvider, talkingTomAndFriendsTvProvider, o7AdsProvider, adProviderServiceProvider, ageGateProvider, activityProvider, lifecycleProvider, configProvider);
    }

    /**
     * Builds an InventoryImpl from values that are already resolved. Arguments are passed by
     * position, so this order must follow the InventoryImpl constructor. Null values are forwarded
     * unchecked.
     */
    public static InventoryImpl newInstance(Banner banner, AdjustableBanner adjustableBanner,
            Interstitial interstitial, Rewarded rewarded, NativeInventory nativeInventory,
            Inventory.TalkingTomAndFriendsTv talkingTomAndFriendsTv, O7Ads o7Ads,
            AdProviderService adProviderService, AgeGate ageGate, Activity activity,
            Lifecycle lifecycle, Config config) {
        return new InventoryImpl(banner, adjustableBanner, interstitial, rewarded, nativeInventory, talkingTomAndFriendsTv, o7Ads, adProviderService, ageGate, activity, lifecycle, config);
    }
}
