/*
 * Turns the suspending reads of FelisCore.config into plain static calls that Java can use. Each
 * synchronous getter sends its read through runBlockingWithTimeout. The LiveData getters instead
 * pass a lambda to subscribeTo and do not use the timeout helper.
 */
package com.ixtenix.funnetworks.felis

import androidx.lifecycle.LiveData

import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.DeviceInfo
import com.ixtenix.felis.core.config.domain.General
import com.ixtenix.felis.core.config.domain.NativeAppConfig
import com.ixtenix.felis.core.config.domain.ServiceUrls
import com.ixtenix.felis.core.config.domain.UserSupport
import com.ixtenix.felis.core.config.domain.VideoGallery

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Adapter from new config client to old, for Java callers.
 * Getters block the calling thread for up to two seconds and return null on timeout.
 */
object ConfigCompat {

    @JvmStatic
    fun getRawData(): String? = runBlockingWithTimeout { FelisCore.config.getRawData() }

    @JvmStatic
    fun getRawDataLiveData(): LiveData<String> = FelisCore.config.subscribeTo { getRawData() }

    @JvmStatic
    fun getAdsLiveData(): LiveData<Ads?> = FelisCore.config.subscribeTo { getAds() }

    @JvmStatic
    fun getTimeStamp(): Long? = runBlockingWithTimeout { FelisCore.config.getTimeStamp() }

    @JvmStatic
    fun getUserSupport(): UserSupport? = runBlockingWithTimeout { FelisCore.config.getUserSupport() }

    @JvmStatic
    fun getServiceUrls(): ServiceUrls? = runBlockingWithTimeout { FelisCore.config.getServiceUrls() }

    @JvmStatic
    fun getDeviceInfo(): DeviceInfo? = runBlockingWithTimeout { FelisCore.config.getDeviceInfo() }

    @JvmStatic
    fun getDeviceInfoLiveData(): LiveData<DeviceInfo?> = FelisCore.config.subscribeTo { getDeviceInfo() }

    @JvmStatic
    fun getNativeAppConfig(): NativeAppConfig? = runBlockingWithTimeout { FelisCore.config.getNativeAppConfig() }

    @JvmStatic
    fun getGeneral(): General? = runBlockingWithTimeout { FelisCore.config.getGeneral() }

    @JvmStatic
    fun getVideoGallery(): VideoGallery? = runBlockingWithTimeout { FelisCore.config.getVideoGallery() }

    /**
     * Batching counts as enabled in three cases: when the analytics section is absent, when its
     * flag is null, and when the read times out. So the method only returns false when the config
     * explicitly says so.
     */
    @JvmStatic
    fun isEventsBatchingEnabled(): Boolean = runBlockingWithTimeout {
        FelisCore.config.getAnalytics()?.isEventsBatchingEnabled ?: true
    } ?: true

    /**
     * Callers see null both when the block itself returns null and when the timeout expires, and
     * they cannot tell these two cases apart.
     */
    private fun <T : Any> runBlockingWithTimeout(block: suspend CoroutineScope.() -> T?): T? =
        runBlocking {
            // TimeUnit turns 2 seconds into 2000 ms. For example, a read that takes 3 s is
            // cancelled at 2000 ms, and withTimeoutOrNull then returns null.
            withTimeoutOrNull(TimeUnit.SECONDS.toMillis(2)) { block() }
        }
}
