/*
 * Injectable entry point that assembles the whole ConfigRoot by calling each section mapper on the
 * same RemoteConfigData. Sections such as deviceInfo, nativeAppConfig and userSupport may come out
 * null, while ads, user, general and the others always get objects with defaults.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.dto.RemoteConfigData
import com.ixtenix.felis.core.rootconfig.ConfigRoot
import javax.inject.Inject

class RemoteConfigMapper @Inject constructor() {

    fun toAppConfig(dto: RemoteConfigData): ConfigRoot {
        return ConfigRoot(
            timeStamp = dto.mapTimeStamp(),
            generatedUid = dto.generatedUidValue,
            externalApps = dto.externalAppsList.mapExternalApps(),
            serviceUrls = dto.mapToServiceUrls(),
            userSupport = dto.userSupportValue.mapUserSupport(),
            deviceInfo = dto.deviceInfoValue.mapDeviceInfo(),
            nativeAppConfig = dto.mapNativeAppConfig(),
            analytics = dto.mapAnalytics(),
            ads = dto.mapAds(),
            general = dto.mapToGeneral(),
            user = dto.mapUser(),
            videoGallery = dto.mapVideoGallery(),
        )
    }
}
