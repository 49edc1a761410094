/*
 * No-op function object that does nothing when invoked.
 */
package com.ixtenix.felis.inventory.mrec

internal object MediumRectangleDefaultImpls1 : () -> Unit {
    override fun invoke(): Unit = Unit
}
