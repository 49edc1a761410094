/*
 * Read access to the app configuration: each suspend getter returns one section, or null when it
 * is absent, while getRawData always returns a string. Callers observe ConfigEvent values on
 * events, call refresh with an optional reason, and use subscribeTo to turn any getter into
 * LiveData.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Analytics
import com.ixtenix.felis.core.config.domain.ConfigEvent
import com.ixtenix.felis.core.config.domain.DeviceInfo
import com.ixtenix.felis.core.config.domain.General
import com.ixtenix.felis.core.config.domain.NativeAppConfig
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.config.domain.ServiceUrls
import com.ixtenix.felis.core.config.domain.User
import com.ixtenix.felis.core.config.domain.UserSupport
import com.ixtenix.felis.core.config.domain.VideoGallery
import com.ixtenix.felis.core.rootconfig.ExternalApp

interface Config {
    suspend fun getTimeStamp(): Long?
    suspend fun getAnalytics(): Analytics?
    suspend fun getVideoGallery(): VideoGallery?
    suspend fun getUser(): User?
    suspend fun getDeviceInfo(): DeviceInfo?
    suspend fun getServiceUrls(): ServiceUrls?
    suspend fun getExternalApps(): List<ExternalApp>?
    suspend fun getUserSupport(): UserSupport?
    suspend fun getNativeAppConfig(): NativeAppConfig?
    suspend fun getGeneral(): General?
    suspend fun getAds(): Ads?
    suspend fun getRawData(): String

    val events: LiveData<ConfigEvent>

    fun refresh(reason: RefreshReason? = null)

    /**
     * getter is a suspending lambda with Config as receiver, so a section can be picked as {
     * getAds() }, and the returned LiveData carries values of that result type T.
     */
    fun <T> subscribeTo(getter: suspend Config.() -> T): LiveData<T>
}
