/*
 * Dagger module that gets the in-app review provider from the Loader by asking for an
 * implementation of FelisInAppReviewProvider.
 */
package app.inappreview

import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.inappreview.FelisInAppReviewProvider
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
internal interface InAppReviewModule {

    @Module
    companion object {

        /**
         * Because of FelisScope, one component reuses the same provider, or the same null, for
         * every request.
         */
        @FelisScope
        @Provides
        @JvmStatic
        fun provideInAppReviewProvider(loader: Loader): FelisInAppReviewProvider? {
            return loader.loadImplementation(FelisInAppReviewProvider::class.java)
        }
    }
}
