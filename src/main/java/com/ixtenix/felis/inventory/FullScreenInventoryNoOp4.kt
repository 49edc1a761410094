/*
 * Accepts a String and a Boolean and discards both without acting.
 */
package com.ixtenix.felis.inventory

internal object FullScreenInventoryNoOp4 : (String, Boolean) -> Unit {

    override fun invoke(p1: String, p2: Boolean) {
        // NO-OP
    }

}
