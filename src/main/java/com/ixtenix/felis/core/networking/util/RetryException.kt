package com.ixtenix.felis.core.networking.util

/**
 * Thrown when retrying is over: every attempt failed or the failure will not change on retry.
 */
class RetryException(message: String, cause: Throwable? = null) : Exception(message, cause)
