/*
 * Dagger component under ModuleScope that depends on FelisCoreComponent, so its factory needs a
 * core component instance to build it.
 */
package app.reporting.config

import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.di.annotation.ModuleScope
import dagger.Component

@[ModuleScope Component(dependencies = [FelisCoreComponent::class])]
interface ModuleComponent {

    @Component.Factory
    interface Factory {
        fun create(felisCoreComponent: FelisCoreComponent): ModuleComponent
    }
}
