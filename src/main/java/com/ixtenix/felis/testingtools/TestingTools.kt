/*
 * Builds the Dagger component from the core component and then wires testing hooks into it.
 * initialize must run first, because component is lateinit and every other member reads it. It
 * installs the URL override delegate and, for DEVEL builds, a platform suffix and shorter
 * remote-config cache times.
 */
package com.ixtenix.felis.testingtools

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.testingtools.component.DaggerTestingToolsComponent
import com.ixtenix.felis.testingtools.component.TestingToolsComponent

object TestingTools {

    internal lateinit var component: TestingToolsComponent
        private set

    fun initialize() {
        component = DaggerTestingToolsComponent.builder().create(FelisCoreComponent.instance)

        // Obtain the billing controller from the component right away
        component.billingController

        initServiceDiscovery()
        initDevelBuild()
    }

    private fun initServiceDiscovery() {
        component.serviceDiscovery.urlOverrideDelegate = component.testingToolsManager
    }

    private fun initDevelBuild() {

        if (component.testingTools.buildType == BuildType.DEVEL) {
            logger().debug("Detected devel build, set platform suffix to '-devel' and max remote config cache time to 1 minute")

            component.environmentInfo.setPlatformSuffix("-devel")

            val remoteConfigRepository = component.remoteConfigRepository
            // 60000 is the value the debug log above describes as one minute.
            remoteConfigRepository.setMaxCacheTime(60000L)
            remoteConfigRepository.setAdProvidersMaxCacheTime(15000L)
        }
    }
}
