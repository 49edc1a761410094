/*
 * Copies the client country code and treats a missing first-install flag as false.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.General
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData.mapToGeneral(): General {
    return General(
        clientCountryCode = clientCountryCodeValue,
        isFirstInstall = firstInstallValue ?: false,
    )
}
