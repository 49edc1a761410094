/*
 * Turns app analytics events into O7AnalyticsEvent records, stores them through the repository and
 * uploads them in batches. Each public entry point launches its work on singleScope, and each path
 * that stores or sends events then calls flushEvents. flushEvents sends only when the network is
 * up and a uid exists. Session and connectivity listeners are registered on resume and removed on
 * pause, and resume also flushes. Active groups are read from a config value cached by a LiveData
 * that is observed forever.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.AnalyticsTracker
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Analytics
import com.ixtenix.felis.core.eventtracking.sending.sender.AnalyticsRepository
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.inject.qualifiers.MigrationQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("TooManyFunctions")
class O7AnalyticsTracker @Inject constructor(
    applicationState: ApplicationState,
    private val repository: AnalyticsRepository,
    private val config: Config,
    private val environmentInfo: EnvironmentInfo,
    private val connectivityObserver: ConnectivityObserver,
    private val session: Session,
    @MigrationQualifier private val singleScope: CoroutineScope
) : AnalyticsTracker, LifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener, Session.Listener {

    /**
     * Filled only by the observer in init, so isGroupActive returns false until the first config
     * value arrives.
     */
    private var o7AnalyticsConfig: Analytics? = null
    /**
     * Pending count a normal flush waits for, while eventsSendLimit caps how many events one
     * sendEvents call may send.
     */
    private val eventsBatchSize = 10
    private val eventsSendLimit = 500
    private val sendMutex = Mutex()

    internal var o7AnalyticsConfigLiveData: LiveData<Analytics?>

    init {
        // The subscription must exist before observeForever below ties the cached config to it.
        o7AnalyticsConfigLiveData = config.subscribeTo { getAnalytics() }
        applicationState.lifecycle.addObserver(this)
        o7AnalyticsConfigLiveData.observeForever { config -> o7AnalyticsConfig = config }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        connectivityObserver.removeListener(this)
        session.removeListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        session.addListener(this)
        connectivityObserver.addListener(this)
        // Sends events that were stored while the app was paused or offline.
        singleScope.launch { flushEvents() }
    }

    // Reported codes: 0 offline, 1 cellular, 2 Wi-Fi or Ethernet
    private fun networkTypeCode(): Int {
        return when (connectivityObserver.getNetworkType()) {
            ConnectivityObserver.NetworkType.Wifi -> 2
            ConnectivityObserver.NetworkType.Cellular -> 1
            null -> 0
        }
    }

    override fun isGroupActive(groupId: String): Boolean = o7AnalyticsConfig?.activeGroups?.contains(groupId) ?: false

    override fun load(context: Context) {
    }

    override fun logEvent(event: AnalyticsEvent) {
        singleScope.launch {
            // A disabled event only produces a warning; it is still built and stored below.
            if (!(event.alwaysEnabled || isGroupActive(event.groupId))) {
                logger().warn(LogMarker.o7Analytics, "Logging disabled event: $event")
            }
            val o7AnalyticsEvent = buildEvent(event)
            // An insert failure is swallowed and skips the flush, while a successful insert tries
            // to send at once.
            runCatching {
                repository.insertEvent(o7AnalyticsEvent)
            }.onSuccess {
                flushEvents()
            }
        }
    }

    override fun onNetworkAvailable() {
        singleScope.launch {
            flushEvents()
        }
    }

    override fun onNewSession() {
        repository.onNewSession()
    }

    override fun sendImmediate() {
        singleScope.launch {
            runCatching {
                repository.sendAllEvents()
            }.onSuccess {
                flushEvents()
            }
        }
    }

    suspend fun buildEvent(analyticsEvent: AnalyticsEvent): O7AnalyticsEvent {
        return with(analyticsEvent) {
            O7AnalyticsEvent(
                groupId = groupId,
                eventId = eventId,
                timeStamp = timeStamp,
                param1 = param1,
                param2 = param2,
                param3 = param3,
                param4 = param4,
                param5 = param5,
                data = data,
                reportingId = config.getAnalytics()?.reportingId,
                elapsedTime = elapsedTime,
                applicationVersion = environmentInfo.appVersionName,
                sessionId = session.id,
                engineSessionId = engineSessionId,
                networkType = networkTypeCode(),
                timeZoneOffset = environmentInfo.deviceInfo.timeZoneOffset,
                alwaysEnabled = alwaysEnabled,
                immediate = immediate,
            )
        }
    }

    suspend fun flushEvents() {
        // Set when the repository reports that more events are waiting to be sent
        var sendMore = false
        try {
            // Only one flush talks to the repository at a time, so calls from logging, network and
            // resume wait here in turn.
            sendMutex.withLock {
                if (!connectivityObserver.isNetworkAvailable() || environmentInfo.uid == null) {
                    // This return leaves flushEvents itself, and the finally block still runs with
                    // sendMore false.
                    return
                }
                // With batching turned off, one pending event is enough to send; otherwise ten are
                // needed, unless the repository reports events that must go now.
                val batchSize = if (config.getAnalytics()?.isEventsBatchingEnabled == false) {
                    1
                } else {
                    eventsBatchSize
                }
                if ((repository.countPendingEvents() >= batchSize) || repository.hasEventsToSend()) {
                    sendMore = repository.sendEvents(eventsSendLimit)
                }
            }
        } finally {
            // The next round runs here, after the lock is released, because Mutex is not reentrant
            // and a nested withLock would suspend forever. Rounds repeat until sendEvents returns
            // false, and a throwing send leaves sendMore false, which ends them.
            if (sendMore) {
                flushEvents()
            }
        }
    }
}
