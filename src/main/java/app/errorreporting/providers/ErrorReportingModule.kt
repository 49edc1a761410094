/*
 * Supplies the error-reporting provider list by asking the injected Loader for every
 * FelisErrorReportingProvider implementation it can discover.
 */
package app.errorreporting.providers

import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.errorreporting.FelisErrorReportingProvider
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
interface ErrorReportingModule {
    @Module
    companion object {
        /**
         * JvmStatic on the companion lets Dagger call this as a static provider, and the scope
         * keeps one list per component.
         */
        @FelisScope
        @Provides
        @JvmStatic
        fun provideErrorReportingProviders(loader: Loader): List<FelisErrorReportingProvider> = loader.loadImplementationMultiple(FelisErrorReportingProvider::class.java)
    }
}
