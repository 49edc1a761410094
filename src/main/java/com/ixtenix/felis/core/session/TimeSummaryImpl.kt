/*
 * Adds up how long each Session.Scene has been tracked and keeps one running total per scene in
 * SharedPreferences. A non-null trackingStartedAt marks an open interval on the elapsedRealtime
 * clock. setCurrentScene, the ApplicationState2 callbacks and save close that interval by adding
 * it to the stored total, and startTrackingIfEligible opens a new one. A scene is eligible only
 * while the app is in the foreground and the inBackground flag matches the scene's isThirdParty
 * value. getSceneDuration returns the stored total plus any open interval.
 */
package com.ixtenix.felis.core.session

import android.content.SharedPreferences
import android.os.SystemClock
import androidx.core.content.edit
import androidx.lifecycle.LifecycleObserver
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.inject.qualifiers.PreferencesQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.session2.ApplicationState2
import com.ixtenix.felis.core.session2.SessionTimeTracker
import dagger.Lazy
import javax.inject.Inject

class TimeSummaryImpl @Inject constructor(
    @PreferencesQualifier private val prefsLazy: Lazy<SharedPreferences>,
    private val applicationState: ApplicationState2
) : SessionTimeTracker, LifecycleObserver, ApplicationState2.ApplicationStateListener {

    private val logger = logger()

    /**
     * Start of the open interval, or null when nothing is being timed; the other methods check it
     * to decide whether there is time to add.
     */
    private var trackingStartedAt: Long? = null
    private var currentScene: Session.Scene? = null
    /**
     * Set by startTimers and cleared by pauseTimers; startTrackingIfEligible tracks
     * non-third-party scenes only while it is true and third-party scenes only while it is false.
     */
    private var inBackground = false

    private fun sceneDurationKey(scene: Session.Scene) = "TimeSummary.${scene.name}.duration"

    /**
     * Returns 0 when no interval is open, so getSceneDuration then reports the stored total alone.
     */
    private fun elapsedSinceStart(): Long {
        return trackingStartedAt?.let { startedAt ->
            SystemClock.elapsedRealtime() - startedAt
        } ?: 0
    }

    private fun persistDuration() {
        // mark current tracked scene duration and save to prefs
        val scene = currentScene ?: return
        val trackedFrom = trackingStartedAt ?: return
        val id = sceneDurationKey(scene)

        // For example, a stored 5000 plus an interval started 1200 ms ago gives a total of 6200.
        val current = SystemClock.elapsedRealtime() - trackedFrom
        val previous = prefsLazy.get().getLong(id, 0L)
        val total = previous + current

        logger.debug(
            LogMarker.session,
            "Stop tracking ${scene.name}. Current duration: $current, total duration: $total"
        )

        prefsLazy.get().edit {
            putLong(id, total)
        }
    }

    private fun startTrackingIfEligible() {
        // ensure app is in foreground
        if (!applicationState.isInForeground()) {
            return
        }

        // ensure a scene exists and the flag allows tracking its type
        val currentScene = this.currentScene

        // A null scene gives null, so nothing starts before setCurrentScene has been called.
        val isTrackable = when {
            currentScene?.isThirdParty == false -> inBackground
            currentScene?.isThirdParty == true -> !inBackground
            else -> null
        }

        if (isTrackable != true) {
            return
        }

        currentScene?.let {
            logger.debug(LogMarker.session, "Start tracking ${it.name}")
            trackingStartedAt = SystemClock.elapsedRealtime()
        }
    }

    private fun stopTrackingCurrent() {
        if (currentScene == null) {
            return
        }

        persistDuration()

        // Clearing the start keeps a later save or getSceneDuration from counting this interval
        // again.
        trackingStartedAt = null
    }

    /**
     * Restarting the start time right after persisting keeps the same interval from being added
     * twice on the next save or stop.
     */
    override fun save() {
        // record currently tracked duration if there is such
        if (trackingStartedAt == null) {
            return
        }

        persistDuration()

        // restart for next time chunk
        trackingStartedAt = SystemClock.elapsedRealtime()
    }

    /**
     * Closes the previous scene's interval before switching, so its time is not credited to the
     * new scene.
     */
    override fun setCurrentScene(scene: Session.Scene) {
        // if it's same scene, return
        if (currentScene == scene) {
            return
        }

        // changing scene, stop tracking previous one (if currently tracking it), and start new one

        stopTrackingCurrent()
        currentScene = scene

        startTrackingIfEligible()
    }

    override fun getSceneDuration(scene: Session.Scene): Long {
        val duration = prefsLazy.get().getLong(sceneDurationKey(scene), 0L)

        // return marked duration + extra if currently is tracking that scene
        return if (currentScene == scene) {
            duration + elapsedSinceStart()
        } else {
            duration
        }
    }

    override fun onSessionStarted() {
        if (currentScene?.isThirdParty == false) {
            startTrackingIfEligible()
        }
    }

    override fun onAppBackground() {
        stopTrackingCurrent()
    }

    override fun onSceneResumed() {
        startTrackingIfEligible()
    }

    override fun onSessionStopped() {
        if (currentScene?.isThirdParty == true) {
            startTrackingIfEligible()
        }
    }

    override fun pauseTimers() {
        inBackground = false
        if (currentScene?.isThirdParty == false) {
            stopTrackingCurrent()
        }
    }

    override fun startTimers() {
        inBackground = true
        if (currentScene?.isThirdParty == true) {
            stopTrackingCurrent()
        }
    }

    override fun resetSceneTimes() {
        // Restarting rather than clearing keeps the open interval running but drops the time
        // before the reset, because the stored totals are removed next.
        if (trackingStartedAt != null) {
            // marked current, restart
            trackingStartedAt = SystemClock.elapsedRealtime()
        }

        // removed persisted
        prefsLazy.get().edit {
            for (it in Session.Scene.values()) {
                remove(sceneDurationKey(it))
            }
        }
    }

    /**
     * From construction on, the callbacks from applicationState drive when intervals open and
     * close.
     */
    init {
        applicationState.addListener(this)
    }
}
