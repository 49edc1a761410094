package com.ixtenix.felis.inventory

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bradedex.demand.agreement.Constant
import com.ixtenix.felis.core.FreshProcess
import com.ixtenix.inventory.api.core.AdUnits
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
 * ChinaAdApplication): the remote config (the grid: ad timings, game wall) comes from
 * a local server; the ad engine under the interstitial and the rewarded video answers as each test
 * says (the real one reaches the HMS stand-ins; its rules are tested beside it).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class])
class MainAdsTest {

    companion object {
        /** The classes before may leave their felis core; this class starts its own. */
        @get:ClassRule @JvmStatic val freshProcess = FreshProcess.rule()

        // interstitials only after the brushing timer (GingerToothbrush -> Home); one game in the
        // game wall, with its icon (Picasso)
        private val CONFIG = """{"gts":1700,"reportingId":"rid-ads","ad":{"aC":{"iTs":[0,30],"iPTs":[0,0],"fIPSS":0,"iSTs":[{"f":"GingerToothbrush","t":"Home"}]},"iRWT":60,"vRWT":90},
            |"gW":{"a":[{"id":"tom","n":"Tom's game","iU":"http://127.0.0.1:9/tom.png","aU":"https://store.example/tom"}]}}""".trimMargin()

        private val server = GridGame.server({ CONFIG })

        @JvmStatic
        @AfterClass
        fun stop() = GridGame.stop(server)
    }

    private val game = GridGame(server)
    private val controller get() = game.controller
    private val main get() = game.main
    private val interstitialEngine = AdEngine()
    private val rewardedEngine = AdEngine()

    private fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) =
        game.waitFor(what, timeoutMs, { state() }, condition)

    /** Main as SplashActivity opens it, online, its felis servers at the local server. */
    private fun startMain() = game.start {
        // before the ad config arrives (the looper has not run yet), the engine under the
        // full-screen formats is the test's
        (it.inventory.interstitial as FullScreenInventoryBase).o7Ads = interstitialEngine.ads
        (it.inventory.rewarded as FullScreenInventoryBase).o7Ads = rewardedEngine.ads
    }

    /** What the engine does after drawing its first frame (it has no surface on the JVM). */
    private fun firstFrame() {
        main.hideSplash()
        main.showBanners()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun state() = "paused=${main.isAppSoftPaused} state=${main.stateManager.currentState} dialog=${ShadowDialog.getLatestDialog()} ads=${rewardedEngine.calls}/${interstitialEngine.calls} wall=${main.isGameWallAvailable}"

    @After
    fun newProcessForTheNextTest() = game.forget()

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
        // FirstActivity's ad config put the ordinary splash first (sub type 41)
        Constant.AD_CONFIG = 1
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
