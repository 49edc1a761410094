/*
 * Interstitial that loads and shows through O7Ads, built on FullScreenInventoryBase. Its load and
 * show delays are each the largest of several timeElapsed results, each pairing a stored timestamp
 * with a wait taken from the interstitial config. When the config is missing, every wait falls to
 * 0 and the first-run wait is never used.
 */
package com.ixtenix.felis.inventory.fullscreen.interstitial

import android.app.Activity

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import com.ixtenix.felis.inventory.interstitial.Interstitial
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsLoadCallback
import com.ixtenix.inventory.api.O7AdsShowCallback
import kotlin.time.Duration.Companion.minutes

class LegacyAutomaticInterstitial : FullScreenInventoryBase(), Interstitial {

    /**
     * 5 minutes, which is 300000 ms.
     */
    public override val defaultInitialWaitDuration: Long = 5.minutes.inWholeMilliseconds

    override val autoLoadEventSet = setOf(
        AutoLoadEvent.OnLoadFailed,
        AutoLoadEvent.OnResume,
        AutoLoadEvent.OnShowFinish,
        AutoLoadEvent.OnNewSession
    )

    override val isLegacyAutoLoadAllowed: Boolean = true

    // The longest of all pending delays; the first-run delay applies only during the initial wait sessions
    override val loadDelay: Long
        get() = maxOf(
            if (session.id < (adsConfig?.interstitial?.initialWaitSessions ?: 0)) {
                // Example: with initialWaitSessions = 2, sessions with id 0 and 1 include the
                // firstRunDelay wait, and from id 2 onward this term is 0.
                timeElapsed(timeStamp.sessionStarted, adsConfig?.interstitial?.firstRunDelay ?: 0L, currentTime())
            } else {
                0L
            },
            timeElapsed(timeStamp.loadFailed, adsConfig?.interstitial?.loadFailDelay ?: 0L, currentTime()),
            timeElapsed(timeStamp.sessionStarted, adsConfig?.interstitial?.sessionStartLoadDelay ?: 0L, currentTime()),
            timeElapsed(timeStamp.dismissed, adsConfig?.interstitial?.nextLoadDelay ?: 0L, currentTime()),
            0L
        )

    /**
     * Unlike loadDelay, there is no term for a failed load. This getter uses the show-specific
     * session-start and next-show waits, and it shares only firstRunDelay with loadDelay.
     */
    override val showDelay: Long
        get() = maxOf(
            if (session.id < (adsConfig?.interstitial?.initialWaitSessions ?: 0)) {
                timeElapsed(timeStamp.sessionStarted, adsConfig?.interstitial?.firstRunDelay ?: 0L, currentTime())
            } else {
                0L
            },
            timeElapsed(timeStamp.sessionStarted, adsConfig?.interstitial?.sessionStartShowDelay ?: 0L, currentTime()),
            timeElapsed(timeStamp.dismissed, adsConfig?.interstitial?.nextShowDelay ?: 0L, currentTime()),
            0L
        )

    /**
     * The call goes through the o7Ads property; if that is null, nothing is loaded and null is
     * returned.
     */
    override fun O7Ads.load(activity: Activity?, callback: O7AdsLoadCallback): Unit? =
        o7Ads?.loadInterstitial(activity, callback)

    override fun Session.setCurrentScene() {
        // Marks the current session scene as Interstitial.
        session.setCurrentScene(Session.Scene.Interstitial)
    }

    /**
     * As with load, a null o7Ads skips the show and returns null.
     */
    override fun O7Ads.show(activity: Activity?, callback: O7AdsShowCallback): Unit? =
        o7Ads?.showInterstitial(activity, callback)
}
