/*
 * Holds optional app hostname and analytics URL provider lists, plus a push provider.
 */
package com.ixtenix.felis.core.config.domain

data class ServiceUrls(
    val appHostnameProviderList: List<String>?,
    val analyticsUrlProviderList: List<String>?,
    val pushNotificationProvider: String?
)
