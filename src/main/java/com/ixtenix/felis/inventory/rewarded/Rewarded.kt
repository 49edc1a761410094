package com.ixtenix.felis.inventory.rewarded

import com.ixtenix.felis.base.loader.Loadable
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp1
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp2
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp3
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp4
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp5

/**
 * A rewarded video; onClose's Boolean is true only when the video was watched to the end.
 */
interface Rewarded : Loadable {

    fun load(onLoad: () -> Unit = FullScreenInventoryNoOp1, onFail: () -> Unit = FullScreenInventoryNoOp2)

    /**
     * Each callback gets the placement; grant the reward only when onClose passes true, never on
     * onShow alone.
     */
    fun show(
        onShow: (String) -> Unit = FullScreenInventoryNoOp3,
        onClose: (String, Boolean) -> Unit = FullScreenInventoryNoOp4,
        onFail: (String) -> Unit = FullScreenInventoryNoOp5,
    ): Boolean
}
