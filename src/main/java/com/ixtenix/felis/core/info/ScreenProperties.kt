/*
 * Holds a screen's width, height, size and dpi as integers.
 */
package com.ixtenix.felis.core.info

data class ScreenProperties(val width: Int,
                            val height: Int,
                            val size: Int,
                            val dpi: Int)
