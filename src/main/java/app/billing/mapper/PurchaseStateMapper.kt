/*
 * Collapses processor states to two API states: BuyPending becomes Pending, and every other state
 * becomes Purchased.
 */
package app.billing.mapper

import app.di.members.ProcessorState
import com.ixtenix.felis.billing.api.Purchase

internal fun ProcessorState.mapToPurchaseState(): Purchase.PurchaseState {
    return if (this == ProcessorState.BuyPending) {
        Purchase.PurchaseState.Pending
    } else {
        Purchase.PurchaseState.Purchased
    }
}
