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
import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.billing.api.PurchaseUpdate
import com.ixtenix.felis.billing.api.StoreInAppProduct
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.legacy.AccountManager
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.felis.legacy.CountryManager
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.felis.legacy.LegacyDependencies
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker
import com.ixtenix.felis.legacy.PushNotifications
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The billing jobs through BillingCore, with the store side answered by TestStore. */
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {
    private val small = InAppProductImpl("com.ixtenix.talkingginger.toothpastesmallpack", InAppProductType.Consumable)
    private val unlock = InAppProductImpl("com.ixtenix.talkingginger.unlockallpuzzles", InAppProductType.NonConsumable)
    private val storeProducts = listOf(
        InAppProductDetails(small.id, small.type, "6元", 6.0, null, null, "CNY"),
        InAppProductDetails(unlock.id, unlock.type, "18元", 18.0, null, null, "CNY")
    )

    private lateinit var server: MockWebServer
    private lateinit var store: TestStore
    private lateinit var activity: ComponentActivity
    private val updates = mutableListOf<PurchaseUpdate>()
    private var loaded: List<StoreInAppProduct>? = null

    @Before
    fun setUp() {
        server = MockWebServer().apply { start() }
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Each test gets its own WorkManager, core and billing core components on its own app.
        WorkManagerImpl.setDelegate(null)
        FelisCoreComponent.instance = FelisCoreComponentImpl.factory().create(app, app, legacyDependencies())
        FelisCore.initialize(app, legacyDependencies())
        BillingCoreComponent.instance = BillingCoreComponentImpl.builder().create(FelisCoreComponent.instance)
        FelisCoreComponent.instance.serviceDiscovery.urlOverrideDelegate =
            object : ServiceDiscoveryInternal.UrlOverrideDelegate {
                override val url: String = server.url("/").toString().trimEnd('/')
            }
        store = TestStore().apply { storeProducts = this@BillingJobsTest.storeProducts }
        store.load(app)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        store.onActivityResume(activity, activity.lifecycle)
        store.addOnPurchaseUpdatedListener { updates += it }
        store.addOnProductsLoadedListener { loaded = it }
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun storedPurchase(id: String) = runBlocking { BillingCoreComponent.instance.purchaseRepository.getPurchase(id) }

    @Test
    fun productsLoadFromTheStore() {
        store.loadProducts(listOf(small, unlock))
        waitFor("products") { loaded != null }

        val byId = loaded!!.associateBy { it.id }
        assertEquals("6元", byId.getValue(small.id).formattedPrice)
        assertEquals("18元", byId.getValue(unlock.id).formattedPrice)
        assertNull(byId.getValue(small.id).purchase)
    }

    @Test
    fun anUnpaidPurchaseAwardsNothing() {
        store.loadProducts(listOf(small, unlock))
        waitFor("products") { loaded != null }

        assertTrue(store.purchase(activity, small, null))
        waitFor("the failure") { updates.any { it is PurchaseUpdate.Fail } }

        assertEquals(PurchaseFailReason.Canceled, (updates.single() as PurchaseUpdate.Fail).reason)
        assertNull(storedPurchase(small.id))
        assertFalse(store.isPaidUser())
    }

    @Test
    fun aPaidPurchaseIsStoredAwardedOnceAndMakesAPaidUser() {
        store.loadProducts(listOf(small, unlock))
        waitFor("products") { loaded != null }
        store.paidPurchase = InAppPurchase(unlock.id, "order-1", "token-1", Purchase.PurchaseState.Purchased)

        assertTrue(store.purchase(activity, unlock, null))
        waitFor("the success") { updates.any { it is PurchaseUpdate.Success } }
        waitFor("the paid-user flag") { store.isPaidUser() }

        val stored = storedPurchase(unlock.id)!!
        assertEquals("token-1", stored.token)
        assertEquals(ProcessorState.BuyCompleted, stored.processorState)
        assertEquals(1, updates.count { it is PurchaseUpdate.Success })
    }

    private fun legacyDependencies() = LegacyDependencies(
        object : CountryManager {
            override fun isCountryCodeOverrideEnabled() = false
            override fun getUserCountryOverride(): String? = null
            override fun getRemoteConfigCountryCode(): String? = null
        },
        object : AgeGate {
            override fun isAgeGatePassed() = true
            override fun isGdprCountry() = false
            override fun haveAgeGateDefiniteResponse() = true
            override fun isLocalAgeGatePassed() = true
            override fun isUserDataVerified() = true
            override fun setAdTrackingDisabled(disable: Boolean) {}
            override fun isAgeGateForceShow() = false
            override fun getAdTrackingEnabledStatus() = false
            override fun getRegulationState(adNetwork: String) = ""
            override fun getYearOfBirth(): Int? = null
            override fun getUserGender() = AgeGate.Gender.Undefined
        },
        object : AccountManager {
            override val wechatAccountId: String? = null
        },
        object : PushNotifications {
            override val pushNotificationToken: String? = null
            override fun isUserOptedInPushNotifications() = false
        },
        object : PaidUserAcquisitionTracker {
            override fun getFirebaseTrackingId(): String? = null
        },
        object : DisplayObstructions {
            override fun registerSafeAreaObserver(observer: DisplayObstructions.Observer) {}
            override fun unregisterSafeAreaObserver(observer: DisplayObstructions.Observer) {}
        }
    )
}
