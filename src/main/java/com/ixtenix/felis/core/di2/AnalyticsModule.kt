/*
 * Wires analytics into the Felis-scoped graph. AnalyticsImpl is bound once as TrackingAnalytics,
 * and that same object is handed out as Analytics. The tracker list puts the qualified default
 * tracker ahead of any trackers the loader finds.
 */
package com.ixtenix.felis.core.di2

import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.analytics.tracker.AnalyticsTracker
import com.ixtenix.felis.core.eventtracking.AnalyticsImpl
import com.ixtenix.felis.core.eventtracking.TrackingAnalytics
import com.ixtenix.felis.core.inject.qualifiers.DefaultTrackerQualifier
import dagger.Binds
import dagger.Module
import dagger.Provides

@Module(includes = [AnalyticsModule2::class])
abstract class AnalyticsModule {
    @FelisScope
    @Binds
    abstract fun bindAnalyticsInternal(analytics: AnalyticsImpl): TrackingAnalytics

    @Module
    companion object {
        @Provides
        @JvmStatic
        fun provideAnalytics(analyticsInternal: TrackingAnalytics): Analytics = analyticsInternal

        @Provides
        @JvmStatic
        fun provideAnalyticsTrackers(
            loader: Loader,
            @DefaultTrackerQualifier defaultAnalyticsTracker: AnalyticsTracker
        ): List<AnalyticsTracker> {
            // A null result from the loader is treated as no extra trackers.
            val loadedTrackers = loader.loadImplementationMultiple(AnalyticsTracker::class.java) ?: emptyList()

            // The default tracker always comes first, and the loaded ones keep their order from
            // the loader.
            return listOf(defaultAnalyticsTracker) + loadedTrackers
        }
    }
}
