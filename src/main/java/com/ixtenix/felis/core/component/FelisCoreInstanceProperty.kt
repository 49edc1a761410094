/*
 * Wraps the companion's instance property as a mutable property reference: get and set cast the
 * stored receiver and then read or write instance.
 */
package com.ixtenix.felis.core.component

import com.ixtenix.felis.core.di.FelisCoreComponent
import kotlin.jvm.internal.MutablePropertyReference0Impl

class FelisCoreInstanceProperty(companion: FelisCoreComponent.Companion) :
    MutablePropertyReference0Impl(companion, FelisCoreComponent.Companion::class.java, "instance", "getInstance()Lcom/ixtenix/felis/core/di/FelisCoreComponent;", 0) {
    override fun get(): Any? {
        return (receiver as FelisCoreComponent.Companion).instance
    }

    /**
     * A null or non-FelisCoreComponent value makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as FelisCoreComponent.Companion).instance = value as FelisCoreComponent
    }
}
