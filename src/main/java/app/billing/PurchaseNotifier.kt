/*
 * Delivers billing events to registered products-loaded and purchase-updated listeners, and holds
 * most of them back while one product purchase is in progress. A single active product id, guarded
 * by a lock, marks that purchase: claimProduct sets it, and clearActiveProduct releases it and
 * then drains the backlog. Events for the active product run at once on the scope. Every other
 * event goes into an unbounded channel that drainQueue empties in order once no product is active.
 * Queued events wait until clearActiveProduct runs.
 */
package app.billing

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.billing.api.PurchaseUpdate
import com.ixtenix.felis.billing.api.StoreInAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import app.billing.mapper.mapToStoreInAppProduct
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@ModuleScope
class PurchaseNotifier @Inject constructor(@MainCoroutineScope private val scope: CoroutineScope) {
    private val productsLoadedListeners = mutableListOf<Billing.OnProductsLoadedListener>()
    val purchaseUpdatedListeners = mutableListOf<Billing.OnPurchaseUpdatedListener>()
    /**
     * stateLock guards only _activeProductId; mutex makes sure only one drain empties the channel
     * at a time.
     */
    private val stateLock = Any()
    /**
     * Unlimited capacity means send never suspends, so events are never dropped or blocked while a
     * purchase holds the queue.
     */
    private val queue = Channel<Runnable>(Channel.UNLIMITED)
    private val mutex = Mutex()
    /**
     * Called only from the notifySuccess runnable, so it follows the Success update. It builds
     * each listener's update from the details and the database purchase entity.
     */
    private fun notifyPurchaseSuccessCompat(
        inAppProductDetails: InAppProductDetails,
        purchase: com.ixtenix.felis.billing.core.database.Purchase
    ) {
        purchaseUpdatedListeners.forEachSynchronized { listener ->
            listener.onPurchaseUpdated(
                PurchaseUpdate.SuccessCompat(
                    inAppProductDetails.mapToStoreInAppProduct(
                        purchase
                    )
                )
            )
        }
    }
    fun addProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        this.productsLoadedListeners.addSynchronized(listener)
    }
    fun addPurchaseUpdatedListener(listener: Billing.OnPurchaseUpdatedListener) {
        this.purchaseUpdatedListeners.addSynchronized(listener)
    }
    private var _activeProductId: String? = null
    val activeProductId: String?
        get() = _activeProductId

    /**
     * Each send is followed by a drain attempt. If a product is active, that drain returns at once
     * and the runnable waits for the drain launched by clearActiveProduct.
     */
    private fun enqueueRunnable(runnable: Runnable) {
        scope.launch {
            queue.send(runnable)
            drainQueue()
        }
    }
    // Notifications for the product currently being purchased bypass the queue.
    private fun runForProduct(productId: String, runnable: Runnable) {
        // For example, with "gold" active, an event for "gold" runs at once outside the mutex,
        // while one for "silver" is queued until "gold" is cleared.
        val isActive = synchronized(stateLock) { productId == _activeProductId }
        if (isActive) scope.launch { runnable.run() } else enqueueRunnable(runnable)
    }
    // Runs all queued notifications, unless a purchase is still in progress.
    suspend fun drainQueue() {
        mutex.withLock {
            // Returning inside withLock still releases the mutex. Items already queued stay in the
            // channel for a later drain.
            val active = synchronized(stateLock) { _activeProductId != null }
            if (active) return

            // tryReceive does not suspend and gives null once the channel is empty, which ends the
            // loop. Runnables run in FIFO order while the mutex is held.
            var next = queue.tryReceive().getOrNull()
            while (next != null) {
                next.run()
                next = queue.tryReceive().getOrNull()
            }
        }
    }

    /**
     * Succeeds only when no product is active, so a second claim for any id, including the same
     * one, returns false.
     */
    fun claimProduct(product: InAppProduct): Boolean = synchronized(stateLock) {
        if (_activeProductId == null) {
            _activeProductId = product.id
            true
        } else false
    }
    /**
     * A null id clears whatever is active. A non-matching id leaves the state unchanged but still
     * launches a drain, which returns again if a product remains active.
     */
    fun clearActiveProduct(productId: String?) {
        synchronized(stateLock) {
            if (productId == null || _activeProductId == productId) _activeProductId = null
        }
        scope.launch { drainQueue() }
    }
    fun removeProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        this.productsLoadedListeners.removeSynchronized(listener)
    }
    fun removePurchaseUpdatedListener(listener: Billing.OnPurchaseUpdatedListener) {
        this.purchaseUpdatedListeners.removeSynchronized(listener)
    }

    /**
     * Confirmed, confirmation-error, expired, verified, verification-error and products-loaded
     * events always go through the queue, even for the active product.
     */
    fun notifyConfirmed(product: InAppProduct, purchase: Purchase) = enqueueRunnable {
        purchaseUpdatedListeners.forEachSynchronized {
            it.onPurchaseUpdated(PurchaseUpdate.Confirmed(product, purchase))
        }
    }
    fun notifyConfirmationError(product: InAppProduct, purchase: Purchase, isRetry: Boolean) = enqueueRunnable {
        purchaseUpdatedListeners.forEachSynchronized {
            it.onPurchaseUpdated(PurchaseUpdate.ConfirmationError(product, purchase, isRetry))
        }
    }
    fun notifyExpired(product: InAppProduct, purchase: Purchase) = enqueueRunnable {
        purchaseUpdatedListeners.forEachSynchronized {
            it.onPurchaseUpdated(PurchaseUpdate.Expired(product, purchase))
        }
    }

    /**
     * Like pending and success, a failure for the active product reaches listeners without waiting
     * for the queue.
     */
    fun notifyFailed(product: InAppProduct, failReason: PurchaseFailReason) = runForProduct(product.id) {
        purchaseUpdatedListeners.forEachSynchronized {
            it.onPurchaseUpdated(PurchaseUpdate.Fail(product, failReason))
        }
    }

    fun notifyPending(product: InAppProduct, purchase: Purchase) = runForProduct(product.id) {
        purchaseUpdatedListeners.forEachSynchronized { listener ->
            listener.onPurchaseUpdated(PurchaseUpdate.Pending(product, purchase))
        }
    }

    fun notifyVerified(product: InAppProduct, purchase: Purchase) = enqueueRunnable {
        purchaseUpdatedListeners.forEachSynchronized { listener ->
            listener.onPurchaseUpdated(PurchaseUpdate.Verified(product, purchase))
        }
    }

    /**
     * Listeners receive Success and then SuccessCompat within the same runnable, so no queued
     * event can run between the two.
     */
    fun notifySuccess(
        product: InAppProductDetails,
        purchase: Purchase,
        purchaseEntity: com.ixtenix.felis.billing.core.database.Purchase
    ) = runForProduct(product.id) {
        purchaseUpdatedListeners.forEachSynchronized { listener ->
            listener.onPurchaseUpdated(PurchaseUpdate.Success(product, purchase))
        }
        notifyPurchaseSuccessCompat(product, purchaseEntity)
    }

    fun notifyVerificationError(product: InAppProduct, purchase: Purchase, isRetry: Boolean) = enqueueRunnable {
        purchaseUpdatedListeners.forEachSynchronized { listener ->
            listener.onPurchaseUpdated(PurchaseUpdate.VerificationError(product, purchase, isRetry))
        }
    }

    fun notifyProductsLoaded(loadedProducts: List<StoreInAppProduct>) = enqueueRunnable {
        productsLoadedListeners.forEachSynchronized { listener ->
            listener.onProductsLoaded(loadedProducts)
        }
    }
}
