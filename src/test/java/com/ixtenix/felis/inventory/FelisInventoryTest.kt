/*
 * Drives the ad formats through the entry point the game uses, against a felis core whose remote
 * config comes from a MockWebServer started once per class. Each test replaces the engine under a
 * full-screen format with the proxy of an AdEngine, then plays the engine's part by calling the
 * captured load and show callbacks directly. It reads the format's loadDelay, showDelay and
 * adsConfig to check the timings. Setup must pick the config, point the core at the server and
 * start the core before it asks for the inventory, then wait until every format holds a config.
 * waitFor and settle run the paused main looper by wall-clock time.
 */
package com.ixtenix.felis.inventory

import android.app.Application
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.component.FelisCoreComponentImpl
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.legacy.AccountManager
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.felis.legacy.CountryManager
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.felis.legacy.LegacyDependencies
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker
import com.ixtenix.felis.legacy.PushNotifications
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsLoadCallback
import com.ixtenix.inventory.api.O7AdsShowCallback
import com.ixtenix.inventory.api.core.AdUnits
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import start.GameStart

/**
 * The ad formats as the game reaches them: FelisInventory.getInstance(activity) on a started felis
 * core whose remote config (from a local server) holds the ad timings. The ad engine under the
 * full-screen formats answers as each test says (fill, no fill, finished or skipped video).
 */
@RunWith(RobolectricTestRunner::class)
class FelisInventoryTest {

    /**
     * One server and one dispatcher serve every test in the class, so a test chooses its answer
     * only by setting config before the core starts.
     */
    companion object {
        private val server = MockWebServer()

        // interstitial: shown at once in a session, then not again for 30 s; a failed load waits
        // 60 s (iRWT) before the next, a failed video 90 s (vRWT); the brushing timer's transition and
        // any from the options screen
        private const val CONFIG = """{"gts":1700,"reportingId":"rid-ads","ad":{"aC":{"iTs":[0,30],"iPTs":[0,0],"fIPSS":0,"iSTs":[{"f":"GingerToothbrush","t":"Home"},{"f":"Options","t":"*"}]},"iRWT":60,"vRWT":90}}"""

        // the first 5 sessions keep interstitials back for 120 s from the session's start
        private const val FIRST_SESSIONS_CONFIG = """{"gts":1800,"reportingId":"rid-ads","ad":{"aC":{"iTs":[0,30],"iPTs":[0,0],"fIPT":120,"fIPSS":5,"iSTs":[{"f":"GingerToothbrush","t":"Home"}]},"iRWT":60,"vRWT":90}}"""

        /**
         * Written on the test thread in start() and read on the server's dispatcher thread when a
         * request arrives, so the write must be visible across threads.
         */
        @Volatile
        private var config = CONFIG

        /**
         * Runs once, when the companion is first touched, so the server is already listening
         * before any test's setup reads its URL.
         */
        init {
            server.dispatcher = object : Dispatcher() {
                // Only a path containing the v5 config route gets a body, which is whichever
                // config was set last; every other request gets an empty 200.
                override fun dispatch(request: RecordedRequest): MockResponse =
                    if (request.path.orEmpty().contains("/rest/talkingFriends/v5")) {
                        MockResponse().setBody(config)
                    } else {
                        MockResponse().setResponseCode(200)
                    }
            }
            server.start()
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            System.clearProperty("felis.server.url")
            server.shutdown()
        }
    }

    /**
     * Keeps every value the age gate is given, in call order, so a test can check both the values
     * and their sequence; it is thread-safe in case the inventory calls from another thread.
     */
    private val adTrackingDisabled = CopyOnWriteArrayList<Boolean>()

    /**
     * Fixed answers for everything the core asks of the host game: the age gate is passed, the
     * country is not a GDPR one, there are no overrides, ids or tokens, and safe-area observers
     * are ignored.
     */
    private val legacy = LegacyDependencies(
        countryManager = object : CountryManager {
            override fun isCountryCodeOverrideEnabled() = false
            override fun getUserCountryOverride(): String? = null
            override fun getRemoteConfigCountryCode(): String? = null
        },
        ageGate = object : AgeGate {
            override fun isAgeGatePassed() = true
            override fun isGdprCountry() = false
            override fun haveAgeGateDefiniteResponse() = true
            override fun isLocalAgeGatePassed() = true
            override fun isUserDataVerified() = false
            // The only member here that records anything; every other member returns a constant.
            override fun setAdTrackingDisabled(disable: Boolean) {
                adTrackingDisabled.add(disable)
            }
            override fun isAgeGateForceShow() = false
            override fun getAdTrackingEnabledStatus() = true
            override fun getRegulationState(adNetwork: String) = "passed"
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

    private lateinit var activity: ComponentActivity
    private lateinit var inventory: Inventory

    @get:Rule
    val testName = TestName()

    @Before
    fun start() {
        // The test's own method name selects the config, so any test whose name starts with
        // "inTheFirstSessions" gets the five-session hold-back and every other test gets the plain
        // timings.
        config = if (testName.methodName.startsWith("inTheFirstSessions")) FIRST_SESSIONS_CONFIG else CONFIG
        // The core reads its server address from this property, so it has to be set before
        // FelisCore.initialize runs.
        System.setProperty("felis.server.url", server.url("/").toString())
        val app = ApplicationProvider.getApplicationContext<Application>()
        GameStart.onWifi()
        // a core of its own on this test's app, as the application starts it
        FelisCoreComponent.instance = FelisCoreComponentImpl.factory().create(app, app, legacy)
        // Must come after the component instance is set, so the core starts on this test's
        // component and not on one left over from an earlier test.
        FelisCore.initialize(app, legacy)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // as MainProxy.onCreate does
        inventory = FelisInventory.getInstance(activity)
        // The formats fetch their config asynchronously, so without this wait a test could read a
        // null adsConfig or a delay that ignores the config; it fails after the default 10 s.
        waitFor("ad config") {
            (inventory as InventoryImpl).adsConfig != null &&
                (inventory.interstitial as FullScreenInventoryBase).adsConfig != null &&
                (inventory.rewarded as FullScreenInventoryBase).adsConfig != null
        }
    }

    /**
     * Swaps the format's o7Ads for a fresh recorder, so loads and shows from then on reach only
     * the test; the format must be a FullScreenInventoryBase or the cast fails.
     */
    private fun engineUnder(format: Any): AdEngine =
        AdEngine().also { (format as FullScreenInventoryBase).o7Ads = it.ads }

    /**
     * The condition is checked before each pass, so one that already holds returns at once; each
     * pass runs everything posted to the main looper, then sleeps 20 ms so the server and other
     * background threads can progress.
     */
    private fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            // Checked only after the looper has run, so the last pass before the deadline still
            // gets its chance to satisfy the condition.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * Runs the main looper for a fixed time with nothing to wait for. The tests use it to show
     * that something did not happen; 600 ms is far below the 30 s to 120 s delays under test, so a
     * retry that fired would have ignored its delay.
     */
    private fun settle(ms: Long = 600) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun noFillReportsTheFailureAndTheNextTryWaitsTheRestartTimeout() {
        val interstitialEngine = engineUnder(inventory.interstitial)
        val rewardedEngine = engineUnder(inventory.rewarded)
        val heard = CopyOnWriteArrayList<String>()
        // The callbacks only append to heard, so the later assertion on its order shows which
        // failures reached the caller and in what sequence.
        inventory.interstitial.load(onLoad = { heard.add("i loaded") }, onFail = { heard.add("i failed") })
        inventory.rewarded.load(onLoad = { heard.add("r loaded") }, onFail = { heard.add("r failed") })
        // Loads reach the engine asynchronously, so loadCallback stays null until each count
        // reaches 1.
        waitFor("loads asked") {
            interstitialEngine.count("loadInterstitial") == 1 && rewardedEngine.count("loadRewarded") == 1
        }
        // The failures are delivered through the callbacks the formats passed to the engine,
        // exactly as an engine would report no fill.
        interstitialEngine.loadCallback!!.onAdLoadFailed(AdUnits.DEFAULT_INTERSTITIAL)
        rewardedEngine.loadCallback!!.onAdLoadFailed(AdUnits.DEFAULT_REWARDED)
        // Checked without waiting, so both failure callbacks must run inside the onAdLoadFailed
        // calls, the interstitial's first.
        assertEquals(listOf("i failed", "r failed"), heard)
        val interstitialBase = inventory.interstitial as FullScreenInventoryBase
        val rewardedBase = inventory.rewarded as FullScreenInventoryBase
        // the retry waits the config's restart timeouts (60 s, 90 s), not a moment more
        assertTrue(interstitialBase.loadDelay in 59_000L..60_000L)
        // Allows up to a second between the failure and this read, as the interstitial's check
        // does.
        assertTrue(rewardedBase.loadDelay in 89_000L..90_000L)
        settle()
        // Still one load each after settle(), so no retry ran before its delay.
        assertEquals(1, interstitialEngine.count("loadInterstitial"))
        assertEquals(1, rewardedEngine.count("loadRewarded"))
    }

    @Test
    fun aSecondInterstitialWaitsTheConfiguredTimeAfterTheFirstClosed() {
        val engine = engineUnder(inventory.interstitial)
        inventory.interstitial.load()
        waitFor("load asked") { engine.count("loadInterstitial") == 1 }
        // Fills the load, so the following show has an ad to present.
        engine.loadCallback!!.onAdLoaded(AdUnits.DEFAULT_INTERSTITIAL)
        // Passes on the first try because the config allows an interstitial at once in a session.
        assertTrue(inventory.interstitial.show())
        waitFor("show asked") { engine.count("showInterstitial") == 1 }
        // A close without a reward starts the 30 s wait before the next interstitial.
        engine.showCallback!!.onAdDismissed(AdUnits.DEFAULT_INTERSTITIAL, "huawei", false)
        // 30 s must pass after a close before the next show
        assertFalse(inventory.interstitial.show())
        settle(300)
        // The refused show did not reach the engine, even after the looper ran.
        assertEquals(1, engine.count("showInterstitial"))
        // Reads as the time remaining, so a few milliseconds after the close it is just under 30
        // s.
        assertTrue((inventory.interstitial as FullScreenInventoryBase).showDelay in 29_000L..30_000L)
    }

    @Test
    fun inTheFirstSessionsNoInterstitialLoadsOrShowsBeforeTheFirstRunDelay() {
        val interstitial = inventory.interstitial as FullScreenInventoryBase
        // Setup waited only for a non-null config, so this waits until the config with five
        // hold-back sessions is the one in place.
        waitFor("first-sessions config") { interstitial.adsConfig?.interstitial?.initialWaitSessions == 5 }
        val engine = engineUnder(inventory.interstitial)
        inventory.interstitial.load()
        // 120 s counts from the session's start, so setup time may already have used some of it;
        // anything down to 100 s passes.
        assertTrue(interstitial.loadDelay in 100_000L..120_000L)
        assertFalse(inventory.interstitial.show())
        settle()
        // Neither the load nor the show reached the engine while the hold-back lasted.
        assertEquals(0, engine.count("loadInterstitial"))
        assertEquals(0, engine.count("showInterstitial"))
    }

    @Test
    fun anEngineThatAnswersALoadAtOnceIsAskedAgainAfterAFailedShow() {
        val engine = engineUnder(inventory.interstitial)
        // the engine delivers its fill inside the load call
        engine.answerLoad = { it.onAdLoaded(AdUnits.DEFAULT_INTERSTITIAL) }
        // answerLoad fills the ad inside the load call, before the load call returns to the
        // format.
        inventory.interstitial.load()
        waitFor("load asked") { engine.count("loadInterstitial") == 1 }
        // Passes because the fill arrived during the load itself.
        assertTrue(inventory.interstitial.show())
        waitFor("show asked") { engine.count("showInterstitial") == 1 }
        // A failed show leaves no ad, and the format must ask the engine again even though its
        // earlier load was answered synchronously.
        engine.showCallback!!.onAdShowFailed(AdUnits.DEFAULT_INTERSTITIAL, "huawei", "no ad")
        waitFor("next load asked") { engine.count("loadInterstitial") == 2 }
    }

    @Test
    fun transitionsAndAdTrackingFollowTheConfigAndTheSetting() {
        // Matches the config's first rule exactly, from the brushing screen to Home.
        assertTrue(inventory.isTransitionValid("GingerToothbrush", "Home"))
        // The "*" target in the options rule accepts any destination screen.
        assertTrue(inventory.isTransitionValid("Options", "Home"))
        // A source screen that no rule names is refused.
        assertFalse(inventory.isTransitionValid("GingerToilet", "Home"))
        // Rules work in one direction only: the reversed pair is refused.
        assertFalse(inventory.isTransitionValid("Home", "GingerToothbrush"))
        // the setting is stored inverted in the age gate
        inventory.enableAdTracking(false)
        // Called with no argument, which enables tracking.
        inventory.enableAdTracking()
        // Disabling stores true and enabling stores false, so the list shows the setting inverted
        // and the no-argument call defaulting to true.
        assertEquals(listOf(true, false), adTrackingDisabled)
    }
}

/** The ad engine's side (for this file's tests): what was asked of it, and the callbacks to answer through. */
internal class AdEngine {
    /**
     * Method names of every call on ads, in call order, safe to read while another thread adds to
     * it.
     */
    val calls = CopyOnWriteArrayList<String>()
    var loadCallback: O7AdsLoadCallback? = null
    var showCallback: O7AdsShowCallback? = null
    /**
     * When set, runs with each load callback during the load call itself, which is how a test
     * makes the engine fill at once.
     */
    var answerLoad: ((O7AdsLoadCallback) -> Unit)? = null

    /**
     * A dynamic proxy implements every method of O7Ads; each call is recorded by name and any load
     * or show callbacks among its arguments are captured.
     */
    val ads: O7Ads = Proxy.newProxyInstance(O7Ads::class.java.classLoader, arrayOf(O7Ads::class.java)) { _, method, args ->
        calls.add(method.name)
        args?.forEach {
            // also runs answerLoad before the assignment, so while answerLoad runs, loadCallback
            // still holds the previous callback.
            if (it is O7AdsLoadCallback) loadCallback = it.also { callback -> answerLoad?.invoke(callback) }
            if (it is O7AdsShowCallback) showCallback = it
        }
        // Returning null from a method with a primitive boolean result would throw, so those
        // methods get false; every other method, including ones returning a boxed Boolean, gets
        // null.
        if (method.returnType == java.lang.Boolean.TYPE) false else null
    } as O7Ads

    /**
     * Counts exact matches of a method name, which the tests use to see how many loads or shows
     * reached the engine.
     */
    fun count(name: String) = calls.count { it == name }
}
