package com.ixtenix.felis.billing.api

/**
 * Why a purchase did not go through: the player canceled it, or an error happened.
 */
sealed class PurchaseFailReason {
    /**
     * A single shared object that carries no data; match it with is or ==.
     */
    object Canceled : PurchaseFailReason()

    class Error(val exception: Throwable) : PurchaseFailReason()
}
