/*
 * Keeps a local purchase table in step with the billing store and publishes each stored change as
 * a Purchase on a shared flow. Database work runs in the injected scope's context through a lazily
 * obtained DAO, and after a successful insert or update the new row is re-read or copied, then
 * emitted on a newly launched coroutine. setPurchaseDataSource must be called before
 * syncPurchases. A sync sends the stored purchases to that callback, waits for the list it
 * reports, saves new or changed entries, then deletes stored ones it no longer reports, with an
 * atomic flag letting only one sync run at a time.
 */
package app.billing.store

import app.billing.BillingConnection
import app.billing.PayloadStore
import app.billing.callback.ContinuationListener
import app.billing.mapper.mapToInAppPurchase
import app.billing.mapper.mapToPurchase
import app.di.members.ProcessorState
import app.di.members.PurchaseDao
import app.di.members.VerificationState
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.BillingResultListener
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier as DefaultCoroutineScope
import dagger.Lazy
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class PurchaseRepository2 @Inject constructor(
    internal val serviceConnection: BillingConnection,
    private val purchaseDao: Lazy<PurchaseDao>,
    private val preferences: PayloadStore,
    @DefaultCoroutineScope private val scope: CoroutineScope,
) : PurchaseRepository {

    /**
     * Set only by setPurchaseDataSource; syncPurchases reading it before then throws
     * UninitializedPropertyAccessException. It receives the purchases held locally and a listener
     * through which it reports the store's current list.
     */
    private lateinit var dataSource: (
        List<InAppPurchase>,
        BillingResultListener<List<InAppPurchase>>
    ) -> Unit

    /**
     * Claimed with compareAndSet, so an overlapping sync returns at once instead of waiting, and
     * released in a finally block.
     */
    private val syncInProgress = AtomicBoolean(false)

    /**
     * Default settings give no replay and no buffer, so a change emitted while nobody collects is
     * dropped, and late subscribers see only later changes.
     */
    private val purchaseEvents = MutableSharedFlow<Purchase>()
    private val purchaseFlow = purchaseEvents.asSharedFlow()

    private fun emitPurchase(purchase: Purchase) {
        // Launching keeps callers from suspending on slow collectors; separate launches may reach
        // collectors out of call order, depending on the scope's dispatcher.
        scope.launch {
            purchaseEvents.emit(purchase)
        }
    }

    private fun emitPurchases(updates: List<Purchase>) {
        updates.forEach(::emitPurchase)
    }

    override suspend fun consumePurchase(id: Long) {
        withContext(scope.coroutineContext) {
            // The DAO result is ignored, so consuming an unknown id raises nothing, unlike the
            // update methods below.
            purchaseDao.get().deleteById(id)
        }
    }

    override suspend fun updatePurchaseVerification(
        id: Long,
        state: VerificationState,
        verificationData: com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
    ) {
        withContext(scope.coroutineContext) {
            // Copies the API verification data into the core implementation type; a null price
            // stays null.
            val verificationDataImpl = PurchaseVerificationDataImpl(
                isValid = verificationData.isValid,
                purchasePrice = verificationData.purchasePrice?.run {
                    PurchasePriceImpl(price = price, currencyId = currencyId)
                }
            )

            // The DAO returns the number of rows changed; zero means no row has this id, so
            // PurchaseNotFoundException is thrown and nothing is emitted.
            if (purchaseDao.get().updateVerification(id, state, verificationDataImpl) == 0) {
                throw PurchaseRepository.PurchaseNotFoundException()
            }

            // If the re-read finds no row, the method returns without an event.
            val newPurchase = purchaseDao.get().findById(id) ?: return@withContext
            emitPurchase(newPurchase)
        }
    }

    override suspend fun updatePurchaseState(id: Long, state: VerificationState) {
        withContext(scope.coroutineContext) {
            if (purchaseDao.get().updateState(id, state) == 0) {
                throw PurchaseRepository.PurchaseNotFoundException()
            }

            val newPurchase = purchaseDao.get().findById(id) ?: return@withContext
            emitPurchase(newPurchase)
        }
    }

    override suspend fun updatePurchaseStateByProduct(productId: String, state: ProcessorState) {
        withContext(scope.coroutineContext) {
            // Zero changed rows means no purchase for this product was updated, which throws
            // before any event.
            if (purchaseDao.get().markConfirmedOnStore(productId, state) == 0) {
                throw PurchaseRepository.PurchaseNotFoundException()
            }

            // The event carries the row for this product that now has the requested state.
            val newPurchase = purchaseDao.get().findByProductAndState(productId, state)
                ?: return@withContext
            emitPurchase(newPurchase)
        }
    }

    override suspend fun savePurchase(
        inAppPurchase: InAppPurchase,
        productType: InAppProduct.InAppProductType,
        payload: String?,
    ) {
        withContext(scope.coroutineContext) {
            // Looks up any row this purchase should replace; an unknown product type yields null,
            // so the purchase is inserted as a new row.
            val oldPurchase = verifyPurchase(
                productId = inAppPurchase.productId,
                purchaseToken = inAppPurchase.token,
                productType = productType
            )

            val newPurchase = inAppPurchase.mapToPurchase(
                payload = payload,
                oldPurchase
            ).let { purchase ->
                if (oldPurchase == null) {
                    // The copy carries the generated id, so subscribers receive a purchase that
                    // matches the stored row.
                    val id = purchaseDao.get().insert(purchase)
                    purchase.copy(id = id)
                } else {
                    purchaseDao.get().update(purchase)
                    purchase
                }
            }

            emitPurchase(newPurchase)
        }
    }

    private suspend fun verifyPurchase(
        productId: String,
        purchaseToken: String,
        productType: InAppProduct.InAppProductType?
    ): Purchase? {
        // Example: consumable "coins" bought with token A, then token B; the second lookup finds
        // no row for B, so a second row is inserted. Other types match any row for the product id,
        // whatever the token.
        when (productType) {
            null -> {
                logger().warn("Unknown product type for '$productId'")
                return null
            }

            InAppProduct.InAppProductType.Consumable -> {
                return purchaseDao.get().findByProductAndToken(
                    productId = productId,
                    token = purchaseToken
                )
            }

            else -> {
                return purchaseDao.get().findByProductId(productId = productId)
            }
        }
    }

    override suspend fun getPurchase(productId: String): Purchase? {
        return withContext(scope.coroutineContext) {
            purchaseDao.get().findByProductId(productId = productId)
        }
    }

    override suspend fun getPurchases(): List<Purchase> {
        return withContext(scope.coroutineContext) {
            purchaseDao.get().getAll()
        }
    }

    override fun purchaseUpdates(): SharedFlow<Purchase> {
        return purchaseFlow
    }

    override fun setPurchaseDataSource(
        dataSource: (
            List<InAppPurchase>,
            BillingResultListener<List<InAppPurchase>>
        ) -> Unit
    ) {
        this.dataSource = dataSource
    }

    override suspend fun getPurchasesByProducts(products: List<InAppProduct>): MutableMap<String, Purchase> {
        return withContext(scope.coroutineContext) {
            // If two products share an id, associateBy keeps the type of the last one.
            val productIdToTypeMap = products.associateBy({ it.id }, { it.type })
            getPurchases()
                .filter {
                    // Consumables already confirmed on the store or expired are left out, so they
                    // are not sent to the data source as still held. Products missing from the
                    // list are kept.
                    if (productIdToTypeMap[it.productId] == InAppProduct.InAppProductType.Consumable) {
                        when (it.processorState) {
                            ProcessorState.ConfirmedOnStore, ProcessorState.Expired -> false
                            else -> true
                        }
                    } else {
                        true
                    }
                }.associateByTo(HashMap<String, Purchase>(), { it.productId }, { it })
        }
    }

    // Deletes stored purchases the store no longer reports and publishes them as expired.
    private suspend fun processUpdates(
        productTypes: Map<String, InAppProduct.InAppProductType>,
        updatedPurchases: List<InAppPurchase>
    ) {
        val purchases = purchaseDao.get().getAll()
        // Consumables confirmed on the store are never deleted here. Example: a stored "sub" row
        // that the store no longer reports is deleted and emitted with Expired, while a confirmed
        // "coins" row stays.
        val oldPurchases = purchases.filterNot { purchase ->
            when (productTypes[purchase.productId]) {
                InAppProduct.InAppProductType.Consumable -> {
                    purchase.processorState == ProcessorState.ConfirmedOnStore
                }

                else -> {
                    false
                }
            }
        }.filter { purchase ->
            updatedPurchases.none {
                // Rows match by product id only, so any reported purchase of a product protects
                // all its stored rows.
                it.productId == purchase.productId
            }
        }

        if (oldPurchases.isEmpty()) {
            return
        }

        purchaseDao.get().deletePurchases(oldPurchases)
        val updates = oldPurchases.map {
            it.copy(processorState = ProcessorState.Expired)
        }
        emitPurchases(updates)
    }

    private suspend fun applyPurchaseUpdates(
        productTypes: Map<String, InAppProduct.InAppProductType>,
        updatedPurchases: List<InAppPurchase>,
    ) {
        val updates = updatedPurchases.mapNotNull { updatedPurchase ->
            val type = productTypes[updatedPurchase.productId]
            val oldPurchase = verifyPurchase(
                updatedPurchase.productId,
                updatedPurchase.token,
                type
            )

            // The payload comes from preferences by product id, not from the caller as it does in
            // savePurchase.
            val newPurchase = updatedPurchase.mapToPurchase(
                preferences.getPayload(updatedPurchase.productId),
                oldPurchase
            )

            // Only inserted or changed rows are emitted; a row equal to the stored one yields null
            // and no event.
            if (oldPurchase == null) {
                val id = purchaseDao.get().insert(newPurchase)
                return@mapNotNull newPurchase.copy(id = id)
            } else if (newPurchase != oldPurchase) {
                purchaseDao.get().update(newPurchase)
                return@mapNotNull newPurchase
            }

            return@mapNotNull null
        }

        emitPurchases(updates)
    }

    override suspend fun hasPendingPurchases(): Boolean {
        // Runs in the caller's context rather than being wrapped in the scope's context like the
        // other DAO calls.
        return purchaseDao.get().hasUnverified()
    }

    override suspend fun syncPurchases(products: List<InAppProduct>) {
        withContext(scope.coroutineContext) {
            // A second call made while a sync is running returns at once without waiting for that
            // sync's result.
            if (!syncInProgress.compareAndSet(false, true)) {
                return@withContext
            }

            try {
                val updatedPurchases = serviceConnection.withConnection {
                    val purchases = getPurchasesByProducts(products)
                    val iPurchases = purchases.values.toList().mapToInAppPurchase()
                    // Suspends until the listener resumes the continuation. If the data source
                    // throws before it returns, the continuation is resumed with that exception,
                    // which escapes syncPurchases after the finally block.
                    suspendCancellableCoroutine<List<InAppPurchase>> { continuation ->
                        try {
                            dataSource(
                                iPurchases,
                                ContinuationListener(continuation)
                            )
                        } catch (t: Throwable) {
                            continuation.resumeWithException(t)
                        }
                    }
                }

                val productTypes = products.associateBy({ it.id }, { it.type })
                // Order matters: reported purchases are saved first, and then only stored rows the
                // store did not report are deleted.
                applyPurchaseUpdates(productTypes, updatedPurchases)
                processUpdates(productTypes, updatedPurchases)
            } finally {
                // Clearing the flag in finally lets later syncs run after a failure or
                // cancellation.
                syncInProgress.set(false)
            }
        }
    }
}
