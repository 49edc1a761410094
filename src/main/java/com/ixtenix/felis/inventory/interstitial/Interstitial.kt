package com.ixtenix.felis.inventory.interstitial

import com.ixtenix.felis.base.loader.Loadable
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp1
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp2
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp3
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp4
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp5

/**
 * A full screen ad between two screens; onClose tells the placement and whether the ad may reward.
 */
interface Interstitial : Loadable {

    fun load(onLoad: () -> Unit = FullScreenInventoryNoOp1, onFail: () -> Unit = FullScreenInventoryNoOp2)

    /**
     * Each callback gets the placement as its String; all three have defaults, so a caller listens
     * only for the ones it needs.
     */
    fun show(
        onShow: (String) -> Unit = FullScreenInventoryNoOp3,
        onClose: (String, Boolean) -> Unit = FullScreenInventoryNoOp4,
        onFail: (String) -> Unit = FullScreenInventoryNoOp5,
    ): Boolean
}
