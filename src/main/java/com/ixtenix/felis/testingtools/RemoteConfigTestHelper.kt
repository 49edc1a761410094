package com.ixtenix.felis.testingtools

/**
 * This is intended to use by developers only for easier
 * testing remote config integration.
 * It will be replaced with QA tools.
 */
@Deprecated(
    message = "This is intended to use by developers only for easier testing remote config integration. " +
            "It will be replaced with QA tools."
)
object RemoteConfigTestHelper {

    /**
     * Passing null is accepted; the repository decides what a null cache time means.
     */
    fun adjustAdProvidersMaxCacheTime(maxCacheTime: Long?) {
        TestingTools.component.remoteConfigRepository.setAdProvidersMaxCacheTime(maxCacheTime)
    }

    fun adjustMaxCacheTime(maxCacheTime: Long?) {
        TestingTools.component.remoteConfigRepository.setMaxCacheTime(maxCacheTime)
    }
}
