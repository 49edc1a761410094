/*
 * Reads the gts value as the config timestamp, using 0 when it is missing.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData.mapTimeStamp(): Long {
    return gtsValue ?: 0L
}
