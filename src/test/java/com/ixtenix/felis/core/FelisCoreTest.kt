/*
 * A single test method runs the core's jobs in a fixed order against a MockWebServer. The
 * dispatcher records every request and answers the config and events paths with the status held in
 * configStatus and eventsStatus, which helpers switch to 500 and back to 200. @BeforeClass starts
 * the server and sets felis.server.url before the Application exists, so the core can read it as
 * it starts. waitFor polls a condition while idling the paused main looper, and on timeout it
 * fails with the list of recorded requests.
 */
package com.ixtenix.felis.core

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.database.FelisDatabase
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.remoteconfig.SharedPrefsRemoteConfigMetadata
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AudioTrackStandIn
import start.GameStart
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * FelisCore as the program starts it: the Application (ChinaAdApplication) initializes the core,
 * Main as SplashActivity opens it brings the app to the front; every felis server is a local one
 * that the felis.server.url setting names.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class])
class FelisCoreTest {

    companion object {
        /**
         * Kept in the companion so the server and the recorded state live for the whole class,
         * across the Application that Robolectric creates for the test.
         */
        private val server = MockWebServer()
        private val requests = CopyOnWriteArrayList<RecordedRequest>()
        // each events request: the status answered and the body sent
        private val eventSends = CopyOnWriteArrayList<Pair<Int, String>>()

        /**
         * Volatile because the dispatcher reads it on the server's thread while the test thread
         * changes it.
         */
        @Volatile
        private var configStatus = 200

        @Volatile
        private var eventsStatus = 200

        /**
         * Sent as the config reply and compared exactly with the stored raw data; reportingId and
         * gts are read back as "rid-1" and 1700.
         */
        private const val CONFIG = """{"gts":1700,"reportingId":"rid-1","activeEventGroups":["session-devel","uid"],"dI":{"sBEs":false}}"""

        /** Runs before the Application starts: the setting the core reads at its start names the local server. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    requests.add(request)
                    val path = request.path.orEmpty()
                    return when {
                        path.contains("/rest/talkingFriends/v5") ->
                            MockResponse().setResponseCode(configStatus).setBody(if (configStatus == 200) CONFIG else "")
                        path.contains("/rest/data/v3/events") -> {
                            // Read once, so the recorded pair and the response carry the same
                            // status even if the test changes the field meanwhile.
                            val status = eventsStatus
                            // The body is read here on the dispatcher thread and kept as text for
                            // later checks on which events went out and with what status.
                            eventSends.add(status to request.body.readUtf8())
                            MockResponse().setResponseCode(status)
                        }
                        else -> MockResponse().setResponseCode(200)
                    }
                }
            }
            server.start()
            System.setProperty("felis.server.url", server.url("/").toString())
            FreshProcess.reset()
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            // Cleared before shutdown, so nothing later in the process is pointed at the closed
            // server.
            System.clearProperty("felis.server.url")
            server.shutdown()
            FreshProcess.reset()
        }

        fun waitFor(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
            // The deadline is wall-clock time; each round idles 100 ms of looper time but sleeps
            // only 20 ms, so looper time runs ahead of the wall clock.
            val end = System.currentTimeMillis() + timeoutMs
            // The condition is checked first, so one that already holds returns without idling at
            // all.
            while (!condition()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; requests: ${requests.map { it.method + " " + it.path }}")
                Thread.sleep(20)
            }
        }

        /**
         * A substring count over all recorded paths, so a query part such as gRT=ageGate counts as
         * well.
         */
        fun count(pathPart: String) = requests.count { it.path.orEmpty().contains(pathPart) }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * One test method: the core is built once per process and Robolectric makes a new Application
     * for each method, so the jobs run in order on the one started core.
     */
    @Test
    fun coreJobsRunFromTheStart() {
        // an earlier run left the storage cache's metadata file cut short
        File(app.filesDir, ".outfit7/storageCache").apply { mkdirs() }.resolve("StorageCacheMetadata").writeBytes(byteArrayOf(0, 1, 0))
        GameStart.onWifi()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // the game comes to the front as SplashActivity opens it
        val main = GameStart.controller(Duration.ofSeconds(1))
        // Every network callback registered so far is told that the active network is available;
        // the !! throws if there is none.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }

        // Order matters: each step leaves the config, the status fields and the session as the
        // next one expects.
        remoteConfigIsFetchedAtStartStoredAndReadBack()
        theConfigIsSavedPastTheCutShortMetadataFile()
        failedFetchKeepsTheStoredConfig()
        sessionStartsWithMainAndHeartbeatIsSent()
        eventsAreStoredAndSentInBatchesAndAFailedSendKeepsThem()
        anAlwaysEnabledEventGoesOutMarkedSo()
        main.pause()
        // the game goes to the back: the session ends and its gameplay time is kept
        val prefs = app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        // The defaults -1 and Long.MAX_VALUE make a missing key fail the check.
        assertTrue(prefs.getLong("Session.end", -1) >= prefs.getLong("Session.start", Long.MAX_VALUE))
        // At least the 5 s the looper was idled in sessionStartsWithMainAndHeartbeatIsSent.
        assertTrue(prefs.getLong("TimeSummary.Gameplay.duration", 0) >= 5_000)
    }

    private fun remoteConfigIsFetchedAtStartStoredAndReadBack() {
        waitFor("config stored") { runBlocking { FelisCore.config.getRawData() } == CONFIG }
        // The first config request is the one made at start, and it must be a POST.
        val configRequest = requests.first { it.path.orEmpty().contains("/rest/talkingFriends/v5") }
        assertEquals("POST", configRequest.method)
        assertEquals("rid-1", runBlocking { FelisCore.config.getAnalytics()?.reportingId })
        assertEquals(1700L, runBlocking { FelisCore.config.getTimeStamp() })
        // stored: the cache holds what the server sent
        val stored = runBlocking { FelisCoreComponent.instance.remoteConfigRepository.getRawData() }
        assertEquals(CONFIG, stored)
    }

    private fun theConfigIsSavedPastTheCutShortMetadataFile() {
        // lastUpdate above 0 shows the metadata was written even though its file began with the
        // three bytes written at the start of the test.
        waitFor("config saved") { SharedPrefsRemoteConfigMetadata(app).lastUpdate > 0 }
    }

    private fun failedFetchKeepsTheStoredConfig() {
        // the first grid changes the age gate state, which fetches the grid again; a forced
        // refresh asked for while that fetch runs folds into it, so it is waited for first
        val metadata = SharedPrefsRemoteConfigMetadata(app)
        waitFor("age gate refresh") { count("gRT=ageGate") > 0 && metadata.refreshReason == null }
        // Ten more rounds, about 1 s of looper time, let the finished refresh settle before the
        // status changes.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        configStatus = 500
        val before = count("/rest/talkingFriends/v5")
        FelisCore.config.refresh(RefreshReason.ForceRefresh)
        // At least two more config requests answered with 500, so the forced refresh was tried
        // again after failing.
        waitFor("failed attempts", 30_000) { count("/rest/talkingFriends/v5") >= before + 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(CONFIG, runBlocking { FelisCore.config.getRawData() })
        assertEquals("rid-1", runBlocking { FelisCore.config.getAnalytics()?.reportingId })
        // Back to 200 so later steps get good replies.
        configStatus = 200
    }

    private fun sessionStartsWithMainAndHeartbeatIsSent() {
        // Main resumed: the first session started, and with it a heartbeat
        assertTrue(FelisCore.session.isFirstSession)
        assertTrue(app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).contains("Session.start"))
        waitFor("heartbeat") { count("/rest/data/v3/heartbeat-event") > 0 }
        // the game is played a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    private fun eventsAreStoredAndSentInBatchesAndAFailedSendKeepsThem() {
        eventsStatus = 500
        FelisCore.analytics.logEvent(
            com.ixtenix.felis.core.analytics.event.AnalyticsEvent(groupId = "session-devel", eventId = "test-1")
        )
        waitFor("failed send", 30_000) { eventSends.any { it.first == 500 && it.second.contains("test-1") } }
        eventsStatus = 200
        FelisCore.analytics.logEvent(
            com.ixtenix.felis.core.analytics.event.AnalyticsEvent(groupId = "session-devel", eventId = "test-2")
        )
        // the event whose send failed was kept and goes again with the next batch
        waitFor("events sent") {
            eventSends.any { it.first == 200 && it.second.contains("test-1") } &&
                eventSends.any { it.first == 200 && it.second.contains("test-2") }
        }
        // A second Room database on the same file name, opened only to count the stored events.
        val dao = Room.databaseBuilder(
            ApplicationProvider.getApplicationContext<Application>(), FelisDatabase::class.java, FelisDatabase.databaseFileName
        ).build().getAnalyticsEventsDao()
        // Zero stored events shows that both sent events were removed from storage.
        waitFor("sent events deleted") { runBlocking { dao.countEvents() } == 0 }
        // Comparing with == true also lets a null result pass.
        assertFalse(FelisCore.analytics.isGroupActive("not-active") == true)
    }

    private fun anAlwaysEnabledEventGoesOutMarkedSo() {
        FelisCore.analytics.logEvent(
            com.ixtenix.felis.core.analytics.event.AnalyticsEvent(groupId = "session-devel", eventId = "test-3", alwaysEnabled = true)
        )
        waitFor("always-enabled event sent") { eventSends.any { it.first == 200 && it.second.contains("test-3") } }
        // The events body is a JSON array, and the first 200 send containing test-3 is parsed.
        val sent = org.json.JSONArray(eventSends.first { it.first == 200 && it.second.contains("test-3") }.second)
        val event = (0 until sent.length()).map { sent.getJSONObject(it) }.first { it.getString("eid") == "test-3" }
        assertTrue(event.getBoolean("oDE"))
    }
}
