/*
 * Four screen orientations for display obstructions, two portrait and two landscape.
 */
package com.ixtenix.felis.core.config.domain

enum class DisplayObstructionOrientation {
    Portrait, PortraitUpsideDown, LandscapeLeft, LandscapeRight
}
