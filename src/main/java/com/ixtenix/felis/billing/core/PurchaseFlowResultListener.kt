/*
 * Bridges a callback-style BillingResultListener to a suspended coroutine. onSuccess resumes it
 * with the result and onError throws the exception at the suspension point. A continuation resumes
 * only once, so each listener must get a single call.
 */
package com.ixtenix.felis.billing.core

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PurchaseFlowResultListener<T>(private val continuation: CancellableContinuation<T>) :
    BillingResultListener<T> {

    override fun onError(exception: Throwable) {
        continuation.resumeWithException(exception)
    }

    override fun onSuccess(result: T) {
        continuation.resume(result)
    }
}
