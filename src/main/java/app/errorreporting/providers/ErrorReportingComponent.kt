/*
 * Builds a Dagger graph from a caller-supplied Context and exposes the error-reporting providers
 * that ErrorReportingModule resolves through the Loader.
 */
package app.errorreporting.providers

import android.content.Context
import com.ixtenix.felis.base.loader.di.LoaderModule
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.errorreporting.FelisErrorReportingProvider
import dagger.BindsInstance
import dagger.Component

@FelisScope
@Component(
    modules = [
        LoaderModule::class,
        ErrorReportingModule::class
    ]
)
interface ErrorReportingComponent {

    /**
     * The providing method is FelisScope-scoped, so repeated calls on one component return the
     * same list.
     */
    fun getErrorReportingProviders(): List<FelisErrorReportingProvider>

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance context: Context
        ): ErrorReportingComponent
    }
}
