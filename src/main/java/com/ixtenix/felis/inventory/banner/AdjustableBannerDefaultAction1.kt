/*
 * A callable object whose invoke does nothing, serving as a no-op action.
 */
package com.ixtenix.felis.inventory.banner

object AdjustableBannerDefaultAction1 : () -> Unit {
    override fun invoke() {
    }
}
