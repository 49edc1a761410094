package com.ixtenix.felis.inventory.rewarded

import com.ixtenix.felis.base.loader.Loadable
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp3
import com.ixtenix.felis.inventory.FullScreenInventoryNoOp4

/**
 * A rewarded video; onClose's Boolean is true only when the video was watched to the end.
 */
interface Rewarded : Loadable {

    fun load(onLoad: () -> Unit = FullScreenInventoryNoOp3, onFail: () -> Unit = FullScreenInventoryNoOp4)

    fun show(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit,
    ): Boolean
}
