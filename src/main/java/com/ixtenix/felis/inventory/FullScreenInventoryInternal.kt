package com.ixtenix.felis.inventory

import com.ixtenix.felis.base.loader.Loadable
import com.ixtenix.felis.inventory.di.InventoryComponent

/**
 * What the inventory component does with every full screen format (interstitials, rewarded): set
 * it up once with the component, then load and show on request.
 */
interface FullScreenInventoryInternal : Loadable {

    /**
     * Called once with the component, before any load or show.
     */
    fun setUp(component: InventoryComponent)

    fun load(onLoad: () -> Unit, onFail: () -> Unit)

    /**
     * False when the show was refused; true only means it was scheduled.
     */
    fun show(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit,
    ): Boolean
}
