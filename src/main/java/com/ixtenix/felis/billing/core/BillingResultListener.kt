package com.ixtenix.felis.billing.core

/**
 * Answer of one asynchronous billing call: either a result or an error, once.
 */
interface BillingResultListener<T> {
    fun onSuccess(result: T)

    /**
     * Failures come here instead of through onSuccess.
     */
    fun onError(exception: Throwable)
}
