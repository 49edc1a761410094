package com.ixtenix.felis.inventory

import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.di.TtfTvInventory
import com.ixtenix.felis.inventory.interstitial.Interstitial
import com.ixtenix.felis.inventory.mrec.MediumRectangle
import javax.inject.Inject

/**
 * The TalkingTomAndFriendsTv screen's own banner, interstitial and medium rectangle.
 */
class TalkingTomAndFriendsTvImpl @Inject constructor(
    @TtfTvInventory override val banner: Banner,
    @TtfTvInventory override val interstitial: Interstitial,
    override val mediumRectangle: MediumRectangle
) : Inventory.TalkingTomAndFriendsTv
