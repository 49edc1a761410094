package com.ixtenix.felis.billing.api

/**
 * A product as the store answers it: its prices and the player's purchase of it, if any.
 */
interface StoreInAppProduct : InAppProduct {
    val formattedPrice: String
    /**
     * May be null, though formattedPrice never is.
     */
    val price: Double?
    val formattedIntroductoryPrice: String?
    val introductoryPrice: Double?
    val currencyId: String?
    val purchase: Purchase?
}
