/*
 * Moves stored purchases through their processing and verification steps. On start it handles each
 * stored purchase once, then handles every update the repository emits. processPurchase dispatches
 * on processorState, then may notify the consumer of verification and enqueue a verification
 * worker. confirmPurchase and verifyPurchase take an attempt count and turn the callback-style
 * providers into suspending calls over the billing connection. Four id lists, shared across
 * threads, stop the same purchase from being handled twice in one step. setPurchaseProviders must
 * run before either of those two methods invokes a provider.
 */
package app.billing

import android.content.Context
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.BillingResultListener
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import com.ixtenix.felis.billing.core.worker.BackgroundWorker
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier as DefaultCoroutineScope
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import app.billing.callback.ContinuationListener
import app.billing.mapper.mapToInAppPurchase
import app.billing.mapper.mapToPurchaseApi
import app.billing.store.ProductStore
import app.billing.store.PurchaseRepository
import app.di.members.ProcessorState.BuyCompleted
import app.di.members.ProcessorState.BuyPending
import app.di.members.ProcessorState.ConfirmedByConsumer
import app.di.members.ProcessorState.ConfirmedOnStore
import app.di.members.ProcessorState.Expired
import app.di.members.VerificationState.ConsumerNotified
import app.di.members.VerificationState.Unverified
import app.di.members.VerificationState.Verified
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@ModuleScope
internal class PurchaseFlowController @Inject constructor(
    private val context: Context,
    private val config: Config,
    private val productRepository: ProductStore,
    private val purchaseRepository: PurchaseRepository,
    private val purchaseNotifier: PurchaseNotifier,
    private val jsonParser: JsonParser,
    private val serviceConnection: BillingConnection,
    @DefaultCoroutineScope private val scope: CoroutineScope,
) {

    /**
     * Checked and set under the instance lock, so the launch below happens at most once per
     * controller.
     */
    private var started = false

    /**
     * Both providers are lateinit, so reading one before setPurchaseProviders throws. In
     * confirmPurchase and verifyPurchase that throw lands in the inner catch and fails the
     * suspension.
     */
    private lateinit var purchaseConfirmationProvider: (InAppProduct, InAppPurchase, BillingResultListener<Unit>) -> Unit
    private lateinit var purchaseVerificationProvider: (InAppProductDetails, InAppPurchase, String?, BillingResultListener<PurchaseVerificationData>) -> Unit

    /**
     * Ids with a verification worker already enqueued. requestVerification checks and adds an id
     * under this list's lock, so one id is enqueued at most once while it stays here.
     */
    private val verifiedPurchaseIds = mutableListOf<Long>()
    /**
     * handleConfirmed adds an id here before enqueueing. confirmPurchase removes it on success, on
     * a missing purchase or on cancellation, so a later ConfirmedByConsumer update can enqueue
     * again.
     */
    private val confirmedPurchaseIds = mutableListOf<Long>()
    /**
     * Ids whose pending notification was sent, or that were pending when the controller started.
     */
    private val buyPendingIds = mutableListOf<Long>()
    /**
     * Ids whose success notification was sent, or that were completed when the controller started.
     */
    private val buyCompletedIds = mutableListOf<Long>()

    fun start() {
        synchronized(this) {
            if (started) return
            started = true
        }

        scope.launch {
            val flows = purchaseRepository.getPurchases()
            flows.forEach { purchase ->
                trackPurchaseState(purchase)
                // trackPurchaseState ran first, so handleBuyPending and onBuyCompleted return
                // early for these stored purchases. A restart therefore does not repeat pending or
                // success notifications.
                processPurchase(purchase)
            }

            // This suspends for as long as the flow and the scope live. Updates are not tracked
            // first, so only ids already in the lists are skipped.
            purchaseRepository.purchaseUpdates().collect { processPurchase(it) }
        }
    }

    /**
     * Later calls replace the earlier providers; the assignment takes no lock.
     */
    fun setPurchaseProviders(
        purchaseConfirmationProvider: (InAppProduct, InAppPurchase, BillingResultListener<Unit>) -> Unit,
        purchaseVerificationProvider: (InAppProductDetails, InAppPurchase, String?, BillingResultListener<PurchaseVerificationData>) -> Unit,
    ) {
        this.purchaseConfirmationProvider = purchaseConfirmationProvider
        this.purchaseVerificationProvider = purchaseVerificationProvider
    }

    private suspend fun processPurchase(purchase: Purchase) {
        // The product may be null for an unknown id, and every handler below accepts null.
        val product = productRepository.getProduct(purchase.productId)

        when (purchase.processorState) {
            BuyCompleted -> onBuyCompleted(purchase)

            BuyPending -> handleBuyPending(purchase, product)

            ConfirmedOnStore -> onConfirmedOnStore(purchase, product)

            ConfirmedByConsumer -> handleConfirmed(purchase, product)

            Expired -> handlePurchaseRemoved(purchase, product)

            else -> Unit
        }

        // Both steps run for every state, each with its own early returns. They use the purchase
        // as passed in, so a consumable verified here is only consumed when processPurchase later
        // sees it with ConsumerNotified.
        markConsumerNotified(purchase, product)
        requestVerification(purchase, product)
    }

    private suspend fun requestVerification(purchase: Purchase, product: InAppProduct?) {
        if (product == null) return

        if (purchase.processorState == Expired) return

        if (purchase.processorState == BuyPending) return

        // Subscriptions are re-verified whatever their verification state; other types are
        // verified only while Unverified. In both cases verifiedPurchaseIds still limits an id to
        // one enqueue.
        if (product.type != InAppProduct.InAppProductType.Subscription) {
            if (purchase.verificationState != Unverified) return
        }

        val productDetails = productRepository.getProductDetails(purchase.productId) ?: return

        synchronized(verifiedPurchaseIds) {
            // do not process verifications if already in progress
            if (purchase.id in verifiedPurchaseIds) return
            verifiedPurchaseIds.add(purchase.id)
        }

        VerificationBackgroundWorker.enqueueWork(context, jsonParser, productDetails, purchase)
    }

    private suspend fun onBuyCompleted(purchase: Purchase) {
        // The check and the add are separate steps. The id is recorded only after product details
        // exist and notifySuccess returns, so a missing detail or a thrown error lets the next
        // update try the notification again.
        synchronized(buyCompletedIds) {
            // do not process buyCompleted if already in progress
            if (purchase.id in buyCompletedIds) return
        }

        logger().info(
            BillingMarkers.marker,
            "Buy completed: '${purchase.productId}', isPromotional: '${purchase.isPromotional}'",
        )
        try {
            productRepository.getProductDetails(purchase.productId)?.let { productDetails ->
                purchaseNotifier.notifySuccess(
                    product = productDetails,
                    purchase = purchase.mapToPurchaseApi(),
                    purchaseEntity = purchase,
                )
                buyCompletedIds.addSynchronized(purchase.id)
            }
        } catch (e: Throwable) {
            logger().error(BillingMarkers.marker, "onBuyCompleted - error", e)
        }

        // This runs even when notification was skipped or failed.
        purchaseNotifier.clearActiveProduct(purchase.productId)
    }

    private fun handleBuyPending(purchase: Purchase, product: InAppProduct?) {
        synchronized(buyPendingIds) {
            // do not process buyPending if already in progress
            if (purchase.id in buyPendingIds) return
        }

        logger().info(BillingMarkers.marker, "Buy pending: '${purchase.productId}'")
        // With a null product, no notification is sent and the id is not recorded, but the active
        // product is still cleared.
        product?.let {
            purchaseNotifier.notifyPending(it, purchase.mapToPurchaseApi())
            buyPendingIds.addSynchronized(purchase.id)
        }
        purchaseNotifier.clearActiveProduct(purchase.productId)
    }

    internal suspend fun confirmPurchase(purchase: Purchase, product: InAppProduct, attemptCount: Int) {
        logger().info(BillingMarkers.marker, "Confirming purchase on store '${purchase.productId} (attempt #$attemptCount)...'")

        try {
            // The coroutine suspends until the provider reports through ContinuationListener,
            // inside whatever connection withConnection supplies.
            serviceConnection.withConnection {
                suspendCancellableCoroutine<Unit> { continuation ->
                    try {
                        purchaseConfirmationProvider(
                            product,
                            purchase.mapToInAppPurchase(),
                            ContinuationListener(continuation),
                        )
                    } catch (e: Throwable) {
                        // An exception thrown synchronously by the provider fails the suspension
                        // instead of escaping the callback.
                        continuation.resumeWithException(e)
                    }
                }
            }

            logger().info(BillingMarkers.marker, "Purchase confirmed on store '${purchase.productId}'")

            // This updates every purchase of the product id. If the state is already
            // ConfirmedOnStore, only the consume check runs and the duplicate is logged.
            if (purchase.processorState != ConfirmedOnStore) {
                purchaseRepository.updatePurchaseStateByProduct(purchase.productId, ConfirmedOnStore)
            } else {
                onConfirmedOnStore(purchase, product)
                logger().warn(BillingMarkers.marker, "Purchase is confirmed on store 2x: '${product.id}'")
            }

            confirmedPurchaseIds.removeSynchronized(purchase.id)

            purchaseNotifier.notifyConfirmed(product, purchase.mapToPurchaseApi())
        } catch (e: PurchaseRepository.PurchaseNotFoundException) {
            logger().error(BillingMarkers.marker, "Confirming purchase on store '${purchase.productId}' failed", e)

            confirmedPurchaseIds.removeSynchronized(purchase.id)

            // The missing purchase is reported to the caller as a WorkerException, with no error
            // notification.
            throw BackgroundWorker.WorkerException("Purchase does not exists anymore")
        } catch (e: Exception) {
            logger().error(BillingMarkers.marker, "Confirming purchase on store '${purchase.productId}' failed", e)

            // Other errors notify the consumer, passing whether this is a retry (attemptCount >
            // 0), and keep the id held. Cancellation sends no notification and releases the id.
            if (e !is CancellationException) {
                purchaseNotifier.notifyConfirmationError(product, purchase.mapToPurchaseApi(), attemptCount > 0)
            } else {
                confirmedPurchaseIds.removeSynchronized(purchase.id)
            }

            // The error is rethrown so the caller sees the attempt failed.
            throw e
        }
    }

    private suspend fun onConfirmedOnStore(purchase: Purchase, product: InAppProduct?) {
        logger().debug(BillingMarkers.marker, "Confirmed on store: '${purchase.productId}'")

        if (product == null) return

        try {
            // Example: a Consumable that is ConfirmedOnStore and still only Verified is not
            // consumed yet. It is consumed once a later pass shows ConsumerNotified. Errors are
            // logged, not rethrown.
            if (product.type == InAppProduct.InAppProductType.Consumable && purchase.verificationState == ConsumerNotified) {
                // start removal only after marked as ConsumerNotified
                purchaseRepository.consumePurchase(purchase.id)
            }
        } catch (t: Throwable) {
            logger().error(BillingMarkers.marker, "exception while removing purchase", t)
        }
    }

    private fun handleConfirmed(purchase: Purchase, product: InAppProduct?) {
        // The id is claimed under the lock before any other step, so concurrent updates enqueue at
        // most one confirmation worker per held id.
        synchronized(confirmedPurchaseIds) {
            // do not process confirmations if already in progress
            if (purchase.id in confirmedPurchaseIds) return

            confirmedPurchaseIds.add(purchase.id)
        }

        logger().debug(BillingMarkers.marker, "Confirmed by consumer: '${purchase.productId}'")

        if (product == null) return

        ConfirmationBackgroundWorker.enqueueWork(context, jsonParser, purchase, product)
    }

    /**
     * The consumer is notified only for a known, non-expired purchase whose verification state is
     * neither Unverified nor ConsumerNotified.
     */
    private suspend fun markConsumerNotified(purchase: Purchase, product: InAppProduct?) {
        if (product == null) return

        if (purchase.processorState == Expired) return

        if (purchase.verificationState == Unverified) return

        if (purchase.verificationState == ConsumerNotified) return

        // notify in app listener
        purchaseNotifier.notifyVerified(product, purchase.mapToPurchaseApi())

        try {
            // The notification is sent before the state is persisted. If this write fails, the
            // state stays unchanged and the next pass notifies again.
            purchaseRepository.updatePurchaseState(purchase.id, ConsumerNotified)
        } catch (t: Throwable) {
            logger().error(BillingMarkers.marker, "Updating verification state failed", t)
        }
    }

    private fun handlePurchaseRemoved(purchase: Purchase, product: InAppProduct?) {
        logger().info(BillingMarkers.marker, "Purchase removed: '${purchase.productId}'")

        // Both workers are cancelled whatever the product type, and even when the product is
        // unknown.
        ConfirmationBackgroundWorker.cancelWork(context, purchase) // cancel any on-going confirmation work
        VerificationBackgroundWorker.cancelWork(context, purchase) // cancel any on-going verification work

        product?.let {
            when (it.type) {
                // Only subscriptions and non-consumables tell the consumer they expired.
                // Consumables and unknown products only cancel their work.
                InAppProduct.InAppProductType.Subscription, InAppProduct.InAppProductType.NonConsumable -> {
                    purchaseNotifier.notifyExpired(
                        product = it,
                        purchase = purchase.mapToPurchaseApi(),
                    )
                }

                else -> Unit
            }
        }
    }

    internal suspend fun verifyPurchase(productDetails: InAppProductDetails, purchase: Purchase, attemptCount: Int) {
        logger().info(BillingMarkers.marker, "Verifying purchase '${purchase.productId} (attempt #$attemptCount)...'")

        try {
            val data = serviceConnection.withConnection {
                suspendCancellableCoroutine<PurchaseVerificationData> { continuation ->
                    try {
                        // The stored payload is sent only on the first verification, while no
                        // earlier verification data exists; later verifications send null.
                        val purchasePayload = if (purchase.verificationData == null) purchase.payload else null
                        purchaseVerificationProvider(
                            productDetails,
                            purchase.mapToInAppPurchase(),
                            purchasePayload,
                            ContinuationListener(continuation),
                        )
                    } catch (e: Throwable) {
                        continuation.resumeWithException(e)
                    }
                }
            }
            logger().info(BillingMarkers.marker, "Purchase verified '${purchase.productId}', data: '$data', previousData: '${purchase.verificationData}'")

            // Example: earlier data valid and new data valid gives false, so nothing is written
            // and config is not refreshed. No earlier data, or a change from valid to invalid,
            // gives true.
            val dataWasChanged = purchase.verificationData == null || purchase.verificationData?.isValid != data.isValid

            if (dataWasChanged) {
                purchaseRepository.updatePurchaseVerification(purchase.id, Verified, data)
                config.refresh(RefreshReason.IapVerify)
            }
        } catch (e: PurchaseRepository.PurchaseNotFoundException) {
            logger().error(BillingMarkers.marker, "Verifying purchase '${purchase.productId}' failed", e)
            // A purchase that is gone gives no error notification; the failure goes to the caller
            // as a WorkerException.
            throw BackgroundWorker.WorkerException("Purchase does not exists anymore")
        } catch (e: Exception) {
            logger().error(BillingMarkers.marker, "Verifying purchase '${purchase.productId}' failed", e)

            // As in confirmPurchase, cancellation is only rethrown. Other errors notify the
            // consumer with the retry flag.
            if (e !is CancellationException) {
                purchaseNotifier.notifyVerificationError(productDetails, purchase.mapToPurchaseApi(), attemptCount > 0)
            }

            throw e
        }
    }

    /**
     * This seeds only the pending and completed lists from stored purchases. Other states are left
     * for processPurchase.
     */
    private fun trackPurchaseState(purchase: Purchase) {
        when (purchase.processorState) {
            BuyPending -> {
                synchronized(buyPendingIds) {
                    buyPendingIds.add(purchase.id)
                }
            }
            BuyCompleted -> buyCompletedIds.addSynchronized(purchase.id)
            else -> Unit
        }
    }
}
