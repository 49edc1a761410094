/*
 * One obstructing display rectangle, flagged for whether it is transparent.
 */
package com.ixtenix.felis.core.config.domain

import android.graphics.Rect

data class DisplayObstructionArea(val rect: Rect, val isTransparent: Boolean)
