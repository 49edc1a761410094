/*
 * Dagger component under FelisScope that combines the loader and billing modules and exposes a
 * nullable Billing, built from a Context bound at creation.
 */
package app.billing.di

import android.content.Context
import com.ixtenix.felis.base.loader.di.LoaderModule
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.billing.api.Billing
import dagger.BindsInstance
import dagger.Component

@FelisScope
@Component(modules = [LoaderModule::class, BillingModule::class])
interface BillingComponent {

    /**
     * Nullable to match the Billing? binding that BillingModule provides.
     */
    fun billing(): Billing?

    @Component.Factory
    interface Factory2 {
        fun create(@BindsInstance context: Context): BillingComponent
    }
}
