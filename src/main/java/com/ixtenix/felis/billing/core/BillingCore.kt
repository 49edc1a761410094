/*
 * Base for a store-specific billing backend. load() builds the injected collaborators, registers
 * this class's abstract and open methods as data sources with the product store, purchase
 * repository and flow controller, connects to the billing service and starts watching app resumes.
 * loadProducts() fills the product store and starts the processor. purchase() launches a store
 * flow through a subclass, and the subclass reports the result through onPurchaseSuccess or
 * onPurchaseError. These methods share productsLoaded, ignoreRefreshOnResume, timeoutError and the
 * notifier's active product. load() must run first, because every lateinit field is set there.
 */
package com.ixtenix.felis.billing.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.Configuration
import androidx.work.WorkManager
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.util.ActivityReference
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.applicationstate.ApplicationState
import app.billing.BillingConnection
import app.billing.PayloadStore
import app.billing.PaidUserTracker
import app.billing.PurchaseNotifier
import app.billing.PurchaseFlowController
import app.billing.TimeoutCallback
import billing.iap.events.IapEvents
import app.di.members.ProcessorState
import app.billing.BillingMarkers.marker
import app.billing.store.ProductStore
import app.billing.store.PurchaseRepository
import app.billing.callback.ContinuationListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A subclass supplies startConnection, loadPurchases, loadProductDetails, launchBillingFlow and
 * the three-argument confirmPurchase. It may override onLoaded, hasProductDetailsChanged and
 * verifyPurchase to change the default behaviour.
 */
abstract class BillingCore : Billing {

    /**
     * Always true here; subclasses can still override it.
     */
    override fun isAvailable(): Boolean = true

    private lateinit var backgroundDispatcher: CoroutineDispatcher

    /**
     * Holds the application context from load(). Reading it before load() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    /**
     * Added to the application lifecycle in load(), so every app-level ON_RESUME runs
     * onAppResume().
     */
    private val appLifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
        private fun onResume() {
            onAppResume()
        }
    }

    private lateinit var component: BillingCoreComponent

    /**
     * A new component is created on each call, and its collaborators are copied into the lateinit
     * fields. load() calls this before registering data sources, which read those fields.
     */
    private fun injectDependencies() {
        component = BillingCoreComponent.create()
        applicationState = component.applicationState
        scope = component.mainCoroutineScope
        backgroundDispatcher = component.defaultDispatcher
        serviceConnection = component.serviceConnection
        productRepository = component.productRepository
        purchaseRepository = component.purchaseRepository
        purchaseProcessor = component.purchaseProcessor
        purchaseNotifier = component.purchaseNotifier
        paidUser = component.paidUser
        preferences = component.preferences
        analytics = component.analytics
    }

    private lateinit var applicationState: ApplicationState

    private lateinit var preferences: PayloadStore

    private lateinit var paidUser: PaidUserTracker
    private lateinit var purchaseNotifier: PurchaseNotifier

    /**
     * Replaced only when a different activity resumes. activity returns null while no reference is
     * held.
     */
    private var activityReference: ActivityReference? = null

    /**
     * Holds the most recent timeout posted by onAppResume, so either purchase outcome can cancel
     * it.
     */
    private var timeoutError: TimeoutCallback? = null

    val activity: Activity?
        get() = activityReference?.getActivity()

    private lateinit var productRepository: ProductStore
    private lateinit var purchaseRepository: PurchaseRepository
    private lateinit var purchaseProcessor: PurchaseFlowController

    private lateinit var serviceConnection: BillingConnection
    private lateinit var analytics: Analytics

    /**
     * Non-null while a load is running. loadProducts ignores calls made during that time; they are
     * dropped, not queued.
     */
    private var pendingLoadProductsTask: LoadProductsTask? = null
    /**
     * Set after a successful load and cleared by invalidateProducts. It gates the refresh in
     * onAppResume.
     */
    private var productsLoaded = false

    private lateinit var scope: CoroutineScope

    /**
     * Set by onPurchaseSuccess, so the next app resume skips the refresh and only resets the flag.
     */
    private var ignoreRefreshOnResume = false

    /**
     * Created on first use on the main looper. It posts and cancels TimeoutCallback runs.
     */
    private val handler: Handler by lazy(
        initializer = MainHandlerProvider
    )

    /**
     * Steps in order: keep the application context, ensure WorkManager exists, inject, register
     * sources, run the onLoaded hook, connect, then observe resumes.
     */
    final override fun load(context: Context) {
        this.context = context.applicationContext

        // The verification and confirmation workers need WorkManager; its initializer comes from the
        // library's manifest, which this build does not merge, so it is started here when missing.
        runCatching { WorkManager.getInstance(this.context) }
            .onFailure { WorkManager.initialize(this.context, Configuration.Builder().build()) }

        injectDependencies()

        // Method references hand the subclass implementations to the repositories and the
        // processor, which call back whenever they need data.
        purchaseRepository.setPurchaseDataSource(this::loadPurchases)
        productRepository.setDataSource(this::loadProductDetails)
        purchaseProcessor.setPurchaseProviders(this::confirmPurchase, this::verifyPurchase)

        // The parameter shadows the field, so onLoaded receives the caller's context, not the
        // application context.
        onLoaded(context)

        // The connection asks for a link through this provider, which delegates to the subclass's
        // startConnection. ConnectionStateLogger only logs state changes.
        serviceConnection.connect(object : BillingConnection.ConnectionProvider {
            override fun addConnectionListener(listener: BillingConnectionListener) {
                this@BillingCore.startConnection(listener)
            }
        }, ConnectionStateLogger())

        // Added last, after every field is set, since onAppResume reads them.
        applicationState.lifecycle.addObserver(appLifecycleObserver)
    }

    /**
     * Receives the purchases already stored and reports the current list through the listener.
     */
    abstract fun loadPurchases(
        savedPurchases: List<InAppPurchase>,
        listener: BillingResultListener<List<InAppPurchase>>
    )

    /**
     * Runs on each load(), after data sources are registered and before the connection starts.
     */
    open fun onLoaded(context: Context) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onActivityNewIntent(intent: Intent) {}

    /**
     * If the same activity resumes again, the existing reference is kept. Otherwise the old
     * reference is destroyed before the new one replaces it.
     */
    override fun onActivityResume(activity: Activity, lifecycle: Lifecycle) {
        if (activityReference?.getActivity() != activity) {
            activityReference?.destroy()
            activityReference =
                ActivityReference(activity, lifecycle)
        }
    }

    /**
     * The refresh runs only when products are loaded and no purchase success preceded this resume.
     * The else branch resets the flag, so exactly one resume is skipped per success. Any exception
     * inside the coroutine is swallowed by runCatching.
     */
    private fun onAppResume() {
        if (!ignoreRefreshOnResume && productsLoaded) {
            ignoreRefreshOnResume = false
            scope.launch {
                runCatching<Unit> {
                    // Suspends until the subclass answers through the listener. The default
                    // hasProductDetailsChanged answers false at once.
                    val productDetailsChanged = suspendCancellableCoroutine<Boolean> { cont ->
                        hasProductDetailsChanged(ContinuationListener(cont))
                    }

                    if (productDetailsChanged) {
                        invalidateProducts()
                    } else {
                        // Products are unchanged, so stored purchases are synced against the
                        // product list already loaded.
                        val products = productRepository.getProducts()

                        purchaseRepository.syncPurchases(products)

                        val productId = purchaseNotifier.activeProductId

                        // If a purchase is still marked active after the resume, a TimeoutCallback
                        // for that product is posted to run after CALLBACK_TIMEOUT (1000 ms).
                        // onPurchaseSuccess and onPurchaseError cancel it.
                        productId?.let { id ->
                            val callback = TimeoutCallback(
                                billing = this@BillingCore,
                                purchaseNotifier = purchaseNotifier,
                                productId = id
                            )

                            handler.postDelayed(callback, CALLBACK_TIMEOUT)

                            timeoutError = callback
                        }
                    }
                }
            }
        } else {
            ignoreRefreshOnResume = false
        }
    }

    // Processes the stored purchase of the product again as a consumable product
    private fun testingToolsForceConsumeProduct(product: InAppProduct) {
        logger().debug(marker, "Force consume product: '${product.id}'")
        scope.launch {
            runCatching {
                // A missing stored purchase throws here and is only logged, so nothing is
                // reprocessed.
                val purchase = purchaseRepository.getPurchase(product.id)
                    ?: throw Exception("purchase not found")
                val consumableProduct =
                    InAppProductImpl(product.id, InAppProduct.InAppProductType.Consumable)
                purchaseProcessor.confirmPurchase(purchase, consumableProduct, 0)
            }.onFailure { t ->
                logger().error("Forcing consume product failed", t)
            }
        }
    }

    /**
     * The pending check and the assignment both run inside the launched coroutine. On success the
     * task is cleared, products are marked loaded, listeners are notified and the processor
     * starts. On failure only the task is cleared, so productsLoaded keeps its previous value, for
     * example false after invalidateProducts.
     */
    final override fun loadProducts(products: List<InAppProduct>) {
        scope.launch {
            if (pendingLoadProductsTask == null) {
                runCatching {
                    val task = component.createLoadProductsTask()
                    pendingLoadProductsTask = task
                    task.getProducts(products)
                }.onSuccess { loadedProducts ->
                    pendingLoadProductsTask = null
                    productsLoaded = true
                    purchaseNotifier.notifyProductsLoaded(loadedProducts)
                    // Runs after every successful load, including the reloads triggered by
                    // invalidateProducts.
                    purchaseProcessor.start()
                }.onFailure {
                    pendingLoadProductsTask = null
                }
            }
        }
    }

    final override fun addOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        purchaseNotifier.addProductsLoadedListener(listener)
    }

    final override fun removeOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        purchaseNotifier.removeProductsLoadedListener(listener)
    }

    final override fun addOnPurchaseUpdatedListener(listener: Billing.OnPurchaseUpdatedListener) {
        purchaseNotifier.addPurchaseUpdatedListener(listener)
    }

    override fun removeOnPurchaseUpdatedListener(listener: Billing.OnPurchaseUpdatedListener) {
        purchaseNotifier.removePurchaseUpdatedListener(listener)
    }

    final override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        paidUser.addPaidUserListener(listener)
    }

    final override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        paidUser.removePaidUserListener(listener)
    }

    override fun isPaidUser() = paidUser.isPaidUser

    /**
     * claimProduct refuses when another purchase is active; the method then returns false and
     * nothing is launched. A true result only means the flow was started asynchronously. The
     * payload is saved before launch so onPurchaseSuccess can attach it. A connection failure or a
     * listener onError ends in onPurchaseError with Error.
     */
    final override fun purchase(activity: Activity, product: InAppProduct, payload: String?): Boolean {
        if (purchaseNotifier.claimProduct(product)) {
            scope.launch {
                preferences.savePayload(product.id, payload)
                runCatching {
                    serviceConnection.withConnection {
                        logger().info(marker, "Launch purchase flow for '${product.id}'")

                        // This listener carries Unit, which reports only whether the flow
                        // launched. The purchase itself comes through onPurchaseSuccess or
                        // onPurchaseError.
                        suspendCancellableCoroutine<Unit> { cont ->

                            launchBillingFlow(
                                activity = activity,
                                inAppProduct = product,
                                listener = PurchaseFlowResultListener(cont)
                            )
                        }
                    }
                }.onFailure { t ->
                    logger().error(marker, "Error while launching purchase flow", t)

                    onPurchaseError(PurchaseFailReason.Error(t))
                }
            }
            return true
        }

        logger().info("Ignore purchase call because another purchase is already in progress")

        return false
    }

    /**
     * The implementation must call the listener exactly once, because it resumes a coroutine.
     */
    abstract fun launchBillingFlow(
        activity: Activity,
        inAppProduct: InAppProduct,
        listener: BillingResultListener<Unit>
    )

    /**
     * The timeout is cancelled synchronously, before the coroutine starts. Without an active
     * product, the method only clears state. Otherwise it notifies failure listeners when the
     * product is known, and whether or not it is known, it clears the payload, logs analytics and
     * releases the active product.
     */
    fun onPurchaseError(reason: PurchaseFailReason) {

        timeoutError?.cancelTimeout(handler, null)

        scope.launch {

            val productId = purchaseNotifier.activeProductId

            if (productId == null) {
                purchaseNotifier.clearActiveProduct(null)
                return@launch
            }
            if (reason is PurchaseFailReason.Canceled) {
                logger().error(marker, "Purchase canceled, id: '$productId'")
            } else if (reason is PurchaseFailReason.Error) {
                logger().error(marker, "Purchase failed, id: '$productId'", reason.exception)
            }
            productRepository.getProduct(productId)?.let { product ->
                purchaseNotifier.notifyFailed(product, reason)
            }
            preferences.clearPayload(productId)

            analytics.logEvent(IapEvents.PurchaseFailedEvent(productId, reason))

            purchaseNotifier.clearActiveProduct(null)
        }
    }

    /**
     * Cancels the timeout for this product and marks the next resume to be ignored. The purchase
     * is saved with its product type and the stored payload. If the product is unknown, an
     * exception is logged and nothing is saved. A null transactionId is logged as an empty string.
     */
    fun onPurchaseSuccess(purchase: InAppPurchase) {

        timeoutError?.cancelTimeout(handler, purchase.productId)
        ignoreRefreshOnResume = true

        scope.launch {
            runCatching {
                val product = productRepository.getProduct(purchase.productId)
                    ?: throw Exception("product not found for purchase '$purchase'")

                purchaseRepository.savePurchase(
                    purchase,
                    product.type,
                    preferences.getPayload(purchase.productId)
                )

                analytics.logEvent(
                    IapEvents.PurchaseSucceededEvent(
                        productId = purchase.productId,
                        transactionId = purchase.transactionId.orEmpty()
                    )
                )
            }.onFailure { t ->
                logger().error(
                    marker,
                    "Error when received success callback for purchase '${purchase.productId}'",
                    t
                )
            }

            // Outside runCatching, so the payload is cleared whether or not saving succeeded.
            preferences.clearPayload(purchase.productId)
        }
    }

    /**
     * Public confirmation from the app. It marks the stored purchase ConfirmedByConsumer and logs
     * ProvideContentEvent only when the purchase is still found. PurchaseNotFoundException is
     * logged at debug level, not as an error.
     */
    final override fun confirmPurchase(product: InAppProduct) {
        scope.launch {
            runCatching {
                purchaseRepository.updatePurchaseStateByProduct(
                    product.id,
                    ProcessorState.ConfirmedByConsumer
                )
                val purchase = purchaseRepository.getPurchase(product.id)
                if (purchase != null) {
                    val event = IapEvents.ProvideContentEvent(
                        product.id,
                        purchase.transactionId
                    )
                    analytics.logEvent(event)
                }
            }.onFailure { t ->
                if (t is PurchaseRepository.PurchaseNotFoundException) {
                    logger().debug(
                        marker,
                        "Ignore confirmPurchase() for '${product.id}', purchase is already confirmed or does not exists"
                    )
                } else {
                    logger().error(
                        marker,
                        "Confirm purchase for '${product.id}' failed",
                        t
                    )
                }
            }
        }
    }

    /**
     * Subclasses override this to report changed product details, which makes the next resume
     * reload products.
     */
    open fun hasProductDetailsChanged(listener: BillingResultListener<Boolean>) {
        listener.onSuccess(false)
    }

    /**
     * Clears the flag, then reloads the same product list. loadProducts launches its own
     * coroutine, so this returns before the reload ends. A second call before the reload succeeds
     * does nothing, because the flag is already false.
     */
    suspend fun invalidateProducts() {
        if (productsLoaded) {
            productsLoaded = false
            val inAppProducts = productRepository.getProducts()
            loadProducts(inAppProducts)
        }
    }

    abstract fun loadProductDetails(
        products: List<InAppProduct>,
        listener: BillingResultListener<List<InAppProductDetails>>
    )

    /**
     * Registered in load() as the processor's verify provider; subclasses override it to report
     * real verification data.
     */
    open fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        payload: String?,
        listener: BillingResultListener<Purchase.PurchaseVerificationData>
    ) {
        // By default every purchase is reported as verified
        listener.onSuccess(PurchaseVerificationDataImpl(true))
    }

    /**
     * Called through the connection provider given in load(). The subclass connects its SDK and
     * reports through the listener.
     */
    abstract fun startConnection(listener: BillingConnectionListener)

    /**
     * Registered as the processor's confirm provider. It is a different overload from the public
     * confirmPurchase(product).
     */
    abstract fun confirmPurchase(
        product: InAppProduct,
        purchase: InAppPurchase,
        listener: BillingResultListener<Unit>
    )

    companion object {
        // Delay in milliseconds before a TimeoutCallback posted in onAppResume runs.
        private const val CALLBACK_TIMEOUT = 1000L
    }
}
