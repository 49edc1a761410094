/*
 * Declares the product catalogue contract: callers register a data source that turns products into
 * store details, query products through it, then look up the cached products and details by id.
 */
package app.billing.store

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.StoreInAppProduct
import com.ixtenix.felis.billing.core.BillingResultListener
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

interface ProductStore {
    suspend fun getProduct(id: String): InAppProduct?

    suspend fun queryProducts(products: List<InAppProduct>): List<StoreInAppProduct>

    suspend fun getProducts(): List<InAppProduct>

    suspend fun getProductDetails(id: String): InAppProductDetails?

    fun setDataSource(dataSource: (List<InAppProduct>, BillingResultListener<List<InAppProductDetails>>) -> Unit)
}
