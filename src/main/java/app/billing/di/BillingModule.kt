/*
 * Dagger module that supplies the nullable Billing binding by asking the injected Loader to load a
 * Billing implementation class.
 */
package app.billing.di

import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.billing.api.Billing
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
interface BillingModule {

    @Module
    companion object {

        @JvmStatic
        @Provides
        fun provideBilling(loader: Loader): Billing? =
            loader.loadImplementation(Billing::class.java)
    }
}
