/*
 * Caches a product list and its store details by handing the products to an injected callback and
 * suspending until that callback answers through a listener. queryProducts replaces the cached
 * products, then inside the billing connection awaits the details, caches them and joins them with
 * stored purchases into the result. The by-id lookups run on the injected dispatcher over the
 * synchronized lists. setDataSource has to be called before queryProducts.
 */
package app.billing.store

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.StoreInAppProduct
import com.ixtenix.felis.billing.core.BillingResultListener
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier as DefaultCoroutineDispatcher
import com.ixtenix.felis.core.util.findSynchronized
import com.ixtenix.felis.core.util.replaceSynchronized
import app.billing.BillingConnection
import app.billing.callback.ContinuationListener
import app.billing.mapper.mapToStoreInAppProduct
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.Result

internal class ProductStoreImpl @Inject constructor(
    private val serviceConnection: BillingConnection,
    private val purchaseRepository: PurchaseRepository,
    @DefaultCoroutineDispatcher private val dispatcher: CoroutineDispatcher
) : ProductStore {

    /**
     * This stays unset until setDataSource runs, and reading it earlier throws; queryProducts
     * turns that throw into a failed query.
     */
    private lateinit var dataSource: (List<InAppProduct>, BillingResultListener<List<InAppProductDetails>>) -> Unit

    private val products = ArrayList<InAppProduct>()

    /**
     * This holds only the details from the most recent successful query, and it stays empty until
     * one completes.
     */
    private val productDetails = ArrayList<InAppProductDetails>()

    override suspend fun getProduct(id: String): InAppProduct? = withContext(dispatcher) {
        products.findSynchronized { it.id == id }
    }

    override suspend fun queryProducts(products: List<InAppProduct>): List<StoreInAppProduct> = withContext(dispatcher) {
        // The products are replaced before the connection is used, so getProduct sees the new list
        // even when the details query later fails.
        this@ProductStoreImpl.products.replaceSynchronized(products)

        serviceConnection.withConnection {
            // Waits until the data source reports the product details through the listener
            val details = suspendCancellableCoroutine<List<InAppProductDetails>> {
                // Any throw from the callback, including the unset-property error, resumes the
                // coroutine with that failure rather than leaving the query suspended.
                try {
                    dataSource.invoke(products, ContinuationListener(it))
                } catch (e: Throwable) {
                    it.resumeWith(Result.failure(e))
                }
            }

            // The details are cached only once the callback has answered, so a failed query keeps
            // the previous details.
            productDetails.replaceSynchronized(details)

            val purchases = purchaseRepository.getPurchasesByProducts(products)

            details.mapToStoreInAppProduct(purchases)
        }
    }

    override suspend fun getProducts(): List<InAppProduct> {
        // This returns a copy, so callers cannot change the cached list.
        return ArrayList(products)
    }

    override fun setDataSource(dataSource: (List<InAppProduct>, BillingResultListener<List<InAppProductDetails>>) -> Unit) {
        this.dataSource = dataSource
    }

    override suspend fun getProductDetails(id: String): InAppProductDetails? = withContext(dispatcher) {
        productDetails.findSynchronized { it.id == id }
    }
}
