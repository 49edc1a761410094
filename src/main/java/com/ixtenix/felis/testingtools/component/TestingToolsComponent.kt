/*
 * Declares the Dagger graph for the testing tools. It draws its dependencies from
 * FelisCoreComponent and adds the Billing binding from BillingModule. It exposes the testing
 * utilities, billing repository, service discovery, environment info and remote config. It can
 * only be built through the Factory, which requires a core component.
 */
package com.ixtenix.felis.testingtools.component

import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.core.info.EnvironmentInfoInternal
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.testingtools.SabretoothUrlDelegate
import com.ixtenix.felis.testingtools.SabretoothUtils
import com.ixtenix.felis.testingtools.billing2.BillingRepository
import com.ixtenix.felis.testingtools.billing2.BillingViewModel
import com.ixtenix.felis.testingtools.component.module.BillingModule
import dagger.Component

@ModuleScope
@Component(
        dependencies = [
            FelisCoreComponent::class
        ],
        modules = [
            BillingModule::class
        ]
)
internal interface TestingToolsComponent {

    val testingTools: SabretoothUtils
    val testingToolsManager: SabretoothUrlDelegate
    val billingController: BillingRepository
    val serviceDiscovery: ServiceDiscoveryInternal
    val environmentInfo: EnvironmentInfoInternal

    val remoteConfigRepository: RemoteConfigRepository

    /**
     * Members-injection method that fills the injectable members of an already created
     * BillingViewModel.
     */
    fun inject(billingViewModel: BillingViewModel)

    @Component.Factory
    interface Factory {
        fun create(
                coreComponent: FelisCoreComponent,
        ): TestingToolsComponent
    }
}
