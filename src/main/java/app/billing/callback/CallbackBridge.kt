package app.billing.callback

import com.ixtenix.felis.billing.core.BillingResultListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until the listener handed to [call] reports a result or an error.
 * An exception thrown by [call] itself resumes the caller with that exception.
 */
suspend inline fun <T> awaitCallback(crossinline call: (BillingResultListener<T>) -> Unit): T {
    // Cancelling the caller only stops the wait; the call already handed to the listener keeps
    // running.
    return suspendCancellableCoroutine { continuation ->
        val listener = ContinuationListener(continuation)
        try {
            call(listener)
        } catch (e: Throwable) {
            // If call throws after the listener has already resumed, this second resume fails with
            // an exception, because a continuation may be resumed only once.
            continuation.resumeWithException(e)
        }
    }
}

/**
 * Each listener must report exactly once, with either onSuccess or onError.
 */
class ContinuationListener<T>(val continuation: CancellableContinuation<T>) :
    BillingResultListener<T> {
    override fun onError(exception: Throwable) {
        continuation.resumeWithException(exception)
    }

    override fun onSuccess(result: T) {
        continuation.resume(result)
    }
}
