package com.ixtenix.felis.inventory

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bradedex.demand.agreement.Constant
import com.ixtenix.felis.core.FreshProcess
import com.huawei.hms.ads.banner.BannerView
import com.huawei.hms.ads.reward.RewardAd
import com.ixtenix.talkingfriends.MainRun
import com.ixtenix.talkingginger.Main
import com.ixtenix.talkingginger.SplashActivity
import android.widget.TextView
import android.view.ViewGroup
import org.robolectric.shadows.ShadowDialog
import com.ixtenix.talkinggingerfree.R
import org.junit.After
import org.junit.AfterClass
import org.junit.ClassRule
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AudioTrackStandIn
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad jobs from the game's main screen as SplashActivity opens it (under the manifest's
 * ChinaAdApplication): the remote config (the grid: ad timings, the Huawei ad units, game wall)
 * comes from a local server; the program registers the Huawei ad networks, and the ad engine
 * (navidad) loads and shows their ads through the HMS ad stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class])
class MainAdsTest {

    /**
     * The class rule gives this class a felis core of its own.
     */
    companion object {
        /** The classes before may leave their felis core; this class starts its own. */
        @get:ClassRule @JvmStatic val freshProcess = FreshProcess.rule()

        /** A default ad unit whose one adapter is the Huawei network's, with its ad unit id. */
        private fun huawei(type: String, implementation: String) = """{"i":"default_$type","t":"$type","dS":{"i":"best_rank"},
            |"aSCs":[{"i":"waterfall","sCs":[],"aACs":[{"aPI":"Huawei","sI":"Huawei","fI":"$implementation","p":{"placement":"hw-$type","appId":"hw-app"}}]}]}""".trimMargin()

        /**
         * Ends with a comma so it sits before "gW". When left out, the grid is still valid JSON.
         */
        private val AD_UNITS = """"nAC":{"aUs":[${huawei("banner", "DEFAULT")},${huawei("interstitial", "VIDEO")},${huawei("video", "DEFAULT")}]},"""

        /** Whether the grid names the ad units (the other jobs' tests leave no ad loading behind them). */
        @Volatile
        private var withAdUnits = true

        // interstitials only after the brushing timer (GingerToothbrush -> Home); banner,
        // interstitial (video) and rewarded video from the Huawei network; one game in the game
        // wall, with its icon (Picasso)
        private val server = GridGame.server({
            """{"gts":1700,"reportingId":"rid-ads","ad":{"aC":{"iTs":[0,30],"iPTs":[0,0],"fIPSS":0,"iSTs":[{"f":"GingerToothbrush","t":"Home"}]},"iRWT":60,"vRWT":90},
            |${if (withAdUnits) AD_UNITS else ""}"gW":{"a":[{"id":"tom","n":"Tom's game","iU":"http://127.0.0.1:9/tom.png","aU":"https://store.example/tom"}]}}""".trimMargin()
        })

        @JvmStatic
        @AfterClass
        fun stop() = GridGame.stop(server)
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own GridGame on the shared
     * server.
     */
    private val game = GridGame(server)
    private val controller get() = game.controller
    private val main get() = game.main

    private fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) =
        game.waitFor(what, timeoutMs, { state() }, condition)

    /** Main as SplashActivity opens it, online, its felis servers at the local server. */
    private fun startMain(adUnits: Boolean = true) {
        // Set before start(), because the grid is read from the server each time the core fetches
        // it.
        withAdUnits = adUnits
        game.start()
    }

    /** What the engine does after drawing its first frame (it has no surface on the JVM). */
    private fun firstFrame() {
        main.hideSplash()
        main.showBanners()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The full-screen ad the HMS stand-in shows over the game, with its close ("X"). */
    private fun shownAd(): View? = find(main.window.decorView) { it.contentDescription == "close" }

    /**
     * Depth-first and checks the root itself first. It returns the first match in child order, or
     * null.
     */
    private fun find(v: View, what: (View) -> Boolean): View? = when {
        what(v) -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), what) }.firstOrNull()
        else -> null
    }

    /**
     * Goes into assertion and timeout messages, to show the game's state when a wait fails.
     */
    private fun state() = "paused=${main.isAppSoftPaused} state=${main.stateManager.currentState} dialog=${ShadowDialog.getLatestDialog()} video=${main.isRewardedVideoLoaded} wall=${main.isGameWallAvailable}"

    /**
     * Runs even when the test fails, so the next test always starts a new core.
     */
    @After
    fun newProcessForTheNextTest() = game.forget()

    @Test
    fun bannerAdShowsOnMainFollowsItsHeightAndHidesWhileTheGameWallIsOpen() {
        startMain()
        firstFrame()
        assertEquals(View.VISIBLE, main.mBannerView.visibility)
        // before the ad has its size, the container's height from the resources (+ the ad label)
        val density = main.resources.displayMetrics.density
        val estimate = main.getBannerHeightInPx(main)
        // These are 50 dp, or 62 dp with the ad label. At density 2.0 that is 100 or 124 px.
        assertTrue(estimate == (50 * density).toInt() || estimate == (62 * density).toInt())
        waitFor("the banner ad") { find(main.mBannerView) { it is BannerView && it.childCount > 0 } != null }
        val heights = CopyOnWriteArrayList<Int>()
        // Added after the banner has loaded, so it hears only the changes from here on.
        main.addOnBannerHeightChangeListener { heights.add(it) }
        main.mBannerView.layout(0, 0, 320, 90)
        assertEquals(listOf(90), heights)

        waitFor("the game wall's entries") { main.isGameWallAvailable }
        main.stateManager.fireAction(-16) // the game wall button
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(state(), View.GONE, main.mBannerView.visibility)
        // Hiding the banner for the game wall reports a height of 0.
        assertEquals(listOf(90, 0), heights)
        main.gameWallManager.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.mBannerView.visibility)
    }

    @Test
    fun interstitialShowsOnlyAfterTheBrushingTimerAndClosesBackToTheGame() {
        startMain()
        // MainProxy.onCreate loads one as soon as the ad config allows
        val interstitial = main.inventory.interstitial as FullScreenInventoryBase
        // A nonzero time stamp means a load finished; it is kept so the next load can be told
        // apart.
        waitFor("the interstitial loaded") { interstitial.timeStamp.loaded > 0 }
        val loaded = interstitial.timeStamp.loaded

        // This transition is not in the config's iSTs, so nothing shows.
        main.showInterstitial("GingerToilet", "Home")
        idle(500)
        assertNull(shownAd())
        // ToothbrushTimerState.onExit
        main.showInterstitial("GingerToothbrush", "Home")
        waitFor("the interstitial shown") { shownAd() != null }
        shownAd()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shownAd())
        assertFalse(state(), main.isAppSoftPaused)
        // Closing starts a new load, whose time stamp comes later than the first.
        waitFor("the next interstitial loaded") { interstitial.timeStamp.loaded > loaded }
    }

    @Test
    fun theVideoButtonShowsOnceAVideoLoadedAndAVideoRewardsOnceOnlyWhenWatchedToTheEnd() {
        startMain()
        val button = main.findViewById<View>(R.id.buttonVideoAd)
        // MainScene.onEnter loads one
        waitFor("the video button") { button.visibility == View.VISIBLE }
        // Read before any video, so both checks compare against the same starting count.
        val pastes = main.toothPasteManager.number

        MainRun.tap(button)
        waitFor("the video shown") { shownAd() != null }
        assertEquals(View.GONE, button.visibility)
        // closed after 6 s of 15: nothing, and the next video loads
        idle(6_000)
        shownAd()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(pastes, main.toothPasteManager.number)
        waitFor("the video button again") { button.visibility == View.VISIBLE }

        MainRun.tap(button)
        waitFor("the second video shown") { shownAd() != null }
        idle(RewardAd.VIDEO_DURATION_MS)
        shownAd()!!.performClick()
        waitFor("the next video") { button.visibility == View.VISIBLE }
        // Exactly one reward for the full video and none for the one closed early.
        assertEquals(pastes + main.rewardedVideoRewardAmount, main.toothPasteManager.number)
    }

    @Test
    fun backFromHomeTheSplashShowsAgainAndGoesBackToTheGame() {
        // FirstActivity's ad config put the ordinary splash first (sub type 41)
        Constant.AD_CONFIG = 1
        startMain(adUnits = false)
        // Home: the system closes its dialogs, saying why
        main.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        shadowOf(Looper.getMainLooper()).idle()
        // The app leaves the foreground and then comes back, with the same Main instance.
        controller.pause().stop()
        controller.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // nextStartedActivity takes the intent off the queue, so a second read returns the next
        // one.
        val splash = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertTrue(splash.getBooleanExtra("nativeToSplash", false))

        // the splash shows, then closes onto the running game instead of opening another
        val splashActivity = Robolectric.buildActivity(SplashActivity::class.java, splash).setup().get()
        assertNotNull(splashActivity.findViewById(R.id.splashAgeRemind))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(splashActivity.isFinishing)
        // (the store's sign-in, which the resumed game asks for, may have started meanwhile)
        val opened = generateSequence { shadowOf(splashActivity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(opened.toString(), opened.none { it == Main::class.java.name || it == SplashActivity::class.java.name })
    }

    @Test
    fun theGameWallShowsWhatTheGridGives() {
        startMain(adUnits = false)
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
