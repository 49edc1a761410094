package com.ixtenix.felis.legacy

/**
 * The app's country settings: a user's override of the country and the one remote config gave.
 */
interface CountryManager {

    fun isCountryCodeOverrideEnabled(): Boolean

    /**
     * Both getters may return null, so callers need a fallback country.
     */
    fun getUserCountryOverride(): String?

    fun getRemoteConfigCountryCode(): String?
}
