/*
 * Loads store details for a list of in-app products by syncing purchases and then querying the
 * product store, and hands the result to callers through a deferred that completes once.
 * getProducts makes the first attempt itself. If that attempt fails, the task registers on the
 * application lifecycle, and later resumes and network-available events launch more attempts in
 * the injected scope. An atomic flag keeps attempts from overlapping. A successful load removes
 * both listeners.
 */
package com.ixtenix.felis.billing.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.billing.BillingMarkers
import app.billing.store.ProductStore
import app.billing.store.PurchaseRepository

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.StoreInAppProduct
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadProductsTask @Inject constructor(
    @MainCoroutineScope private val scope: CoroutineScope,
    private val purchaseRepository: PurchaseRepository,
    private val productRepository: ProductStore,
    private val connectivityObserver: ConnectivityObserver,
    private val applicationState: ApplicationState
) : LifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {
    /**
     * While one attempt runs, any other call to performLoad returns at once without waiting for
     * it.
     */
    private val isLoading = AtomicBoolean(false)
    /**
     * Every getProducts caller awaits this. If no attempt ever succeeds, they stay suspended.
     */
    private val productsDeferred = CompletableDeferred<List<StoreInAppProduct>>()
    private lateinit var products: List<InAppProduct>

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onAppPause() {
        connectivityObserver.removeListener(this)
    }

    private var isFirstResume = true

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onAppResume() {
        connectivityObserver.addListener(this)
        // addObserver replays ON_RESUME when the app is already resumed, so the first resume is
        // skipped because getProducts has just tried.
        if (!isFirstResume) {
            startLoading()
        }
        isFirstResume = false
    }

    private fun startLoading() {
        scope.launch {
            // The failure is already logged in performLoad. The next resume or network event
            // retries.
            runCatching {
                performLoad()
            }
        }
    }

    private fun detachListeners() {
        connectivityObserver.removeListener(this)
        applicationState.lifecycle.removeObserver(this)
    }

    override fun onNetworkAvailable() {
        startLoading()
    }

    suspend fun getProducts(products: List<InAppProduct>): List<StoreInAppProduct> {

        // This must be set before any load runs, because performLoad reads it.
        this.products = products

        runCatching {
            performLoad()
        }.fold(onSuccess = {}, onFailure = {
            if (!productsDeferred.isCancelled) {
                applicationState.lifecycle.addObserver(this)
            }
        })
        return productsDeferred.await()
    }

    suspend fun performLoad() {
        if (!isLoading.compareAndSet(false, true)) {
            return
        }
        logger().info(BillingMarkers.marker, "Start loading products '${products.map { "${it.id}/${it.type}" }}'...")
        try {
            purchaseRepository.syncPurchases(products)
            // This shadows the requested list with the store's results.
            val products = productRepository.queryProducts(products)
            logger().info(
                BillingMarkers.marker,
                "Products loaded successfully: `${products.map { it.id }}`"
            )
            // Listeners are removed before completing, so no more retries are triggered.
            detachListeners()

            productsDeferred.complete(products)

        } catch (throwable: Throwable) {
            logger().error(BillingMarkers.marker, "Products can not be loaded", throwable)
            throw throwable
        } finally {
            // The flag is reset even after a failure so that a later trigger can start a new
            // attempt.
            isLoading.set(false)
        }
    }
}
