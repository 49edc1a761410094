/*
 * Returns an Inventory for an activity that is also a LifecycleOwner, and keeps it in a
 * LifecycleOwnerCache. The lambda given to cache.get builds it through a Dagger factory from the
 * core component, the activity and its lifecycle. Before the inventory is returned, every
 * full-screen inventory in the component's set is set up with that same component, so those
 * entries are configured first.
 */
package com.ixtenix.felis.inventory

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.util.LifecycleOwnerCache
import com.ixtenix.felis.inventory.di.DaggerInventoryComponent
import kotlin.jvm.JvmStatic

object FelisInventory {

    private val cache = LifecycleOwnerCache<Inventory>()

    @JvmStatic
    fun <T> getInstance(activity: T): Inventory where T : Activity, T : LifecycleOwner {
        return cache.get(activity) {
            DaggerInventoryComponent.factory()
                .create(
                    FelisCoreComponent.instance,
                    activity,
                    activity.lifecycle
                ).also { component ->
                    component.fullScreenInventoryInternalSet.forEach { fullScreenInventory ->
                        fullScreenInventory.setUp(component)
                    }
                }.inventory
        }
    }

}
