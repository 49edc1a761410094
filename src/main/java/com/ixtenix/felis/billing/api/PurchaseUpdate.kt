package com.ixtenix.felis.billing.api

/**
 * A change in a purchase of a product, as reported to OnPurchaseUpdatedListener.
 */
sealed class PurchaseUpdate {
    /**
     * Every update names its product, so a listener can match it before checking the subtype.
     */
    abstract val product: InAppProduct

    /**
     * Fail holds no Purchase; read reason to tell a cancel from an error.
     */
    class Fail(override val product: InAppProduct, val reason: PurchaseFailReason) : PurchaseUpdate()

    class Pending(override val product: InAppProduct, val purchase: Purchase) : PurchaseUpdate()

    class Success(override val product: InAppProduct, val purchase: Purchase) : PurchaseUpdate()

    /** The success in the older form, with the store product that holds the purchase. */
    class SuccessCompat(override val product: StoreInAppProduct) : PurchaseUpdate()

    class Verified(override val product: InAppProduct, val purchase: Purchase) : PurchaseUpdate()

    class VerificationError(
        override val product: InAppProduct,
        val purchase: Purchase,
        val isRetry: Boolean
    ) : PurchaseUpdate()

    class Confirmed(override val product: InAppProduct, val purchase: Purchase) : PurchaseUpdate()

    class ConfirmationError(
        override val product: InAppProduct,
        val purchase: Purchase,
        val isRetry: Boolean
    ) : PurchaseUpdate()

    class Expired(override val product: InAppProduct, val purchase: Purchase) : PurchaseUpdate()
}
