/*
 * Adapter that plugs OkHttp's HttpLoggingInterceptor into the Felis interceptor interface by
 * handing every chain to it.
 */
package com.ixtenix.felis.testingtools.logging

import android.content.Context
import com.ixtenix.felis.core.networking.interceptor.FelisHttpInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class LoggingInterceptor : FelisHttpInterceptor {

    /**
     * Level BODY logs the headers and full bodies of both requests and responses.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return loggingInterceptor.intercept(chain)
    }

    override fun load(context: Context) {

    }
}
