package com.bradedex.mao.billing

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.di.members.ProcessorState
import app.di.members.VerificationState
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import com.ixtenix.funnetworks.AppConfig
import com.ixtenix.talkingginger.Main
import com.ixtenix.talkingginger.toothpaste.ToothPastePack
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/**
 * Job 3: purchases a killed process left stored but unfinished are found when Main starts and
 * finished by the billing's background workers. The billing core and WorkManager are made once a
 * process, so this class runs in a sandbox of its own (its own process, as it were), where the
 * Application starts billing on a fresh database and WorkManager.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class], instrumentedPackages = ["process.billingUnfinished"])
class UnfinishedPurchasesTest {

    companion object {
        /**
         * One server for the whole class, started before the Application reads its address.
         */
        private val server = ReceiptServer()
        private val receipts = server.receipts

        @JvmStatic
        @BeforeClass
        fun startServer() = server.start()

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private fun stored(productId: String) =
        runBlocking { BillingCoreComponent.instance.purchaseRepository.getPurchase(productId) }

    private lateinit var main: Main

    private fun waitFor(what: String, condition: () -> Boolean) {
        // 300 rounds, longer than BillingStartTest, since both workers must run and finish.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(25)
        }
        // On a timeout the message shows the receipts, the stored rows and both unique works, to
        // show which step stopped.
        val wm = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        throw AssertionError("timed out waiting for $what; receipts: $receipts; rows: " +
            runBlocking { BillingCoreComponent.instance.purchaseRepository.getPurchases() } +
            "; verification work: " + wm.getWorkInfosForUniqueWork("verification").get() +
            "; confirmation work: " + wm.getWorkInfosForUniqueWork("confirmation_" + ToothPastePack.UNLOCK.id).get() +
            "; products loaded: " + main.productsLoaded)
    }

    /**
     * Stored as a killed process left them (bought, neither verified nor confirmed), the unlock
     * and a small pack are found at Main's start: the unlock is given again, both are confirmed by
     * the game and on the store (confirmation worker) and their receipts verified by the receipt
     * server (verification worker); the verified and confirmed pack is consumed.
     */
    @Test
    fun unfinishedPurchasesAreFoundAtStartAndFinishedByTheWorkers() {
        // Must come before Main starts, or the workers would wait for a network and never run.
        ReceiptServer.onlineInTheAppsProcess()
        // verifyPurchase asks the receipt server only in a release build
        AppConfig.o7BuildType = AppConfig.RELEASE
        val unlock = ToothPastePack.UNLOCK.id
        val small = ToothPastePack.SMALL.id
        runBlocking {
            val repository = BillingCoreComponent.instance.purchaseRepository
            // Saved with no confirmation, so each row stays at BuyCompleted, as a killed process
            // would leave it.
            repository.savePurchase(InAppPurchase(unlock, "order-u", "token-u", Purchase.PurchaseState.Purchased), InAppProductType.NonConsumable, null)
            repository.savePurchase(InAppPurchase(small, "order-s", "token-s", Purchase.PurchaseState.Purchased), InAppProductType.Consumable, null)
        }
        assertEquals(ProcessorState.BuyCompleted, stored(unlock)!!.processorState)

        // Started only after the rows exist, so Main's start is what finds them.
        main = GameStart.main()
        waitFor("the unlock confirmed on the store and verified") {
            stored(unlock)?.let {
                it.processorState == ProcessorState.ConfirmedOnStore && it.verificationState == VerificationState.ConsumerNotified
            } ?: false
        }
        // A consumed pack's row is removed, so null here means verified, confirmed and consumed.
        waitFor("the small pack consumed") { stored(small) == null }

        val unlocked = stored(unlock)!!
        assertTrue(unlocked.verificationData!!.isValid)
        assertTrue(main.hasBoughtUnlock())
        // One receipt per purchase: neither is sent twice by the workers.
        assertEquals(2, receipts.size)
        assertEquals(1, receipts.count { it.contains("token-u") })
        assertEquals(1, receipts.count { it.contains("token-s") })
    }
}
