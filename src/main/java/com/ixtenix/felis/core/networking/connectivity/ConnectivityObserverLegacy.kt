/*
 * Answers the base class's queries through the older NetworkInfo of the active network, reading
 * ConnectivityManager on every call. A SecurityException makes availability report true and Wi-Fi
 * report false, so getNetworkType returns Cellular.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.applicationstate.ApplicationState
import kotlinx.coroutines.CoroutineScope

class ConnectivityObserverLegacy(
    context: Context,
    applicationState: ApplicationState,
    scope: CoroutineScope
) : ConnectivityObserverBase(context, applicationState, scope) {

    override fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return try {
            // A null activeNetworkInfo means there is no default network, which gives false.
            connectivityManager.activeNetworkInfo?.isConnected == true
        } catch (e: SecurityException) {
            logger().error("Getting active network failed", e)
            // If we did not get permission to check the active network, we assume network is available
            true
        }
    }

    /**
     * This API exposes no validation state, so validation is treated as plain connectivity.
     */
    override fun isNetworkValidated() = isNetworkAvailable()

    override fun isWifiConnected(): Boolean {
        val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val activeNetwork = connectivityManager.activeNetworkInfo
            // Compares only the legacy type constant, so any other type or no active network gives
            // false.
            return activeNetwork?.type == ConnectivityManager.TYPE_WIFI
        } catch (e: SecurityException) {
            logger().error("Getting active network failed", e)
        }
        return false
    }
}
