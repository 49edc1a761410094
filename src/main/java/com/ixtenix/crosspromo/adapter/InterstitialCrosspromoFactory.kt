/*
 * Describes a statically integrated interstitial provider with fixed ids and builds a new adapter
 * on each create call.
 */
package com.ixtenix.crosspromo.adapter

import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory
import com.ixtenix.inventory.api.core.AdTypes

class InterstitialCrosspromoFactory : AdProviderProxyFactory {

    override fun getAdType(): AdTypes {
        return AdTypes.INTERSTITIAL
    }

    override fun getImplementationId(): String {
        return "DEFAULT"
    }

    override fun getSdkId(): String {
        return "Outfit7"
    }

    override fun isStaticIntegration(): Boolean {
        return true
    }

    /**
     * placements, payload and isIba are not used.
     */
    override fun create(
        placements: Map<String, String>,
        payload: Map<String, Any>,
        isIba: Boolean
    ): InterstitialCrosspromoAdapter {
        return InterstitialCrosspromoAdapter()
    }
}
