/*
 * Declares what an inventory offers its callers. It has an availability flag, one accessor per
 * format (interstitial, rewarded, banner, adjustable banner, native) and a nested group with its
 * own interstitial, medium rectangle and banner. It also has a transition check between two named
 * points and a switch for tracking.
 */
package com.ixtenix.felis.inventory

import com.ixtenix.felis.inventory.banner.AdjustableBanner
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.interstitial.Interstitial
import com.ixtenix.felis.inventory.mrec.MediumRectangle
import com.ixtenix.felis.inventory.nat.NativeInventory
import com.ixtenix.felis.inventory.rewarded.Rewarded
import com.ixtenix.inventory.api.o7.AdProviderService

interface Inventory {

    /**
     * Whether the inventory is available.
     */
    val available: Boolean

    val interstitial: Interstitial

    val rewarded: Rewarded

    val banner: Banner

    val adjustableBanner: AdjustableBanner

    val nativeInventory: NativeInventory

    val talkingTomAndFriendsTv: TalkingTomAndFriendsTv

    fun isTransitionValid(from: String, to: String): Boolean

    /**
     * Called with no argument, enable defaults to true, which turns tracking on.
     */
    fun enableAdTracking(enable: Boolean = true)

    /**
     * Bundles a separate interstitial, medium rectangle and banner, reached through the property
     * declared just above.
     */
    interface TalkingTomAndFriendsTv {

        val interstitial: Interstitial

        val mediumRectangle: MediumRectangle

        val banner: Banner

    }

    /**
     * Returns the AdProviderService interface
     *
     * @return AdProviderService interface.
     */
    @Deprecated("Leaking NavidAd functionality")
    val adProviderService: AdProviderService
}
