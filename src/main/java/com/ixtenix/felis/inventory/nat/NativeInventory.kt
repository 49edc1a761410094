package com.ixtenix.felis.inventory.nat

import android.view.View

/**
 * A native ad drawn into the caller's views, keyed by the part of the ad each one shows.
 */
interface NativeInventory {

    fun load(onLoad: () -> Unit, onFail: () -> Unit)

    /**
     * Views in the map may be null, so an implementation copes with a key whose view is missing.
     */
    fun show(
        onClose: (placement: String, rewarded: Boolean) -> Unit,
        onFail: (placement: String) -> Unit,
        onShowIntent: (placement: String) -> Unit,
        nativeInventoryViews: Map<String, View?>
    )

    fun close()
}
