package com.bradedex.mao.billing

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import billing.core.di.BillingCoreComponentImpl
import com.bradedex.mao.billing.impl.common.SignInCenter
import com.huawei.hms.iap.Iap
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.result.AuthAccount
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.billing.api.PurchaseUpdate
import com.ixtenix.felis.billing.api.StoreInAppProduct
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.talkingfriends.bradedex.LimitUtils
import com.ixtenix.talkingginger.Main
import com.ixtenix.talkingginger.toothpaste.ToothPastePack
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAlertDialog
import start.AudioTrackStandIn
import start.GameStart
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Billing as the program's start joins it: Main, as SplashActivity opens it, with the store
 * implementation the application registers (BradedexBillingImpl over the HMS stand-ins).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class])
class BillingStartTest {

    /**
     * The billing core's component is made once per process and keeps its store connection, so it
     * is made again for this test's application, with billing loaded on it as the application
     * loads it.
     */
    @Before
    fun freshBilling() {
        // The Application's component keeps its store connection, so a new one is built on the
        // core component and billing is loaded on it before each test.
        val app = ApplicationProvider.getApplicationContext<Application>()
        BillingCoreComponent.instance = BillingCoreComponentImpl.builder().create(FelisCoreComponent.instance)
        FelisBilling.load(app)
        // a fresh process starts with the limit before login on
        LimitUtils.getInstance().setIsLimitLoginOpen(true)
    }

    @After
    fun signOut() = AccountAuthManager.signOutForTest()

    /**
     * The main looper is paused, so posted work and delayed messages run only when the test
     * advances its clock.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The store's answers come back on the billing's background threads. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 200 rounds of 50 ms looper time plus 25 ms of real sleep, so about 10 s of looper
        // time and 5 s of waiting for the background threads.
        repeat(200) {
            idle(50)
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The store sign-in the billing started, answered as the stand-in account service answers. */
    private fun answerSignIn(main: Main) {
        // Taking the started activity consumes it, so a later call returns null unless a new
        // sign-in was started.
        val signIn = shadowOf(main).nextStartedActivityForResult
        assertNotNull("sign-in started", signIn)
        assertEquals(AccountAuthManager.ACTION_SIGN_IN, signIn.intent.action)
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        idle(500)
    }

    private fun storedPurchase(productId: String) =
        runBlocking { BillingCoreComponent.instance.purchaseRepository.getPurchase(productId) }

    @Test
    fun productsLoadAtStartWithTheStorePrices() {
        // Written by the billing listener and read after waitFor returns.
        var loaded: List<StoreInAppProduct>? = null
        FelisBilling.addOnProductsLoadedListener { loaded = it }
        val main = GameStart.main()
        waitFor("the store's products") { main.productsLoaded }

        // Main asks for its paid packs; the store answers with the prices of its product list
        val prices = loaded!!.associate { it.id to it.formattedPrice }
        // Every paid pack Main asks for comes back priced, and nothing else does.
        assertEquals(main.obtainIAPs().map { it.id }.toSet(), prices.keys)
        // The same prices the bundled price list gives in ProductListTest.
        assertEquals("6元", prices[ToothPastePack.SMALL.id])
        assertEquals("18元", prices[ToothPastePack.UNLOCK.id])
    }

    /**
     * Signed out, the store's sign-in fails and the login-or-quit dialog asks again; signed in by
     * the test, the account is kept and the player's info (real-name, adult: the stand-in's
     * player) lifts the limit before login, and a purchase goes to the store, whose unpaid answer
     * reaches the shop as cancelled and awards nothing. A paid purchase the store holds under a signature the app's key does not
     * accept is not delivered either.
     */
    @Test
    fun signInIsAskedAgainUntilSignedInAndAnUnpaidPurchaseAwardsNothing() {
        val updates = CopyOnWriteArrayList<PurchaseUpdate>()
        val main = GameStart.main()
        waitFor("the store's products") { main.productsLoaded }
        main.felisBilling.addOnPurchaseUpdatedListener { updates += it }

        // No account is signed in yet, so this sign-in fails and the retry-login dialog must show.
        answerSignIn(main)
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue("retry-login dialog", again != null && again.isShowing)
        // The positive button retries; the sign-in it starts again is the one the second
        // answerSignIn consumes.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(500)
        assertFalse("the retry dialog closes as the sign-in starts again", again.isShowing)

        // Still on, because no sign-in has succeeded yet.
        assertTrue(LimitUtils.getInstance().isLimitBeforeLoginOpen)
        val account = AuthAccount("player-1", 0)
        // Signed in before the retried sign-in is answered, so that answer succeeds and keeps this
        // account.
        AccountAuthManager.signInForTest(account)
        val small = ToothPastePack.SMALL.id
        // The signature is not PASSED and this class installs no SignatureChecked shadow, so the
        // app's own check refuses it and the small pack is never stored.
        Iap.addPaidPurchase(small, "token-unsigned",
            """{"productId":"$small","purchaseToken":"token-unsigned","purchaseState":0}""", "not-a-signature")
        answerSignIn(main)
        assertSame(account, SignInCenter.get().authAccount)
        assertFalse(LimitUtils.getInstance().isLimitBeforeLoginOpen)
        // Read after sign-in, so any award from the sign-in's purchase check is already counted.
        val tubes = main.toothPasteManager.number

        // The store holds no paid purchase for the medium pack, so its answer is unpaid.
        main.toothPastePurchaseHelper.buy(ToothPastePack.MEDIUM)
        waitFor("the store's answer") { updates.isNotEmpty() }
        // The buy must reuse the kept account, not start another sign-in.
        assertNull("signed in, no new sign-in is asked", shadowOf(main).nextStartedActivityForResult)

        // single() also fails if the store sent more than one update.
        val fail = updates.single() as PurchaseUpdate.Fail
        assertEquals(ToothPastePack.MEDIUM.id, fail.product.id)
        assertEquals(PurchaseFailReason.Canceled, fail.reason)
        // Unchanged: a cancelled purchase awards no tubes.
        assertEquals(tubes, main.toothPasteManager.number)
        assertNull(storedPurchase(ToothPastePack.MEDIUM.id))
        assertNull(storedPurchase(small))
    }
}
