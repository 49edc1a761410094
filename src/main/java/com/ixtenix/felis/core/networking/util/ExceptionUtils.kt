/*
 * Helpers that classify and render network failures from Retrofit and OkHttp for logging and retry
 * decisions. A RetryException is unwrapped to its cause when formatting it or reading its error
 * body.
 */
package com.ixtenix.felis.core.networking.util

import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.SocketTimeoutException

internal fun Exception.getHttpStatusCode(): Int? {
    return (this as? HttpException)?.code()
}

internal fun Exception.isHttpBadRequest(): Boolean {
    // Any 4xx except 429 counts as a bad request: 404 gives true, while 429 and 503 give false.
    // Exceptions that are not HTTP give false.
    return getHttpStatusCode()?.let { it != 429 && it in 400 until 500 } ?: false
}

internal fun Throwable?.getStackTraceString(): String {
    val sw = StringWriter()
    // A null receiver yields an empty string.
    this?.printStackTrace(PrintWriter(sw))
    return sw.toString()
}

internal fun Throwable.formatNetworkError(): String {
    return when (this) {
        is HttpException -> {
            var error = "HttpException ${code()}"
            val message = message()
            if (message.isNotEmpty()) {
                error += " $message"
            }
            error
        }
        is SocketTimeoutException -> "timeout"
        is StreamResetException -> "reset"
        is RetryException -> cause?.formatNetworkError() ?: message ?: ""
        else -> getStackTraceString()
    }
}

internal fun Throwable.getErrorResponse(): String? {
    // Returns null unless the exception, or the cause of a RetryException, is an HttpException
    // with a response. The result is the error body text followed by the headers in parentheses.
    return (if (this is RetryException) cause else this)?.let { throwable ->
        (throwable as? HttpException)?.let { exception ->
            exception.response()?.let { response ->
                "${response.errorBody()?.string()} (${response.headers()})"
            }
        }
    }
}
