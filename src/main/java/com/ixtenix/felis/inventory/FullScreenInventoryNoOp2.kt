/*
 * Another zero-argument function whose invocation has no effect at all.
 */
package com.ixtenix.felis.inventory

internal object FullScreenInventoryNoOp2 : () -> Unit {

    override fun invoke() {
        // NO-OP
    }

}
