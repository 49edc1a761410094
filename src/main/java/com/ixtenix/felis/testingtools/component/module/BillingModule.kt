/*
 * Dagger module that binds the Billing interface to the FelisBilling object, so every injection
 * receives that value.
 */
package com.ixtenix.felis.testingtools.component.module

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.FelisBilling
import dagger.Module
import dagger.Provides

@Module
class BillingModule {

    companion object {
        @Provides
        fun provideBilling(): Billing {
            return FelisBilling
        }
    }


}
