/*
 * Retrofit interface for the remote config and ads provider endpoints. Both methods return the raw
 * response body for the caller to parse.
 */
package com.ixtenix.felis.core.remoteconfig

import com.ixtenix.felis.core.config.dto.PostBodyData

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface RemoteConfigApi {

    /**
     * With encoded = true, baseUrl is inserted as given, so its slashes are kept and not
     * percent-encoded.
     */
    @POST("{baseUrl}/rest/talkingFriends/v5")
    suspend fun fetchRemoteConfig(
        @Path(value = "baseUrl", encoded = true) baseUrl: String,
        @QueryMap params: Map<String, String>,
        @Body body: PostBodyData
    ): ResponseBody

    @GET("/rest/ads/providers/v5")
    suspend fun fetchAdsProviders(
        @QueryMap params: Map<String, String>
    ): ResponseBody
}
