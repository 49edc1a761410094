/*
 * Supplies the service-discovery URL override. It returns the backend URL when the devel-backend
 * flag is on, and otherwise returns a per-build URL chosen from SabretoothUtils.buildType.
 */
package com.ixtenix.felis.testingtools

import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import javax.inject.Inject

private const val  BE_URL              = "https://backend.example"
private const val  PROD_BUILD_URL      = "https://apps-prod-build.example"
private const val  DEVEL_BUILD_URL     = "https://apps-dev-build.example"

class SabretoothUrlDelegate @Inject constructor(
    private val sabretoothUtils: SabretoothUtils
) : ServiceDiscoveryInternal.UrlOverrideDelegate {

    override val url: String? get() {

        if (sabretoothUtils.isDevelBeEnabled) {
            return BE_URL
        }

        // Only DEVEL and PROD get an override; RELEASE and UNKNOWN return null.
        return when (sabretoothUtils.buildType) {
            BuildType.DEVEL -> DEVEL_BUILD_URL
            BuildType.PROD  -> PROD_BUILD_URL
            else            -> null
        }
    }
}
