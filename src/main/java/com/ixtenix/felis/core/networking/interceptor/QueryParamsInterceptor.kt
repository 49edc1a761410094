/*
 * Appends common query parameters to requests whose host is still the localhost placeholder used
 * for service discovery, and passes other requests through unchanged. The parameters come from a
 * suspending provider that runs blocking on the interceptor's thread under a 20-second timeout. On
 * timeout no network call is made, and a locally built 400 response goes back instead.
 */
package com.ixtenix.felis.core.networking.interceptor

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * How much time do we allow the [QueryParamsInterceptor] to fetch common query params.
 */
@Suppress("MagicNumber")
private const val TIMEOUT_MILLIS = 20000L

@Suppress("FunctionMinLength", "FunctionNaming")
class QueryParamsInterceptor(
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
) : Interceptor {

    /**
     * Response.Builder.build() requires a protocol, message and request, so these are set even
     * though no server was contacted; the body is empty with no media type.
     */
    private fun createTimeoutResponse(request: Request): Response {
        return Response.Builder()
            .code(400)
            .body(ResponseBody.create(null, ""))
            .protocol(Protocol.HTTP_1_1)
            .message("Timeout while generating common query parameters.")
            .request(request)
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The placeholder host is only seen here if this interceptor runs before
        // ServiceDiscoveryInterceptor, which replaces that host with the discovered one.
        if (request.url.host != ServiceDiscoveryInterceptor.LOCALHOST_HOST) {
            return chain.proceed(request)
        }

        val queryParamsBuilder = request.url.newBuilder()

        val params = try {
            runBlocking {
                withTimeout(TIMEOUT_MILLIS) {
                    commonQueryParamsProvider.generateParams(null)
                }
            }
        } catch (e: TimeoutCancellationException) {
            return createTimeoutResponse(chain.request())
        }

        // Each value is stringified with toString() and appended, so a key already present in the
        // URL ends up in the query twice.
        params.entries.forEach { (key, value) ->
            queryParamsBuilder.addQueryParameter(key, value.toString())
        }

        val newRequest = request.newBuilder()
            .url(queryParamsBuilder.build())
            .build()

        return chain.proceed(newRequest)
    }
}
