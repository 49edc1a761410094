/*
 * Turns optional device info into a DeviceInfo, or null when neither the notification setting nor
 * the obstruction info is present. Notification and orientation strings map to fixed values by
 * exact match, with a default for anything else. Obstruction rectangles are parsed from their
 * flattened text form.
 */
package com.ixtenix.felis.core.config.mapper

import android.graphics.Rect
import com.ixtenix.felis.core.config.domain.DeviceInfo
import com.ixtenix.felis.core.config.domain.DisabledNotifications
import com.ixtenix.felis.core.config.domain.DisplayObstructionArea
import com.ixtenix.felis.core.config.domain.DisplayObstructionOrientation
import com.ixtenix.felis.core.config.domain.DisplayObstructions
import com.ixtenix.felis.core.config.dto.DeviceInfoData
import com.ixtenix.felis.core.config.dto.DisplayObstructionData

fun DeviceInfoData?.mapDeviceInfo(): DeviceInfo? {
    // With a null receiver both checks read null, so the function returns before the receiver is
    // used.
    if (this?.disableNotifications == null && this?.displayObstructionsInfo == null)
        return null
    return DeviceInfo(
        displayObstructions = this.mapDisplayObstructions(),
        disabledNotifications = this.mapDisabledNotifications()
    )
}

/**
 * Matching is exact, so a missing value or a lowercase spelling falls to None.
 */
private fun DeviceInfoData?.mapDisabledNotifications(): DisabledNotifications =
    when (this?.disableNotifications) {
        "ALL" -> DisabledNotifications.All
        "LOCAL" -> DisabledNotifications.Local
        "BACKEND" -> DisabledNotifications.Backend
        else -> DisabledNotifications.None
    }

private fun String.mapDisplayObstructionOrientation(): DisplayObstructionOrientation =
    when (this) {
        "PORTRAIT_UPSIDE_DOWN" -> DisplayObstructionOrientation.PortraitUpsideDown
        "LANDSCAPE_LEFT" -> DisplayObstructionOrientation.LandscapeLeft
        "LANDSCAPE_RIGHT" -> DisplayObstructionOrientation.LandscapeRight
        else -> DisplayObstructionOrientation.Portrait
    }

// Entries whose rectangle text cannot be parsed are skipped
private fun List<DisplayObstructionData>.mapObstructionAreas(): List<DisplayObstructionArea> {
    return this.mapNotNull {
        // Rect.unflattenFromString returns null for text it cannot parse, and mapNotNull then
        // drops that entry.
        val rect = Rect.unflattenFromString(it.rectangle)
        return@mapNotNull rect?.let { r ->
            DisplayObstructionArea(
                rect = r,
                isTransparent = it.transparent
            )
        }
    }
}

private fun DeviceInfoData?.mapDisplayObstructions(): DisplayObstructions? =
    this?.displayObstructionsInfo?.let {
        // If no rectangle parses, the obstructions become null rather than an empty list; this
        // return exits mapDisplayObstructions itself.
        val areas = it.obstructions.mapObstructionAreas().takeIf { list ->
            list.isNotEmpty()
        } ?: return null
        // Obstructions built from config are always passed as not retrieved from the SDK.
        val isSticky = false
        return DisplayObstructions(
            orientation = it.orientation.mapDisplayObstructionOrientation(),
            obstructions = areas,
            isRetrievedFromSdk = isSticky,
            isOverrideSdkApi = it.overrideApi
        )
    }
