/*
 * Takes one String, ignores it, and returns Unit without side effects.
 */
package com.ixtenix.felis.inventory

internal object FullScreenInventoryNoOp3 : (String) -> Unit {

    override fun invoke(p1: String) {
        // NO-OP
    }

}
