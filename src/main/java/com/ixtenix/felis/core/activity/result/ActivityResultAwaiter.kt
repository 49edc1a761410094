/*
 * Turns a started activity into a suspending call that returns its result. awaitResult takes the
 * next request code and stores a CompletableDeferred under it. It then starts UidRequestActivity
 * with the given intent and that code as extras, and suspends until the deferred is finished. The
 * complete, cancel, timeout and error methods take the same code and all go through
 * completePending, which removes the entry and then succeeds or fails the deferred. The counter
 * and the map are mutable state shared by every call on this instance.
 */
package com.ixtenix.felis.core.activity.result

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier
import com.ixtenix.felis.core.logger.LogMarker
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@FelisScope
class ActivityResultAwaiter @Inject constructor() {
    private val logger = logger()

    class ActivityResult(val resultCode: Int, val data: Intent?)

    class ActivityTimeoutException : Exception("Timeout while waiting for activity result")
    class ActivityCancelledException : Exception("Activity cancelled by user")

    /**
     * Open requests keyed by request code; an entry lives from awaitResult until the first
     * completion call for its code.
     */
    private val pendingRequests = SparseArray<CompletableDeferred<ActivityResult>>()
    private var lastRequestCode: Int = 0

    suspend fun awaitResult(
        context: Context, @ApplicationStateQualifier dispatcher: CoroutineDispatcher, data: Intent
    ): ActivityResult = withContext(dispatcher) {

        // Pre-increment, then wrap: after 2147483646 the next increment hits Integer.MAX_VALUE and
        // is reset to 1, so codes run from 1 to MAX_VALUE-1 and 0 is never handed out.
        if (++lastRequestCode == Integer.MAX_VALUE) {
            lastRequestCode = 1
        }

        val deferred = CompletableDeferred<ActivityResult>()

        // Registered before the activity starts, so a completion that arrives right away still
        // finds its entry.
        pendingRequests.put(lastRequestCode, deferred)

        // prepare intent to start request activity with passed intent
        val requestIntent = Intent(context, UidRequestActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("argIntent", data)
            putExtra("argReqCode", lastRequestCode)
        }
        // start activity and wait for result
        context.startActivity(requestIntent)

        // Returns the ActivityResult on complete; on any exceptional completion the exception is
        // rethrown here to the caller.
        deferred.await()
    }

    fun cancel(requestCode: Int) = completePending(requestCode) { deferred ->
        deferred.completeExceptionally(ActivityCancelledException())
    }

    fun complete(requestCode: Int, resultCode: Int, data: Intent?) = completePending(requestCode) { deferred ->
        deferred.complete(ActivityResult(resultCode, data))
    }

    fun completeWithError(requestCode: Int, e: Throwable) = completePending(requestCode) { deferred ->
        deferred.completeExceptionally(e)
    }

    fun completeWithoutResult(requestCode: Int) = completePending(requestCode) { deferred ->
        deferred.completeExceptionally(Exception("Didn't receive activity result"))
    }

    fun timeout(requestCode: Int) = completePending(requestCode) { deferred ->
        deferred.completeExceptionally(ActivityTimeoutException())
    }

    /**
     * An unknown or already finished code matches no entry and is ignored, so a second completion
     * for the same code is a no-op. The entry is removed before the delegate runs.
     */
    private fun completePending(requestCode: Int, delegate: (CompletableDeferred<ActivityResult>) -> Unit) {
        pendingRequests[requestCode]?.let { deferred ->
            logger.debug(LogMarker.uid, "Finish pending request for requestCode: $requestCode")
            pendingRequests.remove(requestCode)
            delegate(deferred)
        }
    }
}
