package com.bradedex.mao.billing.impl

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.iap.Iap
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.result.AuthAccount
import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.billing.api.PurchaseUpdate
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.funnetworks.AppConfig
import com.ixtenix.talkingginger.Main
import com.ixtenix.talkingginger.toothpaste.ToothPastePack
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import start.AudioTrackStandIn
import start.GameStart
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Job: a paid purchase, from Main as SplashActivity opens it. The store's signature check stays in
 * force, so the test begins right behind it (SignatureChecked); from there the program runs as it
 * joins it: delivery, the felis billing's database, the game's award, the paid-user flag, and the
 * verification and confirmation workers against the receipt server. Its own sandbox (the shadow)
 * gives it a fresh billing core, WorkManager and store.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class, SignatureChecked::class])
class PaidPurchaseTest {

    companion object {
        private val server = MockWebServer()
        private val receipts = CopyOnWriteArrayList<String>()

        /** The grid's packs (their tubes come from it). */
        private const val PACKS = """[{"id":"com.ixtenix.talkingginger.toothpastesmallpack","items":[{"name":"toothpaste","amount":10}]},""" +
            """{"id":"com.ixtenix.talkingginger.toothpastemediumpack","items":[{"name":"toothpaste","amount":30}]}]"""

        /** The felis servers: the grid, and a receipt server that accepts every receipt. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = when {
                    request.path.orEmpty().startsWith("/rest/receipts/v2/users") -> {
                        receipts += request.body.readUtf8()
                        MockResponse().setBody("""{"responseCode":200}""")
                    }
                    request.path.orEmpty().contains("/rest/talkingFriends/") ->
                        MockResponse().setBody("""{"gts":1700,"reportingId":"rid-paid","iapuPacks":$PACKS}""")
                    else -> MockResponse().setResponseCode(200)
                }
            }
            server.start()
            System.setProperty("felis.server.url", server.url("/").toString())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty("felis.server.url")
            AccountAuthManager.signOutForTest()
            server.shutdown()
        }
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            idle(50)
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what; receipts: $receipts")
    }

    /** Lets the billing's background threads finish what the last step started. */
    private fun settle() = repeat(60) {
        idle(50)
        Thread.sleep(25)
    }

    private fun stored(productId: String) =
        runBlocking { BillingCoreComponent.instance.purchaseRepository.getPurchase(productId) }

    /** As on a device: the app's default process (WorkManager runs there), online (the workers wait for it). */
    private fun onlineInTheAppsProcess() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.applicationInfo.processName = app.packageName
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
    }

    /** The store sign-in the billing started at start, answered signed in. */
    private fun signIn(main: Main) {
        AccountAuthManager.signInForTest(AuthAccount("player-1", 0))
        val signIn = shadowOf(main).nextStartedActivityForResult
        assertEquals(AccountAuthManager.ACTION_SIGN_IN, signIn.intent.action)
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        idle(500)
    }

    private fun purchaseData(productId: String, token: String, state: Int) =
        """{"productId":"$productId","purchaseToken":"$token","purchaseState":$state}"""

    /**
     * A small pack bought and paid is delivered, stored, given once, its receipt verified by the
     * receipt server, confirmed and consumed, and the player becomes a paid user. The same store
     * purchase found again gives nothing more; a purchase the store holds as not paid gives nothing.
     */
    @Test
    fun aPaidPurchaseIsVerifiedStoredConfirmedAndAwardedOnce() {
        onlineInTheAppsProcess()
        AppConfig.o7BuildType = AppConfig.RELEASE // verifyPurchase asks the receipt server only in a release build
        val main = GameStart.main()
        waitFor("the grid's packs and the store's products") { main.toothPasteBuyAvailable() && main.productsLoaded }
        signIn(main)
        val updates = CopyOnWriteArrayList<PurchaseUpdate>()
        main.felisBilling.addOnPurchaseUpdatedListener { updates += it }
        val small = ToothPastePack.SMALL.id
        val tubes = main.toothPasteManager.number
        assertFalse(main.felisBilling.isPaidUser())

        Iap.addPaidPurchase(small, "token-1", purchaseData(small, "token-1", 0), SignatureChecked.PASSED)
        main.toothPastePurchaseHelper.buy(ToothPastePack.SMALL)
        waitFor("the pack given") { main.toothPasteManager.number > tubes }
        waitFor("the receipt verified, the purchase confirmed and consumed") { receipts.size == 1 && stored(small) == null }

        assertEquals(tubes + 10, main.toothPasteManager.number)
        assertEquals(1, updates.count { it is PurchaseUpdate.Success })
        assertTrue(receipts[0].contains(small))
        assertTrue(updates.any { it is PurchaseUpdate.Verified && it.purchase.verificationData!!.isValid })
        assertTrue(updates.any { it is PurchaseUpdate.Confirmed })
        assertTrue(main.felisBilling.isPaidUser())

        // the store lists the delivered purchase again (as when its consume did not reach the store)
        Iap.addPaidPurchase(small, "token-1", purchaseData(small, "token-1", 0), SignatureChecked.PASSED)
        main.toothPastePurchaseHelper.buy(ToothPastePack.SMALL)
        waitFor("the store's answer") { updates.any { it is PurchaseUpdate.Fail } }
        settle()
        assertEquals(PurchaseFailReason.Canceled, (updates.single { it is PurchaseUpdate.Fail } as PurchaseUpdate.Fail).reason)
        assertEquals(1, updates.count { it is PurchaseUpdate.Success })
        assertEquals(1, receipts.size)
        assertEquals(tubes + 10, main.toothPasteManager.number)

        // a purchase the store holds as not paid (state 1)
        val medium = ToothPastePack.MEDIUM.id
        Iap.addPaidPurchase(medium, "token-2", purchaseData(medium, "token-2", 1), SignatureChecked.PASSED)
        main.toothPastePurchaseHelper.buy(ToothPastePack.MEDIUM)
        settle()
        assertEquals(1, updates.count { it is PurchaseUpdate.Success })
        assertEquals(tubes + 10, main.toothPasteManager.number)
        assertNull(stored(medium))
    }
}
