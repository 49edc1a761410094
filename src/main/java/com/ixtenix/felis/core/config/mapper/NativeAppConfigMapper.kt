/*
 * Builds the native app config from its privacy policy and app update banners, returning null only
 * when both banners are absent.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.AppUpdateBanner
import com.ixtenix.felis.core.config.domain.NativeAppConfig
import com.ixtenix.felis.core.config.domain.PrivacyPolicyBanner
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData.mapNativeAppConfig(): NativeAppConfig? {
    val privacy = mapPrivacyPolicyBanner()
    val appUpdate = mapAppUpdateBanner()

    if (privacy == null && appUpdate == null) return null

    return NativeAppConfig(
        privacyPolicyBanner = privacy,
        appUpdateBanner = appUpdate
    )
}

private fun RemoteConfigData.mapPrivacyPolicyBanner(): PrivacyPolicyBanner? =
    nativePrivacyPolicyBannerValue?.let {
        PrivacyPolicyBanner(
            id = it.id,
            title = it.title,
            url = it.url
        )
    }

/**
 * A full banner needs both action and title, with url optional; otherwise a url alone yields a
 * url-only banner. For example, a title with no action and no url gives null.
 */
private fun RemoteConfigData.mapAppUpdateBanner(): AppUpdateBanner? {
    val action = updateActionValue
    val title = updateTitleValue
    val url = updateUrlValue
    return when {
        action != null && title != null ->
            AppUpdateBanner(title = title, action = action, url = url)
        url != null ->
            AppUpdateBanner(title = null, action = null, url = url)
        else -> null
    }
}
