/*
 * Holds a possibly null client country code and a first-install flag.
 */
package com.ixtenix.felis.core.config.domain

data class General(val clientCountryCode: String?, val isFirstInstall: Boolean)
