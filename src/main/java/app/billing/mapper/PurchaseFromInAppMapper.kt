package app.billing.mapper

import app.di.members.ProcessorState
import app.di.members.VerificationState
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.database.Purchase as DbPurchase
import com.ixtenix.felis.billing.core.domain.InAppPurchase

/**
 * ##### Maps Felis in app purchase to core purchase and merges with existing purchase if we have it
 * @param payload Used as the payload of the purchase when the saved state has none
 * @param savedState The save state of the given purchase already saved
 * @return a core [com.ixtenix.felis.billing.core.database.Purchase]
 */
internal fun InAppPurchase.mapToPurchase(payload: String?, savedState: DbPurchase? = null): DbPurchase {
    // A saved purchase keeps its id, payload, verification data and any state past BuyPending, so
    // store data never rolls progress back.
    return savedState?.let {
        DbPurchase(
                it.id,
                productId,
                transactionId,
                token,
                it.payload ?: payload,
                it.processorState.takeIf { item ->
                    item != ProcessorState.BuyPending
                } ?: if (state == Purchase.PurchaseState.Pending) ProcessorState.BuyPending else ProcessorState.BuyCompleted,
                it.verificationState ?: VerificationState.Unverified,
                it.verificationData,
                isPromotional,
                custom
        )
    } ?: DbPurchase(
            0L,
            productId,
            transactionId,
            token,
            payload,
            if (state == Purchase.PurchaseState.Pending) ProcessorState.BuyPending else ProcessorState.BuyCompleted,
            VerificationState.Unverified,
            null,
            isPromotional,
            custom
    )
}
