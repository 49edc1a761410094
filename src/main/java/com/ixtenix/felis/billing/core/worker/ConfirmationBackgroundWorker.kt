package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import work.scheduler.WorkScheduler
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.core.networking.util.JsonParser

private const val CONFIRMATION_WORK_PREFIX = "confirmation_"

class ConfirmationBackgroundWorker(appContext: Context, workerParams: WorkerParameters) :
    BackgroundWorker(appContext, workerParams) {

    override suspend fun processPurchase(component: BillingCoreComponent, purchase: Purchase) {
        val product = getInAppProduct(purchase)
        component.purchaseProcessor.confirmPurchase(purchase, product, runAttemptCount)
    }

    private fun getInAppProduct(purchase: Purchase): InAppProductImpl {
        return try {
            // A missing key yields -1, so an absent value and an out-of-range value both fail the
            // same check below.
            val productType = inputData.getInt(KEY_PRODUCT_TYPE, -1)
            val inAppProductType =
                InAppProduct.InAppProductType.values().apply {
                    // The stored value is an ordinal, so the enum order must stay the same between
                    // enqueueing and running, or a queued job decodes to the wrong type.
                    if (productType < 0 || productType > lastIndex) {
                        throw Exception("Invalid product type")
                    }
                }[productType]
            InAppProductImpl(purchase.productId, inAppProductType)
        } catch (e: Exception) {
            throw WorkerException("Invalid input for ARG_PRODUCT_TYPE")
        }
    }

    companion object {
        const val KEY_PRODUCT_TYPE = "productType"

        /**
         * Keyed by product id only, so all purchases of the same product share one unique work
         * name.
         */
        private fun buildWorkName(purchase: Purchase) =
            CONFIRMATION_WORK_PREFIX + purchase.productId

        fun cancelWork(context: Context, purchase: Purchase) {
            WorkScheduler.cancelUniqueWork2(context, buildWorkName(purchase))
        }

        fun enqueueWork(
            context: Context,
            jsonParser: JsonParser,
            purchase: Purchase,
            product: InAppProduct
        ) {
            // The product type is passed as the ordinal of InAppProductType
            val inputData = workDataOf(
                PURCHASE_ARG to jsonParser.toJson(Purchase::class.java, purchase),
                KEY_PRODUCT_TYPE to product.type.ordinal
            )

            // REPLACE drops any pending confirmation for the same product id and keeps only this
            // latest one.
            // The scheduler runs it only with a network and retries with a linear backoff of
            // 10 s, 20 s, 30 s and so on. runAttemptCount is passed on so the processor can see how
            // many times it has run.
            WorkScheduler.enqueueUniqueNetworkRequest<ConfirmationBackgroundWorker>(
                context = context,
                uniqueWorkName = buildWorkName(purchase),
                tag = null,
                existingWorkPolicy = ExistingWorkPolicy.REPLACE,
                input = inputData
            )
        }
    }
}
