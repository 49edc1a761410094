package com.ixtenix.felis.core.networking.interceptor

import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

@Suppress("FunctionMinLength", "FunctionNaming")
class ServiceDiscoveryInterceptor(
    private val serviceDiscovery: ServiceDiscovery,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only localhost placeholder requests are rerouted; all other hosts pass through
        // untouched.
        return if (request.url.host != LOCALHOST_HOST) {
            chain.proceed(request)
        } else {
            // HttpUrl.get throws IllegalArgumentException if the discovered base URL is malformed.
            val baseUrl = serviceDiscovery.appBaseUrl.toHttpUrl()
            val newUrl = request.url.newBuilder()
                .scheme(baseUrl.scheme)
                .host(baseUrl.host)
                .port(baseUrl.port)
                .build()
            chain.proceed(request.newBuilder().url(newUrl).build())
        }
    }

    companion object {
        /** Host that marks a request whose scheme and host are taken from service discovery */
        const val LOCALHOST_HOST = "localhost"
        /** Base URL of requests that are routed through service discovery */
        const val LOCALHOST_BASE_URL = "https://localhost/"
    }
}
