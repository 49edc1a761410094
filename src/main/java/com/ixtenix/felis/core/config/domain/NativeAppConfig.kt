/*
 * Groups the privacy policy and app update banners; either may be null.
 */
package com.ixtenix.felis.core.config.domain

data class NativeAppConfig(
    val privacyPolicyBanner: PrivacyPolicyBanner?,
    val appUpdateBanner: AppUpdateBanner?
)
