/*
 * Yields the advertising id when its info exists and ad tracking isn't limited, else null.
 */
package com.ixtenix.felis.core.environment

import com.ixtenix.felis.core.info.EnvironmentInfo

suspend fun EnvironmentInfo.fetchAdvertisingId() =
    with(requireAdvertisingIdInfo()) {
        if (this != null && !isLimitAdTrackingEnabled) {
            id
        } else {
            null
        }
    }
