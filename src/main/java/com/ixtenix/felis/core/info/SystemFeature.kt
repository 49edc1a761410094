/*
 * Names the device features DeviceInfo.hasSystemFeature can check; only Gyroscope exists.
 */
package com.ixtenix.felis.core.info

enum class SystemFeature {
    Gyroscope
}
