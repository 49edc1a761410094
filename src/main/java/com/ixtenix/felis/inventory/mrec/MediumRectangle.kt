package com.ixtenix.felis.inventory.mrec

import android.view.ViewGroup

/**
 * A medium rectangle shown in the caller's container until closed.
 */
interface MediumRectangle {

    fun load(onLoad: () -> Unit = MediumRectangleDefaultImpls1, onFail: () -> Unit = MediumRectangleDefaultImpls2)

    /**
     * Draws into container; the onClick default lets callers skip click handling.
     */
    fun show(container: ViewGroup, onClick: () -> Unit = MediumRectangleDefaultImpls3)

    fun close()
}
