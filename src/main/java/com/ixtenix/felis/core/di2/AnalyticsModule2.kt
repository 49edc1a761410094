/*
 * Wires analytics into Dagger. The default tracker and the repository are bound to their
 * implementations once per FelisScope. The companion builds the API, the DAO and the storage from
 * the Retrofit, database and Context already in the graph.
 */
package com.ixtenix.felis.core.di2

import android.content.Context
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.analytics.tracker.AnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker
import com.ixtenix.felis.core.database.FelisDatabase
import com.ixtenix.felis.core.eventtracking.sending.sender.AnalyticsRepository
import com.ixtenix.felis.core.eventtracking.sending.sender.AnalyticsRepositoryImpl
import com.ixtenix.felis.core.parsing.factories.AnalyticsStorage
import com.ixtenix.felis.core.inject.qualifiers.DefaultTrackerQualifier
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
abstract class AnalyticsModule2 {

    /**
     * Only injection points that carry DefaultTrackerQualifier receive this O7AnalyticsTracker; an
     * unqualified AnalyticsTracker request does not match it.
     */
    @Binds
    @DefaultTrackerQualifier
    @FelisScope
    abstract fun bindAnalyticsTracker(analyticsTracker: O7AnalyticsTracker): AnalyticsTracker

    @Binds
    @FelisScope
    abstract fun bindAnalyticsRepository(repository: AnalyticsRepositoryImpl): AnalyticsRepository

    @Module
    companion object AnalyticsProviders {

        /**
         * create builds a proxy for the interface, so its calls go through the injected Retrofit's
         * client and converters.
         */
        @Provides
        @JvmStatic
        fun provideAnalyticsApi(retrofit: Retrofit): O7AnalyticsApi {
            return retrofit.create(O7AnalyticsApi::class.java)
        }

        /**
         * Unscoped, so every injection calls getAnalyticsEventsDao again instead of reusing one
         * DAO.
         */
        @Provides
        fun provideEventsDao(database: FelisDatabase): O7AnalyticsEventsDao {
            return database.getAnalyticsEventsDao()
        }

        /**
         * Also unscoped: each consumer triggers a fresh AnalyticsStorage.create(context).
         */
        @Provides
        @JvmStatic
        fun provideAnalyticsStorage(context: Context): AnalyticsStorage {
            return AnalyticsStorage.create(context)
        }
    }
}
