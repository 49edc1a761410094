/*
 * Maps a remote configuration JSON object to typed fields through a Moshi generated adapter, with
 * each property tied to its JSON key by @Json. Every field is nullable and defaults to null, so a
 * key that is absent or explicitly null leaves that field null instead of failing the parse.
 * Callers must check each value before use.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi skips keys it does not recognise, so extra fields in the payload do not break parsing.
 */
@JsonClass(generateAdapter = true)
data class RemoteConfigData(
    @Json(name = "gts")
    val gtsValue: Long? = null,
    @Json(name = "eAs")
    val externalAppsList: List<ExternalAppData>? = null,
    @Json(name = "sDL")
    val serviceDiscoveryValue: ServiceDiscoveryData? = null,
    @Json(name = "generatedUid")
    val generatedUidValue: String? = null,
    @Json(name = "clientCountryCode")
    val clientCountryCodeValue: String? = null,
    @Json(name = "uSD")
    val userSupportValue: UserSupportData? = null,
    @Json(name = "pnp")
    val pushNotificationProviderValue: String? = null,
    @Json(name = "dI")
    val deviceInfoValue: DeviceInfoData? = null,
    @Json(name = "nUB")
    val nativePrivacyPolicyBannerValue: NativePrivacyPolicyBannerData? = null,
    @Json(name = "updateUrl")
    val updateUrlValue: String? = null,
    @Json(name = "updateTitle")
    val updateTitleValue: String? = null,
    @Json(name = "updateAction")
    val updateActionValue: String? = null,
    @Json(name = "ad")
    val adValue: Ad? = null,
    @Json(name = "activeEventGroups")
    val activeEventGroupsList: List<String>? = null,
    @Json(name = "reportingId")
    val reportingIdValue: String? = null,
    @Json(name = "firstInstall")
    val firstInstallValue: Boolean? = null,
    @Json(name = "uD")
    val userDataValue: UserData? = null,
    @Json(name = "h")
    val isHValue: Boolean? = null,
    @Json(name = "vGU")
    val videoGalleryUrlValue: String? = null,
    @Json(name = "ext")
    val extValue: Ext? = null,
)
