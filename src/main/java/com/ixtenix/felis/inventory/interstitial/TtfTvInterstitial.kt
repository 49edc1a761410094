/*
 * Interstitial inventory that loads and shows through the TTF TV interstitial calls on o7Ads and
 * marks the session scene as Interstitial. Legacy auto-load is always allowed, and it also reloads
 * after a show finishes. Each load or show waits for the longest of several configured cool-downs.
 * Each cool-down is measured from a stored timestamp: a load failure, a session start or a
 * dismissal. Any cool-down missing from the config counts as zero.
 */
package com.ixtenix.felis.inventory.interstitial

import android.app.Activity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsLoadCallback
import com.ixtenix.inventory.api.O7AdsShowCallback
import javax.inject.Inject
import kotlin.math.max

class TtfTvInterstitial @Inject constructor(

) : FullScreenInventoryBase(), Interstitial {

    /**
     * Two minutes in milliseconds (120000).
     */
    override val defaultInitialWaitDuration: Long = 2 * 60 * 1000L

    override val isLegacyAutoLoadAllowed: Boolean
        get() = true

    override val autoLoadEventSet = setOf(
        AutoLoadEvent.OnResume, AutoLoadEvent.OnLoadFailed, AutoLoadEvent.OnShowFinish,
        AutoLoadEvent.OnNewSession
    )

    override val loadDelay: Long
        get() {
            val noDelay = 0L
            // One clock reading is shared by all three waits so they are measured against the same
            // instant.
            val currentTime = currentTime()
            val loadDelay = timeElapsed(
                timeStamp.loadFailed,
                adsConfig?.interstitial?.loadFailDelay ?: noDelay,
                currentTime
            )

            val startNewSessionDelay = timeElapsed(
                timeStamp.sessionStarted,
                adsConfig?.interstitial?.sessionStartLoadDelay ?: noDelay,
                currentTime
            )

            val nextLoadDelay = timeElapsed(
                timeStamp.dismissed,
                adsConfig?.interstitial?.nextLoadDelay ?: noDelay,
                currentTime
            )

            // Longest of the three waits, floored at zero; e.g. waits of -5000, 12000 and 3000
            // give 12000.
            return maxOf(
                loadDelay,
                startNewSessionDelay,
                nextLoadDelay,
                noDelay
            )
        }

    /**
     * Uses only the session-start and dismissal cool-downs. A past load failure never holds back a
     * show.
     */
    override val showDelay: Long
        get() {
            val noDelay = 0L
            val currentTime = currentTime()
            val startNewSessionDelay = timeElapsed(
                timeStamp.sessionStarted,
                adsConfig?.interstitial?.sessionStartShowDelay ?: noDelay,
                currentTime
            )

            val nextShowDelay = timeElapsed(
                timeStamp.dismissed,
                adsConfig?.interstitial?.nextShowDelay ?: noDelay,
                currentTime
            )

            // Same floor-at-zero maximum as the load wait, written as nested max calls; e.g. -4000
            // and 7000 give 7000.
            return max(
                startNewSessionDelay,
                max(
                    nextShowDelay,
                    noDelay
                )
            )
        }

    /**
     * Calls through the o7Ads property; when that is null, nothing loads and null is returned.
     */
    override fun O7Ads.load(activity: Activity?, callback: O7AdsLoadCallback): Unit? {
        return o7Ads?.loadTtftvInterstitial(activity, callback)
    }

    override fun Session.setCurrentScene() {
        session.setCurrentScene(Session.Scene.Interstitial)
    }

    /**
     * Like load, a null o7Ads property means nothing is shown and null is returned.
     */
    override fun O7Ads.show(activity: Activity?, callback: O7AdsShowCallback): Unit? {
        return o7Ads?.showTtftvInterstitial(activity, callback)
    }
}
