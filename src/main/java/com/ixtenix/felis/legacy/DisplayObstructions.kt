/*
 * Declares a safe-area contract: observers register or unregister, and receive SafeArea insets
 * (top, bottom, left, right) on changes.
 */
package com.ixtenix.felis.legacy

interface DisplayObstructions {
    interface Observer {
        fun onSafeAreaChanged(safeArea: SafeArea)
    }

    fun registerSafeAreaObserver(observer: Observer)

    fun unregisterSafeAreaObserver(observer: Observer)

    data class SafeArea(
        val top: Int,
        val bottom: Int,
        val left: Int,
        val right: Int,
    )
}
