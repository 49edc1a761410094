/*
 * Declares the stored-purchase contract: saving purchases, reading them by product, id or product
 * list, changing their processing and verification state, consuming them, syncing them against a
 * product list, and publishing changes as a shared flow. ProductStoreImpl uses
 * getPurchasesByProducts to join purchases with product details.
 */
package app.billing.store

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.BillingResultListener
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import app.di.members.ProcessorState
import app.di.members.VerificationState
import kotlinx.coroutines.flow.SharedFlow

internal interface PurchaseRepository {
    suspend fun savePurchase(purchase: InAppPurchase, productType: InAppProduct.InAppProductType, payload: String?)

    suspend fun getPurchase(productId: String): Purchase?

    @Throws(PurchaseNotFoundException::class)
    suspend fun updatePurchaseStateByProduct(productId: String, newState: ProcessorState)

    /**
     * This throws PurchaseNotFoundException when no purchase with that id gets updated.
     */
    @Throws(PurchaseNotFoundException::class)
    suspend fun updatePurchaseVerification(purchaseId: Long, newState: VerificationState, verificationData: PurchaseVerificationData)

    /**
     * The returned map is keyed by string, and ProductStoreImpl passes it straight to the mapper
     * along with the product details.
     */
    suspend fun getPurchasesByProducts(products: List<InAppProduct>): Map<String, Purchase>

    suspend fun getPurchases(): List<Purchase>

    @Throws(PurchaseNotFoundException::class)
    suspend fun updatePurchaseState(purchaseId: Long, newState: VerificationState)

    suspend fun consumePurchase(id: Long)

    suspend fun hasPendingPurchases(): Boolean

    suspend fun syncPurchases(products: List<InAppProduct>)

    fun setPurchaseDataSource(dataSource: (List<InAppPurchase>, BillingResultListener<List<InAppPurchase>>) -> Unit)

    fun purchaseUpdates(): SharedFlow<Purchase>

    class PurchaseNotFoundException : Exception("Purchase is not updated or does not exists")
}
