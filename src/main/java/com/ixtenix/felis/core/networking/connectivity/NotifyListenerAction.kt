/*
 * Function object that invokes onNetworkAvailable on a listener, used by the base observer's
 * notification loop.
 */
package com.ixtenix.felis.core.networking.connectivity

object NotifyListenerAction : (ConnectivityObserver.OnNetworkAvailableListener) -> Unit {
    override fun invoke(
            onNetworkAvailableListener: ConnectivityObserver.OnNetworkAvailableListener
    ) {
        onNetworkAvailableListener.onNetworkAvailable()
    }
}
