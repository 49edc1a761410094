package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.ServiceUrls
import com.ixtenix.felis.core.config.dto.RemoteConfigData

/**
 * Both URL lists are null when service discovery is absent.
 */
fun RemoteConfigData.mapToServiceUrls(): ServiceUrls {
    return ServiceUrls(
        baseUrls = serviceDiscoveryValue?.baseUrlsValue,
        eventUrls = serviceDiscoveryValue?.eventsUrlsValue,
        pushNotificationProvider = pushNotificationProviderValue,
    )
}
