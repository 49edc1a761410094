/*
 * Base WorkManager coroutine worker that decodes a Purchase from its input data and passes it to
 * processPurchase, which subclasses implement. The work runs on the billing component's default
 * dispatcher. Bad input, WorkerException, cancellation and HTTP bad requests end as failure with
 * no retry. Any other exception asks WorkManager to retry.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.billing.BillingMarkers
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.core.networking.util.isHttpBadRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

abstract class BackgroundWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val component = BillingCoreComponent.instance
        return withContext(component.defaultDispatcher) {
            // Any decoding problem returns failure before processPurchase runs, including a
            // missing argument or the parser returning null, because the input data stays the same
            // on every attempt.
            val purchase = try {
                val parser = component.jsonParser
                val json = inputData.getString(PURCHASE_ARG) ?: throw IllegalStateException("Invalid argument")
                parser.fromJson(Purchase::class.java, json) ?: throw IllegalStateException("Invalid json")
            } catch (e: Exception) {
                logger().error("Invalid input data", e)
                return@withContext Result.failure()
            }

            try {
                processPurchase(component, purchase)
                Result.success()
            } catch (e: WorkerException) {
                logger().error(BillingMarkers.marker, "${this@BackgroundWorker::class.simpleName} failed with fatal exception", e)
                Result.failure()
            } catch (e: CancellationException) {
                logger().error(BillingMarkers.marker, "${this@BackgroundWorker::class.simpleName} cancelled")
                Result.failure()
            } catch (e: Exception) {
                // Only errors that isHttpBadRequest flags fail permanently; for example, a network
                // timeout falls into the retry branch.
                if (e.isHttpBadRequest()) {
                    logger().error(BillingMarkers.marker, "${this@BackgroundWorker::class.simpleName} failed with bad request", e)
                    Result.failure()
                } else {
                    logger().error(BillingMarkers.marker, "${this@BackgroundWorker::class.simpleName} failed, schedule retry", e)
                    Result.retry()
                }
            }
        }
    }

    abstract suspend fun processPurchase(billingCoreComponent: BillingCoreComponent, purchase: Purchase)

    /**
     * Subclasses throw this from processPurchase to end the work as failed without a retry.
     */
    class WorkerException(message: String) : Exception(message)

    companion object {

        // Key under which the Purchase JSON must be stored in the worker's input Data.
        internal const val PURCHASE_ARG = "purchase"
    }
}
