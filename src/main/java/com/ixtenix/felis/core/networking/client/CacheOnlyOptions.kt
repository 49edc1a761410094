/*
 * Shared options function that only sets returnCacheOnly on the RequestOptions it receives.
 */
package com.ixtenix.felis.core.networking.client

object CacheOnlyOptions : (RequestOptions) -> Unit {

    override fun invoke(options: RequestOptions) = applyCacheOnly(options)

    /**
     * Set 'returnCacheOnly' in [options]
     */
    private fun applyCacheOnly(options: RequestOptions) { options.returnCacheOnly = true }
}
