/*
 * Pairs the device's possibly absent display obstructions with its disabled notifications.
 */
package com.ixtenix.felis.core.config.domain

data class DeviceInfo(
    val displayObstructions: DisplayObstructions?,
    val disabledNotifications: DisabledNotifications
)
