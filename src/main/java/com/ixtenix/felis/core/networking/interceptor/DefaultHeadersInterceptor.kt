/*
 * Tags the current thread's traffic with its hash code for TrafficStats during each request, and
 * clears the tag in finally so it is cleared even when proceed throws.
 */
package com.ixtenix.felis.core.networking.interceptor

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response

@Suppress("FunctionMinLength", "FunctionNaming")
class DefaultHeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())
        try {
            return chain.proceed(chain.request())
        } finally {
            TrafficStats.clearThreadStatsTag()
        }
    }

}
