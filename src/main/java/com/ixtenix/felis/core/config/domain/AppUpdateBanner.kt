/*
 * Holds an update banner's title, action and url, each possibly null.
 */
package com.ixtenix.felis.core.config.domain

data class AppUpdateBanner(val title: String?, val action: String?, val url: String?)
