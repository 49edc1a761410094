/*
 * Builds User flags from a possibly null config, with each missing flag treated as false.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.User
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData?.mapUser(): User {
    return User(
        isPayingUser = this?.userDataValue?.isPayingUser ?: false,
        isH = this?.isHValue ?: false
    )
}
