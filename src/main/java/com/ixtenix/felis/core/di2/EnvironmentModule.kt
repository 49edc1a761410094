/*
 * Wires the environment services: device info, installed-app lookup, environment info, the UID
 * provider, and a preferences migration. Most implementations come in through @Binds. The
 * companion's @Provides methods cover the parts that need logic: an optional loaded advertising-ID
 * retriever, and an ordered array of activity-result UID providers. The composition of that array
 * depends on a boolean resource. Its dispatchers come from CoroutineModule's qualified bindings.
 */
package com.ixtenix.felis.core.di2

import android.content.Context

import com.ixtenix.felis.advertisingid.AdvertisingIdRetriever
import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.environment.DeviceInfoImpl
import com.ixtenix.felis.core.environment.InstalledAppsFinder
import com.ixtenix.felis.core.environment.PreferencesMigration
import com.ixtenix.felis.core.environment.uid.UidProvider
import com.ixtenix.felis.core.environment.uid.UidProviderImpl
import com.ixtenix.felis.core.activity.result.ActivityResultAwaiter
import com.ixtenix.felis.core.activity.result.ContentProviderUidProvider
import com.ixtenix.felis.core.activity.result.IntentUidReader
import com.ixtenix.felis.core.activity.result.RandomUidProvider

import com.ixtenix.felis.core.info.DeviceInfo
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.EnvironmentInfoImpl
import com.ixtenix.felis.core.info.EnvironmentInfoInternal
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier
import com.ixtenix.felis.core.inject.qualifiers.TimerQualifier
import com.ixtenix.felis.core.util2.PrefsMigration

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineDispatcher

@Module
abstract class EnvironmentModule {

    @dagger.Module
    companion object {

        @JvmStatic
        @Provides
        fun provideAdvertisingIdRetriever(loader: Loader): AdvertisingIdRetriever? {
            // The return type is nullable, so the graph accepts a Loader that has no
            // implementation, and consumers must handle null.
            return loader.loadImplementation(AdvertisingIdRetriever::class.java)
        }

        /**
         * Re-exposes the FelisScope EnvironmentInfoInternal binding under the public type, so both
         * types resolve to the same instance.
         */
        @JvmStatic
        @Provides
        fun provideEnvironmentInfo(
            environmentInfoInternal: EnvironmentInfoInternal
        ): EnvironmentInfo = environmentInfoInternal

        /**
         * Unscoped, so each injection builds new provider objects. The return type is the
         * activity.result UidProvider, a different type from the environment.uid UidProvider bound
         * below.
         */
        @JvmStatic
        @Provides
        fun provideUidProviders(
            applicationState: ApplicationState,
            context: Context,
            installedAppsProvider: InstalledAppsProvider,
            requestActivitiesHandler: ActivityResultAwaiter,
            analytics: Analytics,
            @AnalyticsQualifier defaultDispatcher: CoroutineDispatcher,
            @ApplicationStateQualifier mainDispatcher: CoroutineDispatcher,
            @TimerQualifier storageDispatcher: CoroutineDispatcher
        ): Array<com.ixtenix.felis.core.activity.result.UidProvider> {

            // When the resource is true, the array holds two entries and omits IntentUidReader;
            // otherwise it holds three. In both cases ContentProviderUidProvider comes first and
            // RandomUidProvider last.
            return if (context.resources.getBoolean(R.bool.felis_skip_legacy_uid_providers)) {
                arrayOf(
                    ContentProviderUidProvider(
                        context,
                        installedAppsProvider,
                        analytics,
                        defaultDispatcher
                    ),
                    RandomUidProvider(analytics)
                )
            } else {
                // IntentUidReader gets the Dispatchers.Main binding plus the "storage" dispatcher;
                // ContentProviderUidProvider gets the "default" one.
                arrayOf(
                    ContentProviderUidProvider(
                        context,
                        installedAppsProvider,
                        analytics,
                        defaultDispatcher
                    ),
                    IntentUidReader(
                        applicationState,
                        context,
                        requestActivitiesHandler,
                        installedAppsProvider,
                        analytics,
                        mainDispatcher,
                        storageDispatcher
                    ),
                    RandomUidProvider(analytics)
                )
            }
        }
    }

    /**
     * Unscoped bind, so a new DeviceInfoImpl is created for each injection, unless that class
     * carries its own scope.
     */
    @Binds
    abstract fun bindDeviceInfo(
        deviceInfo: DeviceInfoImpl
    ): DeviceInfo

    /**
     * FelisScope here keeps a single EnvironmentInfoImpl per component, which
     * provideEnvironmentInfo then shares.
     */
    @FelisScope
    @Binds
    abstract fun bindEnvironmentInfoInternal(
        environmentInfo: EnvironmentInfoImpl
    ): EnvironmentInfoInternal

    @Binds
    abstract fun bindInstalledAppsProvider(
        o7ApplicationsProvider: InstalledAppsFinder
    ): InstalledAppsProvider

    /**
     * Scoped, so every holder of this UidProvider shares one UidProviderImpl.
     */
    @FelisScope
    @Binds
    abstract fun bindUidProvider(
        uidRetriever: UidProviderImpl
    ): UidProvider

    @Binds
    @IntoSet
    abstract fun bindEnvironmentInfoPrefsMigration(
        environmentInfoPrefsMigration: PreferencesMigration
    ): PrefsMigration
}
