/*
 * Exposes Navigation through a Dagger component scoped with ModuleScope, built from the core
 * component plus the activity that hosts navigation.
 */
package com.ixtenix.felis.navigation.di

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.component.NavigationModule
import dagger.BindsInstance
import dagger.Component

@Component(
    modules = [NavigationModule::class],
    dependencies = [FelisCoreComponent::class]
)
@ModuleScope
abstract class NavigationComponent {

    abstract val navigation: Navigation

    @Component.Factory
    interface Factory {
        /**
         * The activity is bound as an instance, so anything in NavigationModule that needs a
         * FragmentActivity gets this one.
         */
        fun create(
            core: FelisCoreComponent,
            @BindsInstance activity: FragmentActivity
        ): NavigationComponent
    }

}
