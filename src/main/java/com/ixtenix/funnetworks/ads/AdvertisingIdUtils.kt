/*
 * Reads the advertising id and its limit-ad-tracking flag from the environment info held by
 * FelisCore. The synchronous methods use whatever info is already present, while the callback
 * variant waits for the info first.
 */
package com.ixtenix.funnetworks.ads

import com.ixtenix.felis.advertisingid.AdvertisingIdInfo
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.funnetworks.concurrency.O7Dispatchers
import com.ixtenix.funnetworks.util.ResultCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdvertisingIdUtils {
    @JvmStatic
    fun getAdvertisingId(): String {
        val info = FelisCore.environmentInfo.advertisingIdInfo
        // Yields the id only when info exists and tracking is not limited; otherwise it yields an
        // empty string, so a missing id and an opted-out user look the same to callers.
        return if (info != null && !info.isLimitAdTrackingEnabled) info.id else ""
    }

    @JvmStatic
    fun isLimitAdTrackingEnabled(): Boolean {
        // Resolves to the private nullable extension below, so null info returns true instead of
        // throwing.
        return FelisCore.environmentInfo.advertisingIdInfo.isLimitAdTrackingEnabled()
    }

    /**
     * Waits for the advertising id info and reports the limit ad tracking state on the main thread.
     *
     * @see isLimitAdTrackingEnabled
     */
    @JvmStatic
    fun requireIsLimitAdTrackingEnabled(resultCallback: ResultCallback<Boolean>) {
        GlobalScope.launch {
            val advertisingIdInfo = FelisCore.environmentInfo.requireAdvertisingIdInfo()
            // The wait runs in a GlobalScope coroutine on the default dispatcher; only the
            // callback is switched to Main.
            withContext(O7Dispatchers.Main) {
                resultCallback.onComplete(advertisingIdInfo.isLimitAdTrackingEnabled())
            }
        }
    }

    // Missing info is treated as limited tracking
    private fun AdvertisingIdInfo?.isLimitAdTrackingEnabled(): Boolean {
        return this?.isLimitAdTrackingEnabled ?: true
    }
}
