/*
 * Declares the contract for reading, awaiting and overriding a UID, hooking activity callbacks,
 * and notifying listeners of changes.
 */
package com.ixtenix.felis.core.environment.uid

import android.app.Application

interface UidProvider {

    val uid: String?

    suspend fun waitForUid(): String

    suspend fun setUid(newUid: String)

    fun registerActivityCallbacks(application: Application)

    fun addListener(listener: UidListener)

    fun removeListener(listener: UidListener)

    interface UidListener {
        fun onUidChanged()
    }
}
