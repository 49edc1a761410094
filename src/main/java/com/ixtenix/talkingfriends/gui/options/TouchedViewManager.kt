/*
 * Exposes the touched view and the last click time, and decides whether a click is processed.
 */
package com.ixtenix.talkingfriends.gui.options

import android.view.View

interface TouchedViewManager {

    var touchedView: View?
    val canProcessCurrentClick: Boolean
    fun setLastClickTimeMs()
    val lastClickTimeMs: Long

}
