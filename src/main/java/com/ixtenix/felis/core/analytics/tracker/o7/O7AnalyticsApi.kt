package com.ixtenix.felis.core.analytics.tracker.o7

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The events endpoint; the URL comes from service discovery. retry is true when an earlier
 * attempt of the same batch already reached the server.
 */
interface O7AnalyticsApi {
    /**
     * The body is serialized with the short JSON names of O7AnalyticsEvent; params are sent beside
     * retry as query parameters.
     */
    @POST
    suspend fun sendEvents(
        @Url url: String,
        @Header("X-App-Token") appToken: String,
        @Query("retry") retry: Boolean,
        @QueryMap params: Map<String, String>,
        @Body events: List<@JvmSuppressWildcards O7AnalyticsEvent>,
    )
}
