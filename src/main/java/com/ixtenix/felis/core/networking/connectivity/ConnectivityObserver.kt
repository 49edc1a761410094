/*
 * Contract for asking whether a network is present, validated and of which transport type, and for
 * registering callbacks that fire when connectivity appears.
 */
package com.ixtenix.felis.core.networking.connectivity

interface ConnectivityObserver {
    fun addListener(listener: OnNetworkAvailableListener)
    fun getNetworkType(): NetworkType?
    fun isNetworkAvailable(): Boolean
    fun isNetworkValidated(): Boolean
    fun removeListener(listener: OnNetworkAvailableListener)

    interface OnNetworkAvailableListener {
        fun onNetworkAvailable()
    }

    enum class NetworkType {
        Wifi, Cellular
    }
}
