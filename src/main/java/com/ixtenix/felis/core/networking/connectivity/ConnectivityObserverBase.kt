/*
 * Tracks the app lifecycle and keeps a system network callback registered only between resume and
 * pause. It fans availability events out to registered listeners on the given coroutine scope.
 * Subclasses supply the availability, validation and Wi-Fi checks. The callback consults
 * isNetworkAvailable before notifying, and getNetworkType combines the validation and Wi-Fi
 * checks.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class ConnectivityObserverBase
constructor(
    val context: Context,
    applicationState: ApplicationState,
    val scope: CoroutineScope
) : ConnectivityObserver, LifecycleObserver {
    // This list is touched only through the addSynchronized, removeSynchronized and
    // forEachSynchronized helpers, because additions and removals come from callers while
    // iteration runs in a coroutine.
    private val listeners = ArrayList<ConnectivityObserver.OnNetworkAvailableListener>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Remembers the last network that triggered a notification, so repeated capability updates
        // for that same network do not notify again.
        private var currentNetwork: Network? = null

        override fun onAvailable(network: Network) {
            logger().debug("Network available, isNetworkAvailable: ${isNetworkAvailable()}")
            // Availability is checked against the active network, not the one passed in, and
            // listeners are told only when that check passes.
            if (isNetworkAvailable()) {
                currentNetwork = network
                notifyListeners()
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Capability updates arrive repeatedly for one network, so comparing with
            // currentNetwork limits notifications to a change to a different network that has
            // internet.
            if (network != currentNetwork && isNetworkAvailable()) {
                logger().debug("Network capability change, isNetworkAvailable: " +
                        "${isNetworkAvailable()}")
                currentNetwork = network
                notifyListeners()
            }
        }
    }

    init {
        applicationState.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun startObserving() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        try {
            connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (e: SecurityException) {
            logger().error("Registering network callback failed", e)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun stopObserving() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            // If registration failed with SecurityException, unregistering throws
            // IllegalArgumentException, which is caught below.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: SecurityException) {
            logger().error("Unregistering network callback failed", e)
        } catch (e: IllegalArgumentException) {
            logger().error("Network callback is not registered", e)
        }
    }

    private fun notifyListeners() {
        scope.launch {
            listeners.forEachSynchronized(NotifyListenerAction)
        }
    }

    override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.addSynchronized(listener)
    }

    // Example: a network that is not validated gives null whatever its transport, validated on
    // Wi-Fi gives Wifi, and validated on any other transport gives Cellular.
    override fun getNetworkType() = when {
        !isNetworkValidated() -> null
        isWifiConnected() -> ConnectivityObserver.NetworkType.Wifi
        else -> ConnectivityObserver.NetworkType.Cellular
    }

    override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.removeSynchronized(listener)
    }

    abstract fun isWifiConnected(): Boolean
}
