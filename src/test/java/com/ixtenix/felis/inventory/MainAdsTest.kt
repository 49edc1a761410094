package com.ixtenix.felis.inventory

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.core.FreshProcess
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.funnetworks.grid.GridManager
import com.ixtenix.talkingginger.Main
import com.ixtenix.talkingginger.SplashActivity
import android.widget.TextView
import android.view.ViewGroup
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.ixtenix.talkinggingerfree.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import start.AudioTrackStandIn
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad jobs from the game's main screen as SplashActivity opens it (under the manifest's
 * ChinaAdApplication): the remote config (the grid: ad timings, game wall) comes from
 * a local server; the ad engine under the interstitial and the rewarded video answers as each test
 * says (the real one reaches the HMS stand-ins; its rules are tested beside it).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class])
class MainAdsTest {

    companion object {
        private val server = MockWebServer()

        // interstitials only after the brushing timer (GingerToothbrush -> Home); one game in the
        // game wall
        private val CONFIG = """{"gts":1700,"reportingId":"rid-ads","ad":{"aC":{"iTs":[0,30],"iPTs":[0,0],"fIPSS":0,"iSTs":[{"f":"GingerToothbrush","t":"Home"}]},"iRWT":60,"vRWT":90},
            |"gW":{"a":[{"id":"tom","n":"Tom's game","aU":"https://store.example/tom"}]}}""".trimMargin()

        init {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.path.orEmpty()
                    return when {
                        path.contains("/rest/talkingFriends/") -> MockResponse().setBody(CONFIG)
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
    }

    private lateinit var controller: ActivityController<Main>
    private lateinit var main: Main
    private val interstitialEngine = AdEngine()
    private val rewardedEngine = AdEngine()
    private val uncaught = CopyOnWriteArrayList<String>()

    private fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; " + (if (::main.isInitialized) state() else ""))
            Thread.sleep(20)
        }
    }

    /** Main as SplashActivity opens it, online, its felis servers at the local server. */
    private fun startMain() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
        // a returning user: the age gate was passed in an earlier session
        app.getSharedPreferences("com.ixtenix.agegate", 0).edit().putInt("ageGateResponse", 1).commit()
        FelisCoreComponent.instance.serviceDiscovery.urlOverrideDelegate = object : ServiceDiscoveryInternal.UrlOverrideDelegate {
            override val url: String = server.url("/").toString().trimEnd('/')
        }
        // an exception on another thread (the engine's, once stopped) is reported, not left to the
        // error reporter, which would end the VM
        Thread.setDefaultUncaughtExceptionHandler { t, e -> uncaught.add("${t.name}: ${e.stackTraceToString().take(1500)}") }
        controller = Robolectric.buildActivity(Main::class.java).setup()
        main = controller.get()
        // before the ad config arrives (the looper has not run yet), the engine under the
        // full-screen formats is the test's
        (main.inventory.interstitial as FullScreenInventoryBase).o7Ads = interstitialEngine.ads
        (main.inventory.rewarded as FullScreenInventoryBase).o7Ads = rewardedEngine.ads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor("the grid") { GridManager.getGrid() != null }
    }

    /** What the engine does after drawing its first frame (it has no surface on the JVM). */
    private fun firstFrame() {
        main.hideSplash()
        main.showBanners()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun state() = "paused=${main.isAppSoftPaused} state=${main.stateManager.currentState} dialog=${ShadowDialog.getLatestDialog()} ads=${rewardedEngine.calls}/${interstitialEngine.calls} wall=${main.isGameWallAvailable}"

    @After
    fun newProcessForTheNextTest() {
        // the next test's application starts its own felis core, and its Main is the first one
        // (kept in statics a new process would not have, as is the consent tool Main asked)
        FreshProcess.reset()
        uncaught.forEach { println("uncaught on another thread: $it") }
    }

    @Test
    fun bannerShowsOnMainFollowsItsHeightAndHidesWhileTheGameWallIsOpen() {
        startMain()
        firstFrame()
        assertEquals(View.VISIBLE, main.mBannerView.visibility)
        // before the ad has its size, the container's height from the resources (+ the ad label)
        val density = main.resources.displayMetrics.density
        val estimate = main.getBannerHeightInPx(main)
        assertTrue(estimate == (50 * density).toInt() || estimate == (62 * density).toInt())
        val heights = CopyOnWriteArrayList<Int>()
        main.addOnBannerHeightChangeListener { heights.add(it) }
        main.mBannerView.layout(0, 0, 320, 90)
        assertEquals(listOf(90), heights)

        waitFor("the game wall's entries") { main.isGameWallAvailable }
        main.stateManager.fireAction(-16) // the game wall button
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(state(), View.GONE, main.mBannerView.visibility)
        assertEquals(listOf(90, 0), heights)
        main.gameWallManager.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.mBannerView.visibility)
    }

    @Test
    fun interstitialShowsOnlyAfterTheBrushingTimerAndTheNextLoadsAfterItCloses() {
        startMain()
        // MainProxy.onCreate loads one as soon as the ad config allows
        waitFor("load asked") { interstitialEngine.count("loadInterstitial") == 1 }
        interstitialEngine.loadCallback!!.onAdLoaded(AdUnits.DEFAULT_INTERSTITIAL)

        main.showInterstitial("GingerToilet", "Home")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, interstitialEngine.count("showInterstitial"))
        // ToothbrushTimerState.onExit
        main.showInterstitial("GingerToothbrush", "Home")
        waitFor("show asked") { interstitialEngine.count("showInterstitial") == 1 }
        interstitialEngine.showCallback!!.onAdShown(AdUnits.DEFAULT_INTERSTITIAL, "huawei")
        interstitialEngine.showCallback!!.onAdDismissed(AdUnits.DEFAULT_INTERSTITIAL, "huawei", false)
        waitFor("reload after close") { interstitialEngine.count("loadInterstitial") == 2 }
    }

    @Test
    fun rewardedVideoRewardsOnlyAVideoWatchedToTheEnd() {
        startMain()
        // MainScene.onEnter loads one
        waitFor("load asked") { rewardedEngine.count("loadRewarded") == 1 }
        rewardedEngine.loadCallback!!.onAdLoaded(AdUnits.DEFAULT_REWARDED)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isRewardedVideoLoaded)
        val pastes = main.toothPasteManager.number

        main.showRewardedVideo()
        waitFor("show asked") { rewardedEngine.count("showRewarded") == 1 }
        rewardedEngine.showCallback!!.onAdDismissed(AdUnits.DEFAULT_REWARDED, "huawei", false)
        // closed before the end: nothing, and the next video loads
        waitFor("reload") { rewardedEngine.count("loadRewarded") == 2 }
        assertEquals(pastes, main.toothPasteManager.number)

        rewardedEngine.loadCallback!!.onAdLoaded(AdUnits.DEFAULT_REWARDED)
        shadowOf(Looper.getMainLooper()).idle()
        main.showRewardedVideo()
        waitFor("second show asked") { rewardedEngine.count("showRewarded") == 2 }
        rewardedEngine.showCallback!!.onAdDismissed(AdUnits.DEFAULT_REWARDED, "huawei", true)
        waitFor("the reward") { main.toothPasteManager.number == pastes + main.rewardedVideoRewardAmount }
    }

    @Test
    fun backFromHomeTheSplashShowsAgainAndGoesBackToTheGame() {
        startMain()
        // Home: the system closes its dialogs, saying why
        main.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().stop()
        controller.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val splash = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertTrue(splash.getBooleanExtra("nativeToSplash", false))

        // the splash shows, then closes onto the running game instead of opening another
        val splashActivity = Robolectric.buildActivity(SplashActivity::class.java, splash).setup().get()
        assertNotNull(splashActivity.findViewById(R.id.splashAgeRemind))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(splashActivity.isFinishing)
        assertEquals(null, shadowOf(splashActivity).nextStartedActivity)
    }

    @Test
    fun theGameWallShowsWhatTheGridGives() {
        startMain()
        // the wall has the grid's entries (its button shows them once the base scene is up, after
        // the engine's first frame); the button's action opens the wall, which lists them
        waitFor("the game wall's entries") { main.isGameWallAvailable }
        main.stateManager.fireAction(-16)
        shadowOf(Looper.getMainLooper()).idle()
        val wall = ShadowDialog.getLatestDialog()
        assertTrue(wall.isShowing)
        val names = mutableListOf<String>()
        fun collect(v: View) {
            if (v is TextView) names.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(wall.window!!.decorView)
        assertTrue(names.toString(), "Tom's game" in names)
    }
}
