package com.bradedex.mao.billing.impl

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.huawei.hms.iap.Iap
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.result.AuthAccount
import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.billing.api.PurchaseUpdate
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.funnetworks.AppConfig
import com.bradedex.mao.billing.ReceiptServer
import com.ixtenix.talkingginger.Main
import com.ixtenix.talkingginger.toothpaste.ToothPastePack
import kotlinx.coroutines.runBlocking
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
        /** The grid's packs (their tubes come from it). */
        private const val PACKS = """[{"id":"com.ixtenix.talkingginger.toothpastesmallpack","items":[{"name":"toothpaste","amount":10}]},""" +
            """{"id":"com.ixtenix.talkingginger.toothpastemediumpack","items":[{"name":"toothpaste","amount":30}]}]"""
        /**
         * The remote config answers with these packs; toothPasteBuyAvailable waits on them.
         */
        private val server = ReceiptServer("""{"gts":1700,"reportingId":"rid-paid","iapuPacks":$PACKS}""")

        @JvmStatic
        @BeforeClass
        fun startServer() = server.start()

        @JvmStatic
        @AfterClass
        fun stopServer() {
            AccountAuthManager.signOutForTest()
            server.stop()
        }
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            idle(50)
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what; receipts: ${server.receipts}")
    }

    /** Lets the billing's background threads finish what the last step started. */
    private fun settle() = repeat(60) {
        idle(50)
        Thread.sleep(25)
    }

    private fun stored(productId: String) =
        runBlocking { BillingCoreComponent.instance.purchaseRepository.getPurchase(productId) }

    /** The store sign-in the billing started at start, answered signed in. */
    private fun signIn(main: Main) {
        // Signed in before the sign-in started at start is answered, so that answer succeeds.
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
        ReceiptServer.onlineInTheAppsProcess()
        AppConfig.o7BuildType = AppConfig.RELEASE // verifyPurchase asks the receipt server only in a release build
        val main = GameStart.main()
        waitFor("the grid's packs and the store's products") { main.toothPasteBuyAvailable() && main.productsLoaded }
        signIn(main)
        val updates = CopyOnWriteArrayList<PurchaseUpdate>()
        main.felisBilling.addOnPurchaseUpdatedListener { updates += it }
        val small = ToothPastePack.SMALL.id
        val tubes = main.toothPasteManager.number
        assertFalse(main.felisBilling.isPaidUser())

        // Added before buy, so the store finds it paid; PASSED gets it past the signature check.
        Iap.addPaidPurchase(small, "token-1", purchaseData(small, "token-1", 0), SignatureChecked.PASSED)
        main.toothPastePurchaseHelper.buy(ToothPastePack.SMALL)
        waitFor("the pack given") { main.toothPasteManager.number > tubes }
        waitFor("the receipt verified, the purchase confirmed and consumed") { server.receipts.size == 1 && stored(small) == null }

        // Exactly one small pack: 10 tubes from the grid, given once.
        assertEquals(tubes + 10, main.toothPasteManager.number)
        assertEquals(1, updates.count { it is PurchaseUpdate.Success })
        assertTrue(server.receipts[0].contains(small))
        assertTrue(updates.any { it is PurchaseUpdate.Verified && it.purchase.verificationData!!.isValid })
        assertTrue(updates.any { it is PurchaseUpdate.Confirmed })
        assertTrue(main.felisBilling.isPaidUser())

        // the store lists the delivered purchase again (as when its consume did not reach the store)
        Iap.addPaidPurchase(small, "token-1", purchaseData(small, "token-1", 0), SignatureChecked.PASSED)
        main.toothPastePurchaseHelper.buy(ToothPastePack.SMALL)
        waitFor("the store's answer") { updates.any { it is PurchaseUpdate.Fail } }
        // Gives any late award or receipt time to show before the counts are checked.
        settle()
        assertEquals(PurchaseFailReason.Canceled, (updates.single { it is PurchaseUpdate.Fail } as PurchaseUpdate.Fail).reason)
        assertEquals(1, updates.count { it is PurchaseUpdate.Success })
        assertEquals(1, server.receipts.size)
        assertEquals(tubes + 10, main.toothPasteManager.number)

        // a purchase the store holds as not paid (state 1)
        val medium = ToothPastePack.MEDIUM.id
        // purchaseState 1, not paid: nothing is delivered or stored even with a passing signature.
        Iap.addPaidPurchase(medium, "token-2", purchaseData(medium, "token-2", 1), SignatureChecked.PASSED)
        main.toothPastePurchaseHelper.buy(ToothPastePack.MEDIUM)
        settle()
        assertEquals(1, updates.count { it is PurchaseUpdate.Success })
        assertEquals(tubes + 10, main.toothPasteManager.number)
        assertNull(stored(medium))
    }
}
