/*
 * Bundles the injected signature provider, service discovery, common query params provider and
 * connectivity observer into one NetworkUtils, exposing each unchanged as an overriding property.
 */
package com.ixtenix.felis.core

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery
import com.ixtenix.felis.core.networking.signature.SignatureProvider
import javax.inject.Inject

class NetworkUtilsImpl @Inject constructor(
    override val signatureProvider: SignatureProvider,
    override val serviceDiscovery: ServiceDiscovery,
    override val commonQueryParamsProvider: CommonQueryParamsProvider,
    override val connectivityObserver: ConnectivityObserver,
) : NetworkUtils
