/*
 * Schedules and runs background verification of a purchase. enqueueWork first cancels work tagged
 * for the same purchase id, then serializes the product details and purchase into input data and
 * appends the job to one unique chain shared by all purchases, so verifications run one after
 * another. When the job runs, processPurchase decodes the product details from its input and
 * passes them, the purchase and runAttemptCount to the purchase processor.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import work.scheduler.WorkScheduler
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.core.networking.util.JsonParser

class VerificationBackgroundWorker(appContext: Context, workerParams: WorkerParameters) :
    BackgroundWorker(appContext, workerParams) {

    override suspend fun processPurchase(component: BillingCoreComponent, purchase: Purchase) {
        val productDetails = getInAppProductDetails(component)
        component.purchaseProcessor.verifyPurchase(productDetails, purchase, runAttemptCount)
    }

    private fun getInAppProductDetails(component: BillingCoreComponent): InAppProductDetails {
        return try {
            val jsonParser = component.jsonParser
            val productDetailsJson = inputData.getString(KEY_PRODUCT_DETAILS)
                ?: throw IllegalStateException("Invalid argument: ARG_PRODUCT_DETAILS'")
            jsonParser.fromJson(InAppProductDetails::class.java, productDetailsJson)
                ?: throw IllegalStateException("Invalid json: IapProductDetails")
        } catch (e: Exception) {
            // A missing key, unparseable JSON or a null parse result all end here and are rethrown
            // as WorkerException, keeping the original message when there is one.
            throw WorkerException(e.message ?: "Invalid input")
        }
    }

    companion object {
        const val KEY_PRODUCT_DETAILS = "productDetails"
        /**
         * Every purchase uses this one unique name, which is why APPEND_OR_REPLACE chains them
         * rather than replacing each other.
         */
        private const val VERIFICATION_WORK_NAME = "verification"

        private fun buildWorkName(purchase: Purchase) : String {
            // This is used as a tag, not a unique name, and is keyed by purchase.id, so cancelWork
            // reaches only this purchase's jobs inside the shared chain.
            return "verification_${purchase.id}"
        }

        fun cancelWork(context: Context, purchase: Purchase) {
            WorkScheduler.cancelAllWorkByTag2(context, buildWorkName(purchase))
        }

        fun enqueueWork(
            context: Context,
            jsonParser: JsonParser,
            productDetails: InAppProductDetails,
            purchase: Purchase
        ) {
            // Cancel any previously scheduled verification work for the same purchase
            cancelWork(context, purchase)

            val inputData = workDataOf(
                KEY_PRODUCT_DETAILS to jsonParser.toJson(InAppProductDetails::class.java, productDetails),
                PURCHASE_ARG to jsonParser.toJson(Purchase::class.java, purchase),
            )

            // APPEND_OR_REPLACE queues this after the existing chain. If that chain has failed or
            // been cancelled, it is replaced instead, so the new work does not inherit the
            // failure.
            // The tag is the handle cancelWork uses to find this purchase's work.
            WorkScheduler.enqueueUniqueNetworkRequest<VerificationBackgroundWorker>(
                context = context,
                uniqueWorkName = VERIFICATION_WORK_NAME,
                tag = buildWorkName(purchase),
                existingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
                input = inputData
            )
        }
    }
}
