/*
 * Dagger component for the billing module that depends on FelisCoreComponent for core bindings and
 * assembles billing objects from its four modules. It exposes those objects as provision
 * properties and methods. Callers get the shared graph through the companion create(), which
 * builds it once from FelisCoreComponent.instance and stores it in instance; later calls return
 * that same object. Qualified getters select specific dispatcher and scope bindings, and inject
 * fills an existing PurchaseConverter.
 */
package com.ixtenix.felis.billing.core.di

import com.ixtenix.felis.billing.core.LoadProductsTask
import com.ixtenix.felis.billing.core.repository.VerificationRepository
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier as DefaultCoroutineDispatcher
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.core.networking.util.JsonParser

import dagger.Component

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import billing.core.di.BillingCoreModule
import billing.core.di.BillingCoreComponentImpl
import billing.core.di.DatabaseModule
import billing.core.di.RepositoryModule
import billing.core.di.ApiModule
import app.billing.store.PurchaseRepository
import app.billing.PaidUserTracker
import app.billing.PayloadStore
import app.billing.store.ProductStore
import app.billing.PurchaseNotifier
import app.billing.PurchaseFlowController
import app.billing.BillingConnection
import app.di.members.PurchaseConverter

@ModuleScope
@Component(
        dependencies = [FelisCoreComponent::class],
        modules = [BillingCoreModule::class,
            DatabaseModule::class,
            RepositoryModule::class,
            ApiModule::class]
)
abstract class BillingCoreComponent {
    internal abstract fun createLoadProductsTask(): LoadProductsTask

    internal abstract val serviceConnection: BillingConnection
    internal abstract val purchaseProcessor: PurchaseFlowController

    abstract val verificationRepository: VerificationRepository

    internal abstract val paidUser: PaidUserTracker
    internal abstract val preferences: PayloadStore
    internal abstract val analytics: Analytics

    internal abstract val jsonParser: JsonParser
    internal abstract val applicationState: ApplicationState

    internal abstract val purchaseNotifier: PurchaseNotifier
    internal abstract val productRepository: ProductStore
    internal abstract val purchaseRepository: PurchaseRepository

    /**
     * The qualifier on the getter makes Dagger supply the dispatcher bound under that same
     * qualifier rather than an unqualified one.
     */
    @get:DefaultCoroutineDispatcher
    internal abstract val defaultDispatcher: CoroutineDispatcher

    @get:MainCoroutineScope
    internal abstract val mainCoroutineScope: CoroutineScope

    /**
     * Members injection: Dagger sets the injectable members of the passed converter instead of
     * constructing a new one.
     */
    internal abstract fun inject(instance: PurchaseConverter)

    companion object {
        // Reading this before create() has run throws UninitializedPropertyAccessException, since
        // it is lateinit.
        lateinit var instance: BillingCoreComponent

        // Builds the component on first use and reuses it afterwards
        internal fun create(): BillingCoreComponent {
            // The isInitialized check keeps later calls from building a second graph.
            if (!::instance.isInitialized) {
                instance = BillingCoreComponentImpl.builder()
                        .create(FelisCoreComponent.instance)
            }
            return instance
        }
    }

    /**
     * Factory used to construct the component, taking the core component it depends on.
     */
    @Component.Factory
    interface Factory {
        fun create(felisCoreComponent: FelisCoreComponent): BillingCoreComponent
    }
}
