/*
 * Defines the Moshi JSON shape of a legacy analytics event, mapping each short wire key to a
 * property through a generated adapter.
 */
package com.ixtenix.felis.core.analytics

import com.ixtenix.felis.core.networking.util.ForceToBoolean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * gid and eid have no defaults and are non-null, so the generated adapter rejects JSON without
 * them. Absent optional keys become null, and an absent oDE becomes false.
 */
@JsonClass(generateAdapter = true)
data class LegacyAnalyticsEventJson(
    @Json(name = "gid") val gid: String,
    @Json(name = "eid") val eid: String,
    @Json(name = "rts") val rts: Long? = null,
    @Json(name = "res") val res: Long? = null,
    @Json(name = "usid") val usid: Long? = null,
    @Json(name = "data") val data: String? = null,
    @Json(name = "p1") val p1: String? = null,
    @Json(name = "p2") val p2: String? = null,
    @Json(name = "p3") val p3: Long? = null,
    @Json(name = "p4") val p4: Long? = null,
    @Json(name = "p5") val p5: String? = null,
    @Json(name = "oDE") @ForceToBoolean val ode: Boolean = false,
)
