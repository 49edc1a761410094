/*
 * Copies the host and events URL lists from service discovery, along with the push notification
 * provider; both lists stay null when discovery is absent.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.ServiceUrls
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData.mapToServiceUrls(): ServiceUrls {
    return ServiceUrls(
        appHostnameProviderList = serviceDiscoveryValue?.baseUrls,
        analyticsUrlProviderList = serviceDiscoveryValue?.eventsUrls,
        pushNotificationProvider = pushNotificationProviderValue,
    )
}
