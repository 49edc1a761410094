package com.ixtenix.felis.core.networking.servicediscovery

import com.ixtenix.felis.core.config.domain.ServiceUrls

/**
 * The servers' addresses: the current base URLs and the lists to try in order.
 */
interface ServiceDiscovery {
    val appBaseUrl: String
    val analyticsBaseUrl: String

    /**
     * serviceUrls may be null, but the result is a non-null list in either method.
     */
    fun getAppHostnamePriorityList(serviceUrls: ServiceUrls?): List<String>

    fun getAnalyticsUrlPriorityList(serviceUrls: ServiceUrls?): List<String>
}
