/*
 * Immutable data holder implementing StoreInAppProduct, filled by the product details mapper.
 */
package app.billing.model

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.StoreInAppProduct

/**
 * Price, introductory price and currency may be null, and purchase is null when no stored purchase
 * is mapped for the product.
 */
internal data class StoreIapProductImpl(
    override val id: String,
    override val type: InAppProduct.InAppProductType,
    override val formattedPrice: String,
    override val price: Double?,
    override val formattedIntroductoryPrice: String?,
    override val introductoryPrice: Double?,
    override val currencyId: String?,
    override val purchase: Purchase?
) : StoreInAppProduct
