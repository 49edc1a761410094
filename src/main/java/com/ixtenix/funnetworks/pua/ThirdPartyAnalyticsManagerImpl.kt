/*
 * Forwards each lifecycle and event call to every injected tracker in list order, so an empty list
 * makes every call a no-op. Rewarded-video views are also counted in private shared preferences,
 * and selected counts send an extra milestone event.
 */
package com.ixtenix.funnetworks.pua

import android.content.Context
import java.util.Locale
import javax.inject.Inject

class ThirdPartyAnalyticsManagerImpl @Inject constructor(
    private val context: Context,
    private val trackers: List<@JvmSuppressWildcards ThirdPartyAnalyticsTracker>
) : ThirdPartyAnalyticsManager {

    override fun startTracking() {
        trackers.forEach { it.startTracking() }
    }

    override fun stopTracking() {
        trackers.forEach { it.stopTracking() }
    }

    override fun updateTracking() {
        trackers.forEach { it.updateTracking() }
    }

    override fun trackEvent(eventName: String, eventValues: Map<String, Any?>?) {
        trackers.forEach { it.trackEvent(eventName, eventValues) }
    }

    override fun trackRewardedVideoEvent() {
        trackEvent(EVENT_REWARDED_VIDEO_VIEW, mapOf("af_quantity" to "1"))

        val sharedPreferences = context.getSharedPreferences(
            SHARED_PREF_NAME,
            Context.MODE_PRIVATE
        )
        // A missing key reads as 0, so the first view stores 1.
        var videoCount = sharedPreferences.getInt(VIDEO_COUNT_KEY, 0)
        videoCount++
        sharedPreferences.edit().putInt(VIDEO_COUNT_KEY, videoCount).apply()
        // Only counts 5, 10, 15 and 25 send a milestone; e.g. the tenth view sends
        // rewarded_video_10_views with null values.
        if (videoCount == 5 || videoCount == 10 || videoCount == 15 || videoCount == 25) {
            trackEvent(
                String.format(
                    Locale.ENGLISH,
                    EVENT_REWARDED_VIDEO_VIEW_COUNT,
                    videoCount
                ), null
            )
        }
    }

    companion object {
        private const val EVENT_REWARDED_VIDEO_VIEW = "rewarded_video_view"
        private const val EVENT_REWARDED_VIDEO_VIEW_COUNT = "rewarded_video_%d_views"
        private const val SHARED_PREF_NAME = "AppsFlyerPref"
        private const val VIDEO_COUNT_KEY = "videoCount"
    }
}
