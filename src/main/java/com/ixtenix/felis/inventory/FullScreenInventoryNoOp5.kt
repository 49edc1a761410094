/*
 * A one-String function that ignores its argument and does nothing.
 */
package com.ixtenix.felis.inventory

internal object FullScreenInventoryNoOp5 : (String) -> Unit {

    override fun invoke(it: String) {
        // NO-OP
    }

}
