/*
 * Groups four networking services behind one read-only interface, so a consumer can take
 * signatures, service discovery, common query parameters and connectivity from one object.
 */
package com.ixtenix.felis.core

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery
import com.ixtenix.felis.core.networking.signature.SignatureProvider

/**
 * The networking services other libraries use to reach the servers.
 */
interface NetworkUtils {
    val signatureProvider: SignatureProvider
    val serviceDiscovery: ServiceDiscovery
    val commonQueryParamsProvider: CommonQueryParamsProvider
    val connectivityObserver: ConnectivityObserver
}
