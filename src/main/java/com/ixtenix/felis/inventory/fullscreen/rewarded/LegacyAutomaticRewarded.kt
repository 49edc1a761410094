/*
 * Rewarded-video inventory that loads and shows through the rewarded calls on o7Ads and marks the
 * session scene as RewardedVideo. It auto-loads after a load failure, on resume and on a new
 * session. Loads wait out a failure back-off; shows never wait.
 */
package com.ixtenix.felis.inventory.fullscreen.rewarded

import android.app.Activity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import com.ixtenix.felis.inventory.rewarded.Rewarded
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsLoadCallback
import com.ixtenix.inventory.api.O7AdsShowCallback
import java.util.Calendar
import kotlin.math.max

class LegacyAutomaticRewarded : FullScreenInventoryBase(), Rewarded {

    /**
     * Five minutes in milliseconds (300000), used as the back-off when no rewarded loadFailDelay
     * is configured.
     */
    override val defaultInitialWaitDuration: Long = 5 * 60 * 1000L

    override val autoLoadEventSet = setOf(
        AutoLoadEvent.OnLoadFailed, AutoLoadEvent.OnResume, AutoLoadEvent.OnNewSession
    )

    override val loadDelay: Long
        get() {
            val loadFailed = timeStamp.loadFailed
            val failDelay = adsConfig?.rewarded?.loadFailDelay ?: defaultInitialWaitDuration
            val currentTime = Calendar.getInstance().timeInMillis

            // Clamped at zero, so the returned wait is never negative.
            return max(timeElapsed(loadFailed, failDelay, currentTime), 0L)
        }

    override val showDelay: Long
        get() = 0L

    override val isLegacyAutoLoadAllowed: Boolean
        get() {
            // E.g. loadFailed 1000, loadFailDelay 300000, paused 200000 gives 101000, so allowed;
            // with no config the back-off here is 0, not the default.
            val delay = timeStamp.loadFailed +
                (adsConfig?.rewarded?.loadFailDelay ?: 0L) - timeStamp.paused
            return delay > 0
        }

    override fun O7Ads.load(activity: Activity?, callback: O7AdsLoadCallback): Unit? {
        return o7Ads?.loadRewarded(activity, callback)
    }

    override fun Session.setCurrentScene() {
        session.setCurrentScene(Session.Scene.RewardedVideo)
    }

    override fun O7Ads.show(activity: Activity?, callback: O7AdsShowCallback): Unit? {
        return o7Ads?.showRewarded(activity, callback)
    }
}
