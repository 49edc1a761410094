/*
 * Maps analytics settings from remote config: event batching defaults to enabled when device info
 * or its flag is missing, and a missing group list becomes empty.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.Analytics
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData.mapAnalytics(): Analytics {
    val batchEnabled = deviceInfoValue?.batchBigQueryEvents ?: true
    val activeGroups = activeEventGroupsList ?: emptyList()

    return Analytics(
        isEventsBatchingEnabled = batchEnabled,
        activeGroups = activeGroups,
        reportingId = reportingIdValue
    )
}
