package app.billing.mapper

import app.di.members.ProcessorState
import app.di.members.VerificationState
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import org.junit.Assert.assertEquals
import org.junit.Test

/** The store's answer merged with what is already stored: progress never goes back. */
class PurchaseFromInAppMapperTest {

    /**
     * One store answer in the bought state serves every case, so the pending result below comes
     * only from copying in a pending state.
     */
    private val fromStore = InAppPurchase("gold.pack1", "tr1", "token1", Purchase.PurchaseState.Purchased)

    @Test
    fun aNewPurchaseStartsUnverifiedAndPendingStaysPending() {
        // With no stored purchase the row has not been saved yet, so the id is 0, and the payload
        // passed here is kept.
        val stored = fromStore.mapToPurchase("payload")
        assertEquals(0L, stored.id)
        assertEquals(ProcessorState.BuyCompleted, stored.processorState)
        assertEquals(VerificationState.Unverified, stored.verificationState)
        assertEquals("payload", stored.payload)

        val pending = fromStore.copy(state = Purchase.PurchaseState.Pending).mapToPurchase(null)
        assertEquals(ProcessorState.BuyPending, pending.processorState)
    }

    @Test
    fun aStoredPurchaseKeepsItsIdPayloadProgressAndVerification() {
        val verification = PurchaseVerificationDataImpl(true)
        val saved = fromStore.mapToPurchase("first").copy(
            id = 7,
            processorState = ProcessorState.ConfirmedByConsumer,
            verificationState = VerificationState.Verified,
            verificationData = verification
        )

        // A second payload is passed only to show that the stored payload wins over it.
        val merged = fromStore.mapToPurchase("second", saved)
        assertEquals(7L, merged.id)
        assertEquals("first", merged.payload)
        assertEquals(ProcessorState.ConfirmedByConsumer, merged.processorState)
        assertEquals(VerificationState.Verified, merged.verificationState)
        assertEquals(verification, merged.verificationData)

        // a stored pending purchase moves on once the store reports it bought
        val wasPending = saved.copy(processorState = ProcessorState.BuyPending)
        assertEquals(ProcessorState.BuyCompleted, fromStore.mapToPurchase(null, wasPending).processorState)
    }
}
