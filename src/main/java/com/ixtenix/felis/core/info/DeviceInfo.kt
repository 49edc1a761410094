package com.ixtenix.felis.core.info

/**
 * The device's model, system, screen and time zone.
 */
interface DeviceInfo {
    val model: String
    val osSdk: Int
    val osVersion: String
    val screenProperties: ScreenProperties
    val timeZoneOffset: Int

    /**
     * Can only ask about SystemFeature values, and that enum holds just Gyroscope.
     */
    fun hasSystemFeature(feature: SystemFeature): Boolean
}
