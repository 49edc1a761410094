/*
 * Immutable snapshot of the root configuration: a timestamp, an optional generated uid, the
 * external apps list and the domain config sections.
 */
package com.ixtenix.felis.core.rootconfig

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Analytics
import com.ixtenix.felis.core.config.domain.DeviceInfo
import com.ixtenix.felis.core.config.domain.General
import com.ixtenix.felis.core.config.domain.NativeAppConfig
import com.ixtenix.felis.core.config.domain.ServiceUrls
import com.ixtenix.felis.core.config.domain.User
import com.ixtenix.felis.core.config.domain.UserSupport
import com.ixtenix.felis.core.config.domain.VideoGallery

/**
 * Only generatedUid, userSupport, deviceInfo and nativeAppConfig may be null. As a data class,
 * equality compares every field.
 */
data class ConfigRoot(
    val timeStamp: Long,
    val generatedUid: String?,
    val externalApps: List<ExternalApp>,
    val serviceUrls: ServiceUrls,
    val userSupport: UserSupport?,
    val deviceInfo: DeviceInfo?,
    val nativeAppConfig: NativeAppConfig?,
    val analytics: Analytics,
    val ads: Ads,
    val general: General,
    val user: User,
    val videoGallery: VideoGallery,
)
