package com.ixtenix.felis.billing.api

/**
 * A product of the store, named by its id.
 */
interface InAppProduct {
    /**
     * The store's id for the product, by which the product is named.
     */
    val id: String
    val type: InAppProductType

    enum class InAppProductType {
        Consumable,
        NonConsumable,
        Subscription
    }
}
