/*
 * Declares one suspending Retrofit POST that sends the reporting id, advertising id and signature
 * map as query parameters and returns nothing.
 */
package com.ixtenix.felis.core.heartbeat

import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HeartbeatApi {

    @POST("/rest/data/v3/heartbeat-event")
    suspend fun sendHeartbeat(
        @Query("rId") reportingId: String?,
        @Query("adId") advertisingId: String?,
        @QueryMap signature: Map<String, String>,
    )
}
