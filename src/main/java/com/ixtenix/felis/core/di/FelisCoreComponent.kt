/*
 * Defines the Dagger object graph for the core library. The listed modules supply bindings, the
 * factory takes a Context, an Application and LegacyDependencies from outside, and the abstract
 * members hand the resulting objects to callers. The companion's create builds the graph once and
 * stores it in instance for later reads. Several members share a type and differ only by qualifier
 * annotation, so the qualifier, not the member name, decides which binding is returned.
 */
package com.ixtenix.felis.core.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.base.loader.di.LoaderModule
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.NetworkUtils
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.analytics.tracker.AnalyticsTracker
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.component.FelisCoreComponentImpl
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.di2.ApplicationStateModule
import com.ixtenix.felis.core.di2.AnalyticsModule
import com.ixtenix.felis.core.di2.CoroutineModule
import com.ixtenix.felis.core.di2.DatabaseModule
import com.ixtenix.felis.core.di2.EnvironmentModule
import com.ixtenix.felis.core.di2.HeartbeatModule
import com.ixtenix.felis.core.di2.LegacyModule
import com.ixtenix.felis.core.di2.NetworkModule
import com.ixtenix.felis.core.di2.RemoteConfigModule
import com.ixtenix.felis.core.di2.SessionModule
import com.ixtenix.felis.core.environment.uid.UidProvider
import com.ixtenix.felis.core.activity.result.FileUidProvider
import com.ixtenix.felis.core.activity.result.PreferencesUidProvider
import com.ixtenix.felis.core.eventtracking.TrackingAnalytics
import com.ixtenix.felis.core.heartbeat.HeartbeatManager
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.EnvironmentInfoInternal
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier
import com.ixtenix.felis.core.inject.qualifiers.MainImmediateQualifier
import com.ixtenix.felis.core.inject.qualifiers.MetadataQualifier
import com.ixtenix.felis.core.inject.qualifiers.NetworkQualifier
import com.ixtenix.felis.core.inject.qualifiers.TimerQualifier
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session2.ApplicationState2
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.felis.legacy.CountryManager
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.felis.legacy.LegacyDependencies
import dagger.BindsInstance
import dagger.Component
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import retrofit2.Retrofit

/**
 * Any binding annotated with FelisScope is created once per component instance and then shared by
 * everything this graph injects.
 */
@FelisScope
@Component(
    modules = [
        EnvironmentModule::class,
        DatabaseModule::class,
        CoroutineModule::class,
        LoaderModule::class,
        NetworkModule::class,
        RemoteConfigModule::class,
        AnalyticsModule::class,
        SessionModule::class,
        LegacyModule::class,
        ApplicationStateModule::class,
        HeartbeatModule::class
    ]
)
abstract class FelisCoreComponent {

    @Component.Factory
    interface ComponentFactory {

        fun create(
            @BindsInstance context: Context,
            @BindsInstance application: Application,
            @BindsInstance legacyDependencies: LegacyDependencies
        ): FelisCoreComponent
    }

    /**
     * Each abstract property or no-argument function below is a provision method: Dagger returns
     * the object bound to its return type and qualifier, and the caller needs no further setup.
     */
    abstract val context: Context
    internal abstract val environmentInfoInternal: EnvironmentInfoInternal
    /**
     * Four CoroutineDispatcher members and three CoroutineScope members are resolved only through
     * their qualifiers; a new member of either type needs a qualifier with a matching module
     * binding, or the graph fails to build.
     */
    @get:ApplicationStateQualifier
    abstract val mainDispatcher: CoroutineDispatcher
    @get:ConfigQualifier
    abstract val defaultCoroutineScope: CoroutineScope
    @get:AnalyticsQualifier
    abstract val defaultDispatcher: CoroutineDispatcher
    @get:NetworkQualifier
    abstract val networkDispatcher: CoroutineDispatcher
    @get:DatabaseQualifier
    abstract val mainCoroutineScope: CoroutineScope
    @get:MainImmediateQualifier
    abstract val mainImmediateCoroutineScope: CoroutineScope
    abstract val loader: Loader
    internal abstract val ageGate: AgeGate
    abstract val retrofit: Retrofit
    internal abstract val session: Session
    internal abstract val installedAppsProvider: InstalledAppsProvider
    abstract val jsonParser: JsonParser
    abstract val httpClient: FelisHttpClient
    abstract val remoteConfigRepository: RemoteConfigRepository
    @get:TimerQualifier
    abstract val storageDispatcher: CoroutineDispatcher
    /**
     * The qualifier selects which SharedPreferences binding is returned.
     */
    @get:MetadataQualifier
    abstract val sharedPreferences: SharedPreferences
    abstract val environmentInfo: EnvironmentInfo
    abstract val applicationState: ApplicationState
    abstract val analytics: Analytics
    abstract val config: Config
    abstract fun inject(uidRequestActivity: UidRequestActivity)
    abstract fun getAnalyticsTrackers(): List<AnalyticsTracker>
    abstract fun getApplication(): Application
    /**
     * These functions are resolved by return type alone; their names play no part in choosing the
     * binding.
     */
    abstract fun getAnalyticsEventsDaoProvider(): TrackingAnalytics
    abstract fun getCoreDependencies(): HeartbeatManager
    abstract fun getAccountInfo(): FileUidProvider
    abstract fun getSessionInfo(): PreferencesUidProvider
    abstract fun getPlatformInfo(): ApplicationState2
    abstract fun getAnalyticsTracker(): UidProvider
    abstract fun getNetworkUtils(): NetworkUtils
    abstract val connectivityObserver: ConnectivityObserver
    abstract val countryManager: CountryManager
    abstract val displayObstructions: DisplayObstructions
    abstract val commonQueryParamsProvider: CommonQueryParamsProvider
    abstract val serviceDiscovery: ServiceDiscoveryInternal

    companion object {

        /**
         * lateinit, so reading it before create has assigned it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: FelisCoreComponent

        // Builds the component only once; later calls return the existing one.
        internal fun create(
            context: Context,
            legacyDependencies: LegacyDependencies
        ): FelisCoreComponent {
            // The check runs before any argument is used, so a later call with a different context
            // or legacyDependencies gets the first graph unchanged.
            if (!::instance.isInitialized) {
                // The cast throws ClassCastException if applicationContext is not an Application;
                // the context argument itself is bound separately as Context, so the two bindings
                // can be different objects.
                instance = FelisCoreComponentImpl.factory().create(
                    context = context,
                    application = context.applicationContext as Application,
                    legacyDependencies = legacyDependencies
                )
            }
            return instance
        }
    }
}
