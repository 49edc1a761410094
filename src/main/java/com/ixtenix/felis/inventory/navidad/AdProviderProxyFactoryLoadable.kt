package com.ixtenix.felis.inventory.navidad

import com.ixtenix.felis.base.loader.Loadable
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory

/**
 * An outside SDK's proxy factory that the Loader finds; the ad provider service registers each.
 */
interface AdProviderProxyFactoryLoadable : AdProviderProxyFactory, Loadable
