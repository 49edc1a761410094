/*
 * Mirrors billing state into a replayed flow of BillingData snapshots and offers testing actions
 * on products. The constructor publishes a first snapshot and then registers itself as a listener.
 * Each callback copies the last snapshot with changed fields and hands it to publish, which stores
 * it and emits it from the injected scope. Force-consuming and the implementation class name rely
 * on reflection over the object held inside FelisBilling.
 */
package com.ixtenix.felis.testingtools.billing2

import android.app.Activity
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.PurchaseUpdate
import com.ixtenix.felis.billing.api.StoreInAppProduct
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import com.ixtenix.felis.core.di.annotation.ModuleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.slf4j.MarkerFactory
import javax.inject.Inject

private const val BILLING_MARKER: String = "Billing"

@ModuleScope
internal class BillingRepository @Inject constructor(
    @MainCoroutineScope val coroutineScope: CoroutineScope,
    private val billing: Billing
) : Billing.OnProductsLoadedListener,
    Billing.OnPaidUserChangedListener,
    Billing.OnPurchaseUpdatedListener {

    /**
     * Last published snapshot; callbacks build on it, and while it is null they publish nothing.
     */
    private var currentData: BillingData? = null

    /**
     * Replay of 1 hands each new collector the latest snapshot at once.
     */
    private val mutableState: MutableSharedFlow<BillingData> = MutableSharedFlow(replay = 1)
    val state: Flow<BillingData> = mutableState.asSharedFlow()

    // Billing implementation held by FelisBilling, looked up through reflection
    private val implementation: Billing? by lazy {
        // Reads the first declared FelisBilling field typed exactly Billing from the injected
        // billing; any failure, such as no matching field, is logged and gives null, which lazy
        // caches.
        runCatching {
            val implementationField =
                FelisBilling::class.java.declaredFields.find { field ->
                    field.type == Billing::class.java
                } ?: throw IllegalStateException()

            implementationField.isAccessible = true

            implementationField[billing] as Billing?
        }.onFailure { t ->
            logger().error("Error while retrieving implementation", t)
        }.getOrNull()
    }

    /**
     * Publishing before registering listeners ensures currentData is non-null when the first
     * callback arrives; otherwise callbacks would copy null and publish nothing.
     */
    init {
        publish(
            BillingData(
                isAvailable = billing.isAvailable(),
                isPaidUser = billing.isPaidUser(),
                implementationPath = implementationClassName(),
                allProducts = emptyList(),
                purchasedProducts = emptyList()
            )
        )

        billing.addOnProductsLoadedListener(this)
        billing.addOnPaidUserChangedListener(this)
        billing.addOnPurchaseUpdatedListener(this)
    }

    private fun implementationClassName(): String? {
        return implementation?.javaClass?.name
    }

    override fun onPaidUserChanged(isPaidUser: Boolean) {
        publish(currentData?.copy(isPaidUser = isPaidUser))
    }

    /**
     * This replaces any purchased list built up by onPurchaseUpdated with the products that carry
     * a non-null purchase.
     */
    override fun onProductsLoaded(products: List<StoreInAppProduct>) {
        publish(
            currentData?.copy(
                allProducts = products,
                purchasedProducts = products.filter { it.purchase != null }
            )
        )
    }

    override fun onPurchaseUpdated(update: PurchaseUpdate) {
        val currentPurchasedProducts = currentData?.purchasedProducts?.toMutableList() ?: mutableListOf()

        when (update) {
            is PurchaseUpdate.Pending,
            is PurchaseUpdate.Success -> {
                // Remove then add keeps one entry per id and moves it to the end: [a, b] with
                // Success for a becomes [b, a].
                currentPurchasedProducts.removeAll { it.id == update.product.id }
                currentPurchasedProducts.add(update.product)
            }

            is PurchaseUpdate.Confirmed -> {
                // Only other types, such as Consumable, leave the list on confirmation;
                // non-consumables and subscriptions stay owned.
                if (update.product.type != InAppProductType.NonConsumable &&
                    update.product.type != InAppProductType.Subscription
                ) {
                    currentPurchasedProducts.removeAll { it.id == update.product.id }
                }
            }

            is PurchaseUpdate.Expired -> {
                currentPurchasedProducts.removeAll { it.id == update.product.id }
            }

            else -> Unit
        }

        publish(currentData?.copy(purchasedProducts = currentPurchasedProducts))
    }

    private fun publish(value: BillingData?) {
        // currentData changes at once while the emit runs later in a launched coroutine, so the
        // next callback already builds on the new value.
        currentData = value
        currentData?.let {
            coroutineScope.launch {
                mutableState.emit(it)
            }
        }
    }

    /**
     * Consumables use the public confirmPurchase. Other types call testingToolsForceConsumeProduct
     * on BillingCore reflectively, and reflection errors reach the caller.
     */
    fun forceConsume(product: InAppProduct) {
        if (product.type == InAppProductType.Consumable) {
            billing.confirmPurchase(product)
        } else {
            val implementation = implementation ?: throw Exception("implementation is not available")

            val mustBeAccessible = Class.forName("com.ixtenix.felis.billing.core.BillingCore")
                .getDeclaredMethod(
                    "testingToolsForceConsumeProduct",
                    InAppProduct::class.java
                ).apply {
                    isAccessible = true
                }

            mustBeAccessible.invoke(implementation, product)
        }
    }

    fun startPurchase(activity: Activity, product: InAppProduct) {
        logger().debug(MarkerFactory.getMarker(BILLING_MARKER), "Starting purchase flow from testing-tools: '${product.id}'")
        billing.purchase(activity, product, null)
    }
}
