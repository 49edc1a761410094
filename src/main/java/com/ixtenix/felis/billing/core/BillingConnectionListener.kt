package com.ixtenix.felis.billing.core

/**
 * Told when the store's billing service connects or disconnects.
 */
interface BillingConnectionListener {
    fun onServiceConnected()

    fun onServiceDisconnected()
}
