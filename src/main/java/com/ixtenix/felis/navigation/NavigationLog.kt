/*
 * Holds one SLF4J marker so all navigation log lines can be filtered together.
 */
package com.ixtenix.felis.navigation

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object NavigationLog {
    private val NAVIGATION_MARKER = MarkerFactory.getMarker("Navigation")

    fun getNavigationMarker(): Marker =
        NAVIGATION_MARKER
}
