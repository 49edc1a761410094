/*
 * Extends service discovery with an optional URL override hook, factories that build analytics-URL
 * and app-hostname priority list executors from possibly null service URLs, and a clear operation.
 */
package com.ixtenix.felis.core.networking.servicediscovery

import com.ixtenix.felis.core.config.domain.ServiceUrls
import com.ixtenix.felis.core.query.discovery.AnalyticsUrlPriorityListExecutor
import com.ixtenix.felis.core.query.discovery.AppHostnamePriorityListExecutor

interface ServiceDiscoveryInternal : ServiceDiscovery {
    interface UrlOverrideDelegate {
        val url: String?
    }

    /**
     * Nullable and mutable, so an override can be installed or removed at runtime.
     */
    var urlOverrideDelegate: UrlOverrideDelegate?
    fun getAnalyticsUrlPriorityListExecutor(serviceUrls: ServiceUrls?): AnalyticsUrlPriorityListExecutor
    fun getAppHostnamePriorityListExecutor(serviceUrls: ServiceUrls?): AppHostnamePriorityListExecutor
    fun clear()
}
