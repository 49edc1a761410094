/*
 * Exercises BillingCore's purchase and receipt-verification path against TestStore, with the
 * billing core's server calls pointed at a MockWebServer. setUp builds fresh core and billing
 * components on the test application and redirects service discovery to the mock server. It then
 * loads TestStore, resumes it on a Robolectric activity, and registers listeners that collect
 * purchase updates and loaded products into fields. Results arrive asynchronously, so each test
 * polls with waitFor before asserting on the stored purchase, the paid-user flag or the collected
 * verification results.
 */
package com.ixtenix.felis.billing.core

import androidx.activity.ComponentActivity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import billing.core.di.BillingCoreComponentImpl
import com.ixtenix.felis.core.component.FelisCoreComponentImpl
import app.di.members.ProcessorState
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseUpdate
import com.ixtenix.felis.billing.api.StoreInAppProduct
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import com.ixtenix.felis.billing.core.verification.VerificationRequest
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The paid path and the rules the billing jobs rest on, through BillingCore with the store side
 * answered by TestStore (products loading, sign-in and the unpaid answer run from the program's
 * start in BillingStartTest).
 */
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {
    /**
     * A consumable and a non-consumable product; the purchase tests buy only the non-consumable
     * one.
     */
    private val small = InAppProductImpl("com.ixtenix.talkingginger.toothpastesmallpack", InAppProductType.Consumable)
    private val unlock = InAppProductImpl("com.ixtenix.talkingginger.unlockallpuzzles", InAppProductType.NonConsumable)
    /**
     * The details TestStore answers with; the second entry belongs to unlock and is reused by
     * index in the verification test.
     */
    private val storeProducts = listOf(
        InAppProductDetails(small.id, small.type, "6元", 6.0, null, null, "CNY"),
        InAppProductDetails(unlock.id, unlock.type, "18元", 18.0, null, null, "CNY")
    )

    private lateinit var server: MockWebServer
    private lateinit var store: TestStore
    private lateinit var activity: ComponentActivity
    /**
     * Every purchase update in arrival order, so the number of Success entries can be counted.
     */
    private val updates = mutableListOf<PurchaseUpdate>()
    /**
     * Stays null until the products-loaded listener fires, which waitFor takes as the signal that
     * loading finished.
     */
    private var loaded: List<StoreInAppProduct>? = null

    @Before
    fun setUp() {
        // The server must be started before its URL is read for the override below.
        server = MockWebServer().apply { start() }
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Each test gets its own WorkManager, core and billing core components on its own app.
        WorkManagerImpl.setDelegate(null)
        FelisCoreComponent.instance = FelisCoreComponentImpl.factory().create(app, app, testLegacyDependencies())
        FelisCore.initialize(app, testLegacyDependencies())
        // The billing component is created from the core component, so it must follow the
        // assignment above.
        BillingCoreComponent.instance = BillingCoreComponentImpl.builder().create(FelisCoreComponent.instance)
        FelisCoreComponent.instance.serviceDiscovery.urlOverrideDelegate =
            object : ServiceDiscoveryInternal.UrlOverrideDelegate {
                // Computed once when the delegate is built; the trailing slash is trimmed so the
                // base URL carries none.
                override val url: String = server.url("/").toString().trimEnd('/')
            }
        // Products are set before load so that loadProductDetails answers with them instead of the
        // "store unavailable" error.
        store = TestStore().apply { storeProducts = this@BillingJobsTest.storeProducts }
        store.load(app)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The store sees a resumed activity before any test starts a purchase.
        store.onActivityResume(activity, activity.lifecycle)
        store.addOnPurchaseUpdatedListener { updates += it }
        // Nothing in setUp triggers either callback, so registering after load loses no event.
        store.addOnProductsLoadedListener { loaded = it }
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Up to 200 rounds, each idling the main looper first so posted work runs, then checking, then
     * sleeping 25 ms; that is about 5 s of real time before the AssertionError names what was
     * awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * runBlocking turns the repository's coroutine call into a plain result on the test thread;
     * null means no purchase is stored under that id.
     */
    private fun storedPurchase(id: String) = runBlocking { BillingCoreComponent.instance.purchaseRepository.getPurchase(id) }

    @Test
    fun aPaidPurchaseIsStoredAwardedOnceAndMakesAPaidUser() {
        store.loadProducts(listOf(small, unlock))
        // Product details are loaded and delivered before any purchase is attempted.
        waitFor("products") { loaded != null }
        // With paidPurchase set for unlock's id, TestStore's billing flow reports this purchase as
        // a success instead of a cancellation.
        store.paidPurchase = InAppPurchase(unlock.id, "order-1", "token-1", Purchase.PurchaseState.Purchased)

        assertTrue(store.purchase(activity, unlock, null))
        waitFor("the success") { updates.any { it is PurchaseUpdate.Success } }
        // The paid-user flag is awaited on its own, since it need not be set by the time the
        // success update arrives.
        waitFor("the paid-user flag") { store.isPaidUser() }

        val stored = storedPurchase(unlock.id)!!
        assertEquals("token-1", stored.token)
        assertEquals(ProcessorState.BuyCompleted, stored.processorState)
        // Exactly one Success shows that the purchase was awarded only once.
        assertEquals(1, updates.count { it is PurchaseUpdate.Success })
    }

    /** A promotional purchase is stored and completed like any other, but makes no paid user. */
    @Test
    fun aPromotionalPurchaseMakesNoPaidUser() {
        store.loadProducts(listOf(small, unlock))
        waitFor("products") { loaded != null }
        // isPromotional = true is the only difference from the paid case above.
        store.paidPurchase = InAppPurchase(unlock.id, "order-2", "token-2", Purchase.PurchaseState.Purchased, isPromotional = true)

        assertTrue(store.purchase(activity, unlock, null))
        waitFor("the completed purchase") { storedPurchase(unlock.id)?.processorState == ProcessorState.BuyCompleted }
        // the success reaches the listener on the main looper, after the purchase is stored
        waitFor("the success") { updates.any { it is PurchaseUpdate.Success } }
        // Both the completed state and the success were awaited first, so the flag has had the
        // same chance to be set as in the paid case.
        assertFalse(store.isPaidUser())
    }

    /**
     * Receipt verification against the receipt server: a refused receipt comes back not valid,
     * and a server error reaches the caller as an error.
     */
    @Test
    fun aRefusedReceiptIsNotValidAndAServerErrorIsAnError() {
        // Callbacks may run on another thread, so results are added and their count read under a
        // lock on the list.
        val results = mutableListOf<Any>()
        val listener = object : BillingResultListener<Purchase.PurchaseVerificationData> {
            override fun onSuccess(result: Purchase.PurchaseVerificationData) { synchronized(results) { results += result } }
            override fun onError(exception: Throwable) { synchronized(results) { results += exception } }
        }
        // storeProducts[1] is unlock's details, and "VALID" is the same purchase state that
        // TestStore.verifyPurchase sends.
        val request = VerificationRequest.Builder().setProductDetails(storeProducts[1])
            .setPurchase(InAppPurchase(unlock.id, "order-3", "token-3", Purchase.PurchaseState.Purchased))
            .setPayload(null).setPurchaseState("VALID").build()

        // An HTTP 200 whose body carries responseCode 403; the listener gets a success with
        // isValid false rather than an error.
        server.enqueue(MockResponse().setBody("""{"responseCode":403}"""))
        BillingCoreComponent.instance.verificationRepository.verifyPurchase(request, listener)
        waitFor("the refusal") { synchronized(results) { results.size == 1 } }
        assertFalse((results[0] as Purchase.PurchaseVerificationData).isValid)
        // Waits up to one second for the request the repository sent; the !! fails the test if
        // none arrived.
        val sent = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertTrue(sent.path!!.startsWith("/rest/receipts/v2/users"))
        assertTrue(sent.body.readUtf8().contains("token-3"))

        // A plain HTTP 500 this time, which must reach onError as a Throwable.
        server.enqueue(MockResponse().setResponseCode(500))
        BillingCoreComponent.instance.verificationRepository.verifyPurchase(request, listener)
        waitFor("the error") { synchronized(results) { results.size == 2 } }
        assertTrue(results[1] is Throwable)
    }
}
