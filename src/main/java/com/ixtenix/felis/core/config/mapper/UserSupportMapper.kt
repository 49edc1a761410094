/*
 * Copies the user support links and the pending message flag; a null input yields null rather than
 * an empty UserSupport.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.UserSupport
import com.ixtenix.felis.core.config.dto.UserSupportData

fun UserSupportData?.mapUserSupport(): UserSupport? =
    this?.let {
        UserSupport(
            url = it.url,
            contactFormUrl = it.contactFormUrl,
            isNewMessagePending = it.newMessage
        )
    }
