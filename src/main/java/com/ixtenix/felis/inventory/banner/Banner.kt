package com.ixtenix.felis.inventory.banner

import android.graphics.Rect
import android.view.ViewGroup

/**
 * Callbacks default to empty lambdas, so show may be called with only a container.
 */
interface Banner {

    fun show(container: ViewGroup, onResize: (size: Rect) -> Unit = {}, onClick: () -> Unit = {})

    fun hide()

    /**
     * Banner alignment once shown.
     *
     * [ALIGN_PARENT_TOP]: top of the [container]
     * [ALIGN_PARENT_BOTTOM]: bottom of the [container]
     */
    fun align(container: ViewGroup, to: Alignment)

    /**
     * Edge of the container the banner attaches to once shown.
     */
    enum class Alignment {
        ALIGN_PARENT_TOP,
        ALIGN_PARENT_BOTTOM
    }
}
