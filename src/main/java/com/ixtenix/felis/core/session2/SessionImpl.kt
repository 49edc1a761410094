/*
 * Tracks app sessions across process restarts by keeping the session id, last start time and last
 * end time in shared preferences. startTracking and stopTracking flip an in-memory flag, start or
 * pause the SessionTimeTracker timers, and record an end timestamp. On start, that stored
 * timestamp decides whether the old session continues or a new one begins. A new session raises
 * the id, logs analytics, sends a per-scene time summary on the injected scope and notifies
 * listeners. The listener list is only touched through the synchronized helpers.
 */
package com.ixtenix.felis.core.session2

import android.content.SharedPreferences
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier
import com.ixtenix.felis.core.inject.qualifiers.PreferencesQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.analytics.SessionAnalyticsEvents
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SessionImpl @Inject constructor(
    @PreferencesQualifier private val prefs: Lazy<SharedPreferences>,
    private val timeSummary: SessionTimeTracker,
    @ConfigQualifier private val scope: CoroutineScope,
    private val jsonParser: JsonParser,
    private val analytics: Analytics
) : Session {
    private val logger: Logger = logger()
    /**
     * Held only in memory, so repeated start or stop calls do nothing until the opposite call is
     * made.
     */
    private var tracking = false
    private val listeners = ArrayList<Session.Listener>()

    companion object {
        // 3 * 60 * 1000 = 180000 ms; a gap after the last stop longer than this starts a new
        // session.
        private const val SESSION_TIMEOUT_MS = 3 * 60 * 1000
        const val ID_KEY = "Session.id"
        const val START_KEY = "Session.start"
        const val END_KEY = "Session.end"
    }

    override fun addListener(listener: Session.Listener) {
        listeners.addSynchronized(listener)
    }

    override fun save() {
        // if a session has been started, record an end time so we can calculate when the next session starts
        if (prefs.get().getLong(START_KEY, -1) != -1L) {
            // stopTracking returns early when not tracking, so an end time is written here only
            // for an active session.
            stopTracking()
        }
        timeSummary.save()
    }

    override val id: Long get() {
        // Defaults to 0 when nothing is stored; startNewSession reads the same key with default
        // -1, so the first session is stored as 0 as well.
        return prefs.get().getLong(ID_KEY, 0)
    }

    /// Returns `true` if the user hasn't had any sessions yet.
    ///
    /// In case of the first session, session id will still be 0 even after starting a new session.
    override val isFirstSession: Boolean get() {
        return id == 0L
    }

    override fun removeListener(listener: Session.Listener) {
        listeners.removeSynchronized(listener)
    }

    override fun setCurrentScene(scene: Session.Scene) {
        timeSummary.setCurrentScene(scene)
    }

    override fun startTracking() {
        if (tracking) return

        tracking = true
        timeSummary.startTimers()
        logger.info(LogMarker.session, "Start tracking session")

        val now = System.currentTimeMillis()
        val lastOpen = prefs.get().getLong(START_KEY, -1)
        val lastClose = prefs.get().getLong(END_KEY, -1)

        // Example: lastOpen=1000, lastClose=5000, now=200000 gives a gap of 195000 > 180000, so a
        // new session starts with duration 4000 ms and 0 days. With a gap up to 180000, or
        // lastClose <= lastOpen, no branch matches and the stored session goes on. now <
        // lastClose, a clock set back, forces a new session.
        when {
            // No end time is stored, so the session starts with null duration and days, and no
            // time summary is sent.
            lastClose == -1L -> startNewSession()
            (lastClose > lastOpen && now - lastClose > SESSION_TIMEOUT_MS) ||
                    (now < lastClose) -> {
                val durationMs = lastClose - lastOpen
                val daysSinceLastSession = TimeUnit.MILLISECONDS.toDays(now - lastClose)
                startNewSession(durationMs, daysSinceLastSession)
            }
        }

        // Runs whether or not a new session was started above.
        timeSummary.onSessionStarted()
    }

    override fun stopTracking() {
        if (!tracking) return

        tracking = false
        timeSummary.pauseTimers()
        logger.info(LogMarker.session, "Stop tracking session")

        val sp = prefs.get().edit()
        // This is the lastClose that the next startTracking compares with SESSION_TIMEOUT_MS.
        sp.putLong(END_KEY, System.currentTimeMillis())
        sp.apply()

        timeSummary.onSessionStopped()
    }

    /// Starts a new session (e.g. increments session count).
    ///
    /// [durationsOfPreviousSessionMs] Duration of the previous session, `null` for the first session.
    /// [daysSinceLastSession] Days since last session ended, `null` for the first session.
    private fun startNewSession(
        durationsOfPreviousSessionMs: Long? = null,
        daysSinceLastSession: Long? = null
    ) {
        // Default -1 makes the first id 0, which keeps isFirstSession true; a stored 4 becomes 5.
        val id = prefs.get().getLong(ID_KEY, -1) + 1
        val sp = prefs.get().edit()
        sp.putLong(START_KEY, System.currentTimeMillis())
        sp.putLong(ID_KEY, id)
        // apply updates the in-memory preferences at once, so the id read in logNewSession already
        // sees the new value.
        sp.apply()

        logNewSession(durationsOfPreviousSessionMs, daysSinceLastSession)
        trackTimeSummary(durationsOfPreviousSessionMs)

        notifyListeners()
    }

    private fun notifyListeners() {
        listeners.forEachSynchronized { it.onNewSession() }
    }

    private fun trackTimeSummary(durationOfPreviousSessionMs: Long?) {
        // No previous duration, so no summary is built and scene times are not reset.
        durationOfPreviousSessionMs ?: return
        val data = SessionAnalyticsEvents.TimeSummary.TimeSummaryData(
            durationOfPreviousSessionMs,
            timeSummary.getSceneDuration(Session.Scene.RewardedVideo),
            timeSummary.getSceneDuration(Session.Scene.Interstitial),
            timeSummary.getSceneDuration(Session.Scene.GameWall),
            timeSummary.getSceneDuration(Session.Scene.VideoGallery),
            timeSummary.getSceneDuration(Session.Scene.CrossPromo),
            timeSummary.getSceneDuration(Session.Scene.Gameplay)
        )
        // Durations are copied into data first, so the summary covers the ended session and the
        // new one starts from zero.
        timeSummary.resetSceneTimes()
        // Serialization and the analytics call run asynchronously; data is already fixed, so later
        // resets do not change it.
        scope.launch {
            val json = run {
                jsonParser.toJson(
                    SessionAnalyticsEvents.TimeSummary.TimeSummaryData::class.java,
                    data
                )
            }
            analytics.logEvent(SessionAnalyticsEvents.TimeSummary(json))
            logger.info(LogMarker.session, "Time summary: '$data'")
        }
    }

    /// Logs 'new session' event.
    ///
    /// [durationsOfPreviousSessionMs] Duration of the previous session, `null` for the first session.
    /// [daysSinceLastSession] Days since last session ended, `null` for the first session.
    private fun logNewSession(
        durationsOfPreviousSessionMs: Long?,
        daysSinceLastSession: Long?
    ) {
        // $id reads the property, that is the session id just stored by startNewSession.
        logger.info(
            LogMarker.session,
            "New session (id: $id, lastSessionDuration: $durationsOfPreviousSessionMs, daysSinceLastSession: $daysSinceLastSession)"
        )
        analytics.logEvent(
            SessionAnalyticsEvents.NewSession(
                durationsOfPreviousSessionMs,
                daysSinceLastSession
            )
        )
    }
}
