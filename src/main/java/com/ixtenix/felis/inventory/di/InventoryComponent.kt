/*
 * Declares the Dagger graph for ads in one activity: it takes bindings from FelisCoreComponent and
 * adds InventoryModule and NavidadModule, with the activity and its lifecycle bound as instances.
 * A caller builds it through Factory.create, then reads its entry points or injects a
 * FullScreenInventoryBase.
 */
package com.ixtenix.felis.inventory.di

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import com.ixtenix.felis.inventory.FullScreenInventoryInternal
import com.ixtenix.felis.inventory.Inventory
import com.ixtenix.inventory.api.O7Ads
import dagger.BindsInstance
import dagger.Component

/**
 * One per activity (FelisInventory caches it by lifecycle owner); DaggerInventoryComponent is its
 * hand-written implementation.
 */
@ModuleScope
@Component(
    dependencies = [FelisCoreComponent::class],
    modules = [InventoryModule::class, NavidadModule::class]
)
abstract class InventoryComponent {

    abstract val inventory: Inventory

    abstract val fullScreenInventoryInternalSet: Set<FullScreenInventoryInternal>

    /**
     * Declared nullable, so the graph may hand out no O7Ads and callers must handle null.
     */
    abstract val navidad: O7Ads?

    abstract fun inject(fullScreenInventoryBase: FullScreenInventoryBase)

    @Component.Factory
    interface Factory {
        fun create(
            felisCoreComponent: FelisCoreComponent,
            @BindsInstance activity: Activity,
            @BindsInstance lifecycle: Lifecycle
        ): InventoryComponent
    }
}
