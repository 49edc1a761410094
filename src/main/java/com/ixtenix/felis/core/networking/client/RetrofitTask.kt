/*
 * Adapts a Retrofit call to a Task: execution blocks on the call and returns the body with a cache
 * lifetime from Cache-Control max-age, and the key is the request URL.
 */
package com.ixtenix.felis.core.networking.client

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider

import java.io.IOException

import kotlin.text.Regex

import okhttp3.ResponseBody

import retrofit2.Call

class RetrofitTask(private val call: Call<ResponseBody>) : Task {

    companion object {
        private val maxAgeRegex = Regex("max-age=([0-9]+)")
    }

    @Throws(IOException::class)
    override suspend fun execute(): TaskResult {
        val response = call.execute()
        val cacheControl = response.headers()["Cache-Control"]
        val data = requireNotNull(response.body()?.string()) { "Body is null" }
        // max-age is in seconds and becomes milliseconds, so max-age=60 gives 60000; a missing or
        // unparsable value gives 0.
        val maxCacheTime = if (cacheControl != null) {
            val matches = maxAgeRegex.find(cacheControl)
            val maxCacheTimeInSeconds = matches?.groups?.get(1)?.value?.toLongOrNull() ?: 0L
            maxCacheTimeInSeconds * 1000
        } else {
            0L
        }
        return TaskResult(data, maxCacheTime)
    }

    override fun getUniqueKey(): String = call.request().url.let {
        // Only for localhost, signature and timestamp params are dropped so the key does not vary
        // with them.
        if (it.host == "localhost") {
            it.newBuilder()
                .removeAllQueryParameters(CommonQueryParamsProvider.PARAM_SIGNATURE)
                .removeAllQueryParameters(CommonQueryParamsProvider.PARAM_TIMESTAMP)
                .build()
        } else {
            it
        }
    }.toString()
}
