/*
 * Supplies Dagger with the list of third-party analytics trackers, built from the injected
 * Activity; the list holds a single AppsFlyerTracker, created anew on each provision.
 */
package com.ixtenix.funnetworks.pua.di

import android.app.Activity

import com.ixtenix.funnetworks.pua.AppsFlyerTracker
import com.ixtenix.funnetworks.pua.ThirdPartyAnalyticsTracker

import dagger.Module
import dagger.Provides

@Module
abstract class ThirdPartyAnalyticsModule {
    @Module
    companion object {
        @Provides
        @JvmStatic
        fun provideTrackerList(activity: Activity): List<ThirdPartyAnalyticsTracker> = listOf(
            AppsFlyerTracker(activity)
        )
    }
}
