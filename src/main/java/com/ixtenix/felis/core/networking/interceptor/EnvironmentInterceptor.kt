/*
 * Rewrites every outgoing request to carry a JSON Content-Type and a User-Agent from
 * EnvironmentInfo; header() replaces any value already on the request rather than adding a second
 * one.
 */
package com.ixtenix.felis.core.networking.interceptor

import com.ixtenix.felis.core.info.EnvironmentInfo
import okhttp3.Interceptor
import okhttp3.Response

class EnvironmentInterceptor(private val environmentInfo: EnvironmentInfo) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder().run {
            header("Content-Type", "application/json")
            header("User-Agent", environmentInfo.userAgentName)

            build()
        }

        return chain.proceed(newRequest)
    }
}
