/*
 * Dagger component in FelisScope, created from a Context, that builds a FelisInAppReviewProvider
 * from LoaderModule and InAppReviewModule.
 */
package app.inappreview

import android.content.Context
import com.ixtenix.felis.base.loader.di.LoaderModule
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.inappreview.FelisInAppReviewProvider
import dagger.BindsInstance
import dagger.Component

@FelisScope
@Component(modules = [LoaderModule::class, InAppReviewModule::class])
interface InAppReviewComponent {

    /**
     * Nullable because InAppReviewModule passes on the Loader's result as it is.
     */
    fun getInAppReviewProvider(): FelisInAppReviewProvider?

    @Component.Factory
    interface Factory {

        fun create(@BindsInstance context: Context): InAppReviewComponent
    }
}
