/*
 * Declares the billing contract as one interface: queries for availability and paid-user state,
 * calls to load products, purchase and confirm, hooks for the activity's result, new intent and
 * resume, and an add and remove pair for each of three listener types. loadProducts and
 * confirmPurchase return Unit, and within this interface a List<StoreInAppProduct> comes back only
 * as the argument of OnProductsLoadedListener.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.base.loader.Loadable

/**
 * The app's billing: products, purchases and the paid-user state. FelisBilling forwards to the
 * store's implementation.
 */
interface Billing : Loadable {

    /**
     * Each listener type is a fun interface, so Kotlin callers may pass a lambda; keep the
     * instance that was added in order to remove it later.
     */
    fun interface OnProductsLoadedListener {
        fun onProductsLoaded(products: List<StoreInAppProduct>)
    }

    fun interface OnPurchaseUpdatedListener {
        fun onPurchaseUpdated(purchaseUpdate: PurchaseUpdate)
    }

    fun interface OnPaidUserChangedListener {
        fun onPaidUserChanged(isPaidUser: Boolean)
    }

    fun isAvailable(): Boolean

    fun isPaidUser(): Boolean

    override fun load(context: Context)

    fun loadProducts(products: List<InAppProduct>)

    fun purchase(activity: Activity, product: InAppProduct, payload: String?): Boolean

    fun confirmPurchase(product: InAppProduct)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onActivityNewIntent(intent: Intent)

    fun onActivityResume(activity: Activity, lifecycle: Lifecycle)

    fun addOnProductsLoadedListener(listener: OnProductsLoadedListener)

    fun removeOnProductsLoadedListener(listener: OnProductsLoadedListener)

    fun addOnPurchaseUpdatedListener(listener: OnPurchaseUpdatedListener)

    fun removeOnPurchaseUpdatedListener(listener: OnPurchaseUpdatedListener)

    fun addOnPaidUserChangedListener(listener: OnPaidUserChangedListener)

    fun removeOnPaidUserChangedListener(listener: OnPaidUserChangedListener)
}
