/*
 * Banner variant that starts and stops banners through startTtftvBanners and stopTtftvBanners
 * within the shared show and hide flow, and that leaves its container's layout untouched.
 */
package com.ixtenix.felis.inventory.banner

import android.app.Activity
import android.view.ViewGroup
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier as MainCoroutineDispatcher
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsShowCallback
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class TtfTvBannerImpl @Inject constructor(
    @MainCoroutineScope private val scope: CoroutineScope,
    @MainCoroutineDispatcher private val mainDispatcher: CoroutineDispatcher,
    private val o7Ads: O7Ads?,
    private val activity: Activity
) : BannerBase(scope, mainDispatcher, o7Ads, activity) {

    override fun align(container: ViewGroup, to: Banner.Alignment) {
        // This banner type does no alignment
    }

    override fun O7Ads.start(container: ViewGroup, callback: O7AdsShowCallback): Unit? {
        // Returns null, and starts nothing, when no ads object was injected.
        return o7Ads?.startTtftvBanners(activity, container, callback)
    }

    /**
     * Called by hide after the container has been detached and cleared.
     */
    override fun O7Ads.stop(): Unit? {
        return o7Ads?.stopTtftvBanners()
    }
}
