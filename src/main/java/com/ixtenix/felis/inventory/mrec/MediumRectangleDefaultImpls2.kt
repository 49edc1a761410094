/*
 * No-op function object that does nothing when invoked.
 */
package com.ixtenix.felis.inventory.mrec

internal object MediumRectangleDefaultImpls2 : () -> Unit {
    override fun invoke(): Unit = Unit
}
