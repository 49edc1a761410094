/*
 * Process-wide billing facade that passes listener, product and purchase calls to an
 * implementation built by a Dagger component. Until load runs, the implementation is null.
 * Forwarded calls then silently do nothing, and boolean queries return false. isAvailable reports
 * whether loading has happened, so load must run before listeners are added or products are
 * requested, or those calls are lost.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import app.billing.di.BillingComponent2

object FelisBilling : Billing {
    /**
     * Set only by load, and a later load replaces it.
     */
    private var implementation: Billing? = null

    override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        implementation?.addOnPaidUserChangedListener(listener)
    }

    override fun addOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        implementation?.addOnProductsLoadedListener(listener)
    }

    override fun addOnPurchaseUpdatedListener(listener: Billing.OnPurchaseUpdatedListener) {
        implementation?.addOnPurchaseUpdatedListener(listener)
    }

    override fun confirmPurchase(product: InAppProduct) {
        implementation?.confirmPurchase(product)
    }

    override fun isAvailable(): Boolean = implementation != null

    override fun isPaidUser(): Boolean = implementation?.isPaidUser() ?: false

    /**
     * Passes the application context, so the built component never holds the caller's Activity or
     * other short-lived context.
     */
    override fun load(context: Context) {
        val component = BillingComponent2.builder()
            .create(context.applicationContext)
        implementation = component.billing()
    }

    override fun loadProducts(products: List<InAppProduct>) {
        implementation?.loadProducts(products)
    }

    override fun onActivityNewIntent(intent: Intent) {
        implementation?.onActivityNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        implementation?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResume(activity: Activity, lifecycle: Lifecycle) {
        implementation?.onActivityResume(activity, lifecycle)
    }

    override fun purchase(activity: Activity, product: InAppProduct, payload: String?): Boolean {
        // Returns false when billing isn't loaded, so callers can't tell that case from a false
        // result of the implementation.
        return implementation?.purchase(activity, product, payload) ?: false
    }

    override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        implementation?.removeOnPaidUserChangedListener(listener)
    }

    override fun removeOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        implementation?.removeOnProductsLoadedListener(listener)
    }

    override fun removeOnPurchaseUpdatedListener(listener: Billing.OnPurchaseUpdatedListener) {
        implementation?.removeOnPurchaseUpdatedListener(listener)
    }
}
