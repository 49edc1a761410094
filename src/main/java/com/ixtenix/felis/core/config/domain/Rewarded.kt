/*
 * Holds the rewarded config's load-fail delay; Moshi generates its JSON adapter.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Rewarded(
    val loadFailDelay: Long
)
