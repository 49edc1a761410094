/*
 * Wraps the companion's instance property as a mutable property reference, so it can be read and
 * assigned through get and set. Because set casts its argument, passing anything other than a
 * BillingCoreComponent throws.
 */
package billing.core.di

import com.ixtenix.felis.billing.core.di.BillingCoreComponent

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BillingCoreInstanceReference(companion: BillingCoreComponent.Companion) :
    MutablePropertyReference0Impl(
        companion,
        BillingCoreComponent.Companion::class.java,
        "instance",
        "getInstance()Lcom/ixtenix/felis/billing/core/di/BillingCoreComponent;",
        0
    ) {
    override fun get() = (receiver as BillingCoreComponent.Companion).instance

    override fun set(value: Any?) {
        (receiver as BillingCoreComponent.Companion).instance = value as BillingCoreComponent
    }

}
