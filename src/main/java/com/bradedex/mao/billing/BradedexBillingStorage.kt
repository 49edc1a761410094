/*
 * Saves the product and purchase in progress as Gson JSON in private SharedPreferences, so that
 * BradedexBilling can restore them in onLoaded after a restart. The setters write with apply(), so
 * each write finishes asynchronously.
 */
package com.bradedex.mao.billing

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.core.domain.InAppPurchase

/**
 * To store the purchase in progress information.
 */

private const val PREFS_NAME = "BradedexBilling"
private const val KEY_PENDING_PRODUCT = "pendingProduct"
private const val KEY_PENDING_PURCHASE = "pendingPurchase"

class BradedexBillingStorage(context: Context) {

    // 本地存储
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Created on first use.
     */
    private val gson by lazy { Gson() }

    /**
     * A null value is stored as the JSON text "null", which getPendingProduct reads back as null.
     */
    fun setPendingProduct(value: InAppProductImpl?) {
        sharedPrefs.edit().putString(KEY_PENDING_PRODUCT, gson.toJson(value)).apply()
    }

    /**
     * Returns null when the key has never been written.
     */
    fun getPendingProduct(): InAppProductImpl? = sharedPrefs.getString(KEY_PENDING_PRODUCT, null)?.let {
        gson.fromJson(it, InAppProductImpl::class.java)
    }

    fun setPendingPurchase(value: InAppPurchase?) {
        sharedPrefs.edit().putString(KEY_PENDING_PURCHASE, gson.toJson(value)).apply()
    }

    fun getPendingPurchase(): InAppPurchase? = sharedPrefs.getString(KEY_PENDING_PURCHASE, null)?.let {
        gson.fromJson(it, InAppPurchase::class.java)
    }
}
