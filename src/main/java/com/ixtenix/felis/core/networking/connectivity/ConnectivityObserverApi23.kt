/*
 * Answers the base class's connectivity queries from the capabilities of the active network, read
 * fresh from ConnectivityManager on every call. With no active network, every query returns false.
 * A SecurityException makes the availability and validation queries report true but the Wi-Fi
 * query report false, so getNetworkType in the base class then returns Cellular.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.applicationstate.ApplicationState
import kotlinx.coroutines.CoroutineScope

class ConnectivityObserverApi23(
    context: Context,
    applicationState: ApplicationState,
    scope: CoroutineScope
) : ConnectivityObserverBase(context, applicationState, scope) {

    override fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            // A null capabilities object makes the comparison with true fail, which gives false.
            return networkCapabilities?.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) == true
        } catch (e: SecurityException) {
            logger().error("Getting network capabilities failed", e)
            // If we did not get permission to check network capabilities, we assume network is available
            return true
        }
    }

    override fun isNetworkValidated(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
            try {
                val network = it.activeNetwork ?: return false
                val networkCapabilities = it.getNetworkCapabilities(network)
                // Validated means the system has confirmed working internet access on this
                // network, which is stricter than the INTERNET capability checked by
                // isNetworkAvailable.
                return networkCapabilities?.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                ) ?: false
            } catch (e: SecurityException) {
                logger().error("Getting network capabilities failed", e)
                // If we did not get permission to check network capabilities, we assume network is valid
                return true
            }
        }

    override fun isWifiConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            // Only the transport of the default active network counts, so a Wi-Fi network that is
            // connected but not the active one gives false.
            return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    ?: false
        } catch (e: SecurityException) {
            logger().error("Getting network capabilities failed", e)
        }
        return false
    }
}
