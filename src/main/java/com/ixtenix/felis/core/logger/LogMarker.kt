/*
 * Named SLF4J markers that tag log calls by area, such as UID requests or installed apps. Each
 * getter calls MarkerFactory.getMarker with a fixed name on every access instead of storing a
 * Marker. Only inventory and advertisingId are public, and the rest are internal.
 */
package com.ixtenix.felis.core.logger

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object LogMarker {

    val inventory: Marker
        get() = MarkerFactory.getMarker("Inventory")
    internal val analytics: Marker
        get() = MarkerFactory.getMarker("Analytics")
    internal val o7Analytics: Marker
        get() = MarkerFactory.getMarker("O7Analytics")

    internal val session: Marker
        get() = MarkerFactory.getMarker("Session")

    internal val environmentInfo: Marker
        get() = MarkerFactory.getMarker("EnvironmentInfo")
    val advertisingId: Marker
        get() = MarkerFactory.getMarker("AdvertisingId")
    internal val installedApps: Marker
        get() = MarkerFactory.getMarker("InstalledApps")
    internal val remoteConfig: Marker
        get() = MarkerFactory.getMarker("RemoteConfig")
    internal val uid: Marker
        get() = MarkerFactory.getMarker("UID")
}
