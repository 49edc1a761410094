/*
 * Dagger module that ties the inventory interfaces to their implementations, each held once per
 * ModuleScope component. Two qualifiers, DefaultInventory and TtfTvInventory, separate the two
 * Banner bindings and the two Interstitial bindings. Rewarded and the default Interstitial are not
 * bound to a class here: the Loader finds them at runtime, and a miss throws. The last provider
 * gathers both interstitials and the rewarded object into one set of FullScreenInventoryInternal,
 * so asking for that set builds all three.
 */
package com.ixtenix.felis.inventory.di

import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.inventory.FullScreenInventoryInternal
import com.ixtenix.felis.inventory.Inventory
import com.ixtenix.felis.inventory.InventoryImpl
import com.ixtenix.felis.inventory.TalkingTomAndFriendsTvImpl
import com.ixtenix.felis.inventory.banner.AdjustableBanner
import com.ixtenix.felis.inventory.banner.AdjustableBannerImpl
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.banner.BannerImpl
import com.ixtenix.felis.inventory.banner.TtfTvBannerImpl
import com.ixtenix.felis.inventory.interstitial.Interstitial
import com.ixtenix.felis.inventory.interstitial.TtfTvInterstitial
import com.ixtenix.felis.inventory.mrec.MediumRectangle
import com.ixtenix.felis.inventory.mrec.MediumRectangleImpl
import com.ixtenix.felis.inventory.nat.NativeInventory
import com.ixtenix.felis.inventory.nat.NativeInventoryImpl
import com.ixtenix.felis.inventory.rewarded.Rewarded

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
internal abstract class InventoryModule {

    @Binds
    @ModuleScope
    internal abstract fun provideInventory(inventory: InventoryImpl): Inventory

    /**
     * Banner has two bindings here, so every injection site must name DefaultInventory or
     * TtfTvInventory; this module gives no binding for an unqualified Banner.
     */
    @Binds
    @ModuleScope
    @DefaultInventory
    internal abstract fun provideDefaultBanner(banner: BannerImpl): Banner

    @Binds
    @ModuleScope
    @TtfTvInventory
    internal abstract fun provideTtfTvBanner(banner: TtfTvBannerImpl): Banner

    @Binds
    @ModuleScope
    internal abstract fun provideAdjustableBanner(banner: AdjustableBannerImpl): AdjustableBanner

    @Binds
    @ModuleScope
    internal abstract fun provideMediumRectangle(mediumRectangle: MediumRectangleImpl): MediumRectangle

    @Binds
    @ModuleScope
    internal abstract fun provideNative(nativeInventory: NativeInventoryImpl): NativeInventory

    @Binds
    @ModuleScope
    internal abstract fun provideTalkingTomAndFriendsTv(talkingTomAndFriendsTv: TalkingTomAndFriendsTvImpl): Inventory.TalkingTomAndFriendsTv

    /**
     * The TtfTv interstitial is bound to a concrete class, while the DefaultInventory interstitial
     * comes from the Loader in the companion below.
     */
    @Binds
    @ModuleScope
    @TtfTvInventory
    internal abstract fun provideTtfTvInterstitial(interstitial: TtfTvInterstitial): Interstitial

    @Module
    companion object {

        /**
         * A null from loadImplementation becomes a RuntimeException when Rewarded is first
         * requested, so anything that depends on it fails at that point.
         */
        @JvmStatic
        @Provides
        @ModuleScope
        fun provideRewarded(loader: Loader): Rewarded =
            loader.loadImplementation(Rewarded::class.java)
                ?: throw RuntimeException("Unable to load Rewarded implementation!")

        @JvmStatic
        @Provides
        @ModuleScope
        @DefaultInventory
        fun provideDefaultInterstitial(loader: Loader): Interstitial =
            loader.loadImplementation(Interstitial::class.java)
                ?: throw RuntimeException("Unable to load Interstitial implementation!")

        /**
         * Each cast throws ClassCastException if that object does not also implement
         * FullScreenInventoryInternal. setOf keeps its insertion order and drops entries that are
         * equal, so the set has three elements only when the three objects are distinct.
         */
        @JvmStatic
        @Provides
        @ModuleScope
        fun provideFullScreenInventoryInternalSet(
            @DefaultInventory interstitial: Interstitial,
            @TtfTvInventory ttfTvInterstitial: Interstitial,
            rewarded: Rewarded
        ): Set<FullScreenInventoryInternal> =
            setOf(
                interstitial as FullScreenInventoryInternal,
                ttfTvInterstitial as FullScreenInventoryInternal,
                rewarded as FullScreenInventoryInternal
            )
    }
}
