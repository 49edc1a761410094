package com.ixtenix.felis.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.database.FelisDatabase
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.legacy.AccountManager
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.felis.legacy.CountryManager
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.felis.legacy.LegacyDependencies
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker
import com.ixtenix.felis.legacy.PushNotifications
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * FelisCore as the Application starts it, against a local server. The component is built once per
 * process, so the jobs run in order on the one started core.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class FelisCoreTest {

    companion object {
        private val server = MockWebServer()
        private val requests = CopyOnWriteArrayList<RecordedRequest>()
        // each events request: the status answered and the body sent
        private val eventSends = CopyOnWriteArrayList<Pair<Int, String>>()

        @Volatile
        private var configStatus = 200

        @Volatile
        private var eventsStatus = 200

        private const val CONFIG = """{"gts":1700,"reportingId":"rid-1","activeEventGroups":["session-devel","uid"],"dI":{"sBEs":false}}"""

        init {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    requests.add(request)
                    val path = request.path.orEmpty()
                    return when {
                        path.contains("/rest/talkingFriends/v5") ->
                            MockResponse().setResponseCode(configStatus).setBody(if (configStatus == 200) CONFIG else "")
                        path.contains("/rest/data/v3/events") -> {
                            val status = eventsStatus
                            eventSends.add(status to request.body.readUtf8())
                            MockResponse().setResponseCode(status)
                        }
                        else -> MockResponse().setResponseCode(200)
                    }
                }
            }
            server.start()
            System.setProperty("felis.server.url", server.url("/").toString())
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            System.clearProperty("felis.server.url")
            server.shutdown()
        }

        private val legacy = LegacyDependencies(
            countryManager = object : CountryManager {
                override fun isCountryCodeOverrideEnabled() = false
                override fun getUserCountryOverride(): String? = null
                override fun getRemoteConfigCountryCode(): String? = null
            },
            ageGate = object : AgeGate {
                override fun isAgeGatePassed() = false
                override fun isGdprCountry() = false
                override fun haveAgeGateDefiniteResponse() = false
                override fun isLocalAgeGatePassed() = false
                override fun isUserDataVerified() = false
                override fun setAdTrackingDisabled(disable: Boolean) = Unit
                override fun isAgeGateForceShow() = false
                override fun getAdTrackingEnabledStatus() = false
                override fun getRegulationState(adNetwork: String) = ""
                override fun getYearOfBirth(): Int? = null
                override fun getUserGender() = AgeGate.Gender.Undefined
            },
            accountManager = object : AccountManager {
                override val wechatAccountId: String? = null
            },
            pushNotifications = object : PushNotifications {
                override val pushNotificationToken: String? = null
                override fun isUserOptedInPushNotifications() = false
            },
            paidUserAcquisitionTracker = object : PaidUserAcquisitionTracker {
                override fun getFirebaseTrackingId(): String? = null
            },
            displayObstructions = object : DisplayObstructions {
                override fun registerSafeAreaObserver(observer: DisplayObstructions.Observer) = Unit
                override fun unregisterSafeAreaObserver(observer: DisplayObstructions.Observer) = Unit
            },
        )

        private var started = false

        fun start() {
            if (!started) {
                started = true
                // the device is online through Wi-Fi
                val context = ApplicationProvider.getApplicationContext<Application>()
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val capabilities = ShadowNetworkCapabilities.newInstance()
                shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
                FelisCore.initialize(ApplicationProvider.getApplicationContext<Application>(), legacy)
                Robolectric.buildActivity(Activity::class.java).setup()
            }
        }

        fun waitFor(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!condition()) {
                shadowOf(Looper.getMainLooper()).idle()
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; requests: ${requests.map { it.method + " " + it.path }}")
                Thread.sleep(50)
            }
        }

        fun count(pathPart: String) = requests.count { it.path.orEmpty().contains(pathPart) }
    }

    /**
     * One test method: the core is started once per process and Robolectric resets the app
     * between methods, so the jobs run in order on the one started core.
     */
    @Test
    fun coreJobsRunFromTheStart() {
        a_remoteConfigIsFetchedAtStartStoredAndReadBack()
        b_failedFetchKeepsTheStoredConfig()
        c_sessionStartsWithTheAppAndHeartbeatIsSent()
        d_eventsAreStoredAndSentInBatchesAndAFailedSendKeepsThem()
    }

    private fun a_remoteConfigIsFetchedAtStartStoredAndReadBack() {
        start()
        waitFor("config stored") { runBlocking { FelisCore.config.getRawData() } == CONFIG }
        val configRequest = requests.first { it.path.orEmpty().contains("/rest/talkingFriends/v5") }
        assertEquals("POST", configRequest.method)
        assertEquals("rid-1", runBlocking { FelisCore.config.getAnalytics()?.reportingId })
        assertEquals(1700L, runBlocking { FelisCore.config.getTimeStamp() })
        // stored: the cache file holds what the server sent
        val stored = runBlocking { FelisCoreComponent.instance.remoteConfigRepository.getRawData() }
        assertEquals(CONFIG, stored)
    }

    private fun b_failedFetchKeepsTheStoredConfig() {
        start()
        waitFor("first config") { runBlocking { FelisCore.config.getRawData() } == CONFIG }
        configStatus = 500
        val before = count("/rest/talkingFriends/v5")
        FelisCore.config.refresh(RefreshReason.ForceRefresh)
        waitFor("failed attempts", 30_000) { count("/rest/talkingFriends/v5") >= before + 2 }
        Thread.sleep(500)
        assertEquals(CONFIG, runBlocking { FelisCore.config.getRawData() })
        assertEquals("rid-1", runBlocking { FelisCore.config.getAnalytics()?.reportingId })
        configStatus = 200
    }

    private fun c_sessionStartsWithTheAppAndHeartbeatIsSent() {
        start()
        waitFor("config") { runBlocking { FelisCore.config.getAnalytics() } != null }
        val session: Session = FelisCore.session
        // as MainProxy does when the game comes to the front
        session.startTracking()
        assertTrue(session.isFirstSession)
        waitFor("heartbeat") { count("/rest/data/v3/heartbeat-event") > 0 }
        val heartbeat = requests.first { it.path.orEmpty().contains("/rest/data/v3/heartbeat-event") }
        assertEquals("rid-1", heartbeat.requestUrl?.queryParameter("rId"))
        session.stopTracking()
        session.startTracking()
        // back within the timeout: the same session continues
        assertTrue(session.isFirstSession)
    }

    private fun d_eventsAreStoredAndSentInBatchesAndAFailedSendKeepsThem() {
        start()
        waitFor("config") { runBlocking { FelisCore.config.getAnalytics() } != null }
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
        val dao = Room.databaseBuilder(
            ApplicationProvider.getApplicationContext<Application>(), FelisDatabase::class.java, FelisDatabase.databaseFileName
        ).build().getAnalyticsEventsDao()
        waitFor("sent events deleted") { runBlocking { dao.countEvents() } == 0 }
        assertFalse(FelisCore.analytics.isGroupActive("not-active") == true)
    }
}
