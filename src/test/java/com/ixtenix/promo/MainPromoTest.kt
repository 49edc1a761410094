package com.ixtenix.promo

import android.graphics.Bitmap
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.ixtenix.felis.core.FreshProcess
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import com.ixtenix.felis.inventory.GridGame
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import com.ixtenix.inventory.navidad.settings.NavidadSettingsActivity
import com.ixtenix.logger.logback.LogbackLogAppender
import ch.qos.logback.classic.LoggerContext
import org.slf4j.LoggerFactory
import com.ixtenix.promo.news.ui.NewsDialog
import com.ixtenix.funnetworks.agegate.AgeGateInfo
import com.ixtenix.talkingfriends.gui.view.consent.ConsentDialog
import com.ixtenix.talkingfriends.gui.view.consent.ConsentInitialDialog
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.AfterClass
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import com.ixtenix.engine.ScreenStandIn
import com.ixtenix.talkingfriends.MainRun
import start.AudioTrackStandIn
import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * News, cross-promo and the ads debug screen from the game's main screen as SplashActivity opens
 * it: the grid (remote config) from a local server names the auto news, the manual news, the
 * cross-promo interstitial's address and the ad units; the creatives' images and the promo come
 * from the same server.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class, ScreenStandIn::class])
class MainPromoTest {

    /**
     * One server and its state serve every test in the class; the server thread reads config on
     * each grid request, so the test sets it before the game starts.
     */
    companion object {
        /** The classes before may leave their felis core; this class starts its own. */
        @get:ClassRule @JvmStatic val freshProcess = FreshProcess.rule()

        /**
         * Copy-on-write because the server's thread adds paths while the test thread reads them in
         * waitFor.
         */
        private val requests = CopyOnWriteArrayList<String>()

        @Volatile
        private var config = "{}"

        /**
         * A real 4×4 PNG, so a creative's image decodes and the creative can become ready.
         */
        private val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()

        /**
         * Counted on the server's thread and read by the test thread.
         */
        @Volatile
        private var gridRequests = 0

        /**
         * /img paths get the PNG and /promo gets a list with creative 30. Every path lands in
         * requests, so the tests can check what the game fetched.
         */
        private val server: MockWebServer = GridGame.server({ gridRequests++; config }) { path ->
            requests.add(path)
            when {
                path.startsWith("/img") -> MockResponse().setBody(Buffer().write(png))
                path.startsWith("/promo") -> MockResponse().setBody("""{"iC":[${creative(30)}]}""")
                else -> null
            }
        }

        /**
         * nID is the news id the tests assert. bIU points at this server, so fetching the image
         * shows up in requests.
         */
        private fun creative(id: Int): String = """{"nID":$id,"aU":"https://store.example/app$id","bIU":"${server.url("/img$id.png")}"}"""

        @JvmStatic
        @AfterClass
        fun stop() = GridGame.stop(server)
    }

    private val game = GridGame(server)
    private val main get() = game.main

    /**
     * Gives up after 15 s. The failure message lists dialogs, age gate, consent and the requests
     * (each cut to 40 characters) to show where the start stopped.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = game.waitFor(what, 15_000, {
        "dialogs: ${ShadowDialog.getShownDialogs()}, auto news ready: ${main.autoNewsReady}, age gate: ${AgeGateInfo.mustShowAgeGate(main)}, " +
            "consent: ${ConsentDialog.isShown()}/${ConsentInitialDialog.isShown()}, news opened: ${main.newsOpened}; requests: ${requests.map { it.take(40) }}"
    }, condition)

    /**
     * The grid is set before the start, so the first grid request already serves it.
     */
    private fun startMain(grid: String) {
        config = grid
        game.start()
    }

    /**
     * Shown dialogs stay in the list after they close, so only one still showing counts.
     */
    private fun shownNews(): NewsDialog? = ShadowDialog.getShownDialogs().filterIsInstance<NewsDialog>().lastOrNull { it.isShowing }

    @After
    fun newProcessForTheNextTest() = game.forget()

    @Test
    fun theGridsAutoNewsOpensByItselfAndTheGridButtonOpensTheManualNews() {
        startMain("""{"gts":1700,"reportingId":"rid-news","aN":{"c":[${creative(11)}]},"mN":{"c":[${creative(22)}]}}""")

        // the auto news is prepared from the grid (its image fetched) and opens by itself once it
        // is ready (Main hands event -23 on to MainProxy)
        waitFor("the auto news") { shownNews() != null }
        // The auto news opens only after its image has been fetched.
        assertTrue(requests.contains("/img11.png"))
        assertEquals(11, shownNews()!!.handler.newsCreativeData.newsId)
        shownNews()!!.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the age gate's answer checks the grid again (event -1200); the same grid does not open
        // the news a second time
        waitFor("the grid checked again") { gridRequests >= 2 }
        // A fixed 2 s after the second grid request, so a second auto news would have time to
        // show.
        val end = System.currentTimeMillis() + 2_000
        waitFor("the second grid handled") { System.currentTimeMillis() > end }
        // Counts every NewsDialog ever shown, closed ones too: only one may exist.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is NewsDialog })

        // a finger's tap on the grid button opens the manual news, holding the game still until it closes
        waitFor("the manual news") {
            // Tapped again on each check while no news shows, and never once one does.
            if (shownNews() == null) MainRun.tapInWindow(main.findViewById(com.ixtenix.talkinggingerfree.R.id.gridButtonLayout))
            shownNews() != null
        }
        assertEquals(22, shownNews()!!.handler.newsCreativeData.newsId)
        // The manual news holds the game still while it is open.
        assertTrue(main.newsOpened && main.isAppSoftPaused)
        shownNews()!!.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing the news clears both the opened flag and the soft pause.
        assertFalse(main.newsOpened || main.isAppSoftPaused)
    }

    @Test
    fun theAdsDebugScreenOpensFromTheGamesDebugButtonsAndListsTheConfigsAdUnits() {
        // Two ad units. The debug screen titles them by id with the underscore turned to a space,
        // e.g. "default_banner" becomes "default banner".
        startMain("""{"gts":1700,"reportingId":"rid-debug","nAC":{"aUs":[
            |{"i":"default_banner","t":"banner","dS":{"i":"best_rank"},"aSCs":[{"i":"waterfall","sCs":[],"aACs":[{"aPI":"Huawei","sI":"Huawei","fI":"DEFAULT"}]}]},
            |{"i":"default_interstitial","t":"interstitial","dS":{"i":"best_rank"},"aSCs":[{"i":"waterfall","sCs":[],"aACs":[{"aPI":"Outfit7","sI":"Outfit7","fI":"DEFAULT"}]}]}]}}""".trimMargin())
        // a debug build's logging configuration gives the debug view its log appender
        val logging = LoggerFactory.getILoggerFactory() as LoggerContext
        // The appender gets its context before start().
        logging.getLogger("navidad").addAppender(LogbackLogAppender().apply {
            name = "NAVIDAD-logbackLoggerDebugViewAppender"
            context = logging
            start()
        })
        // a debug build's ad engine (this build's NavidAd wrapper loads the release one): the same
        // services, started in debug mode
        val o7AdsField = main.inventory.javaClass.getDeclaredField("o7Ads").apply { isAccessible = true }
        val services = O7AdsNavidad::class.java.getDeclaredField("appServices").apply { isAccessible = true }
            .get(o7AdsField.get(main.inventory)) as AppServices
        val debugAds = O7AdsNavidadDebug()
        // The same services the release engine got, so the debug engine sees the same grid's ad
        // units.
        debugAds.initDebug(main.applicationContext, services.adConfigTranslator.remoteConfigService, services.legislationService,
            services.analyticsService, services.appContextService, services.adProviderService)
        o7AdsField.set(main.inventory, debugAds)

        // the tester's "Show debug buttons" switch; the game draws them when it resumes
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("inventory_debug_buttons_switch_key", true).commit()
        // Pausing and resuming makes the game read the switch and draw the buttons; idle runs the
        // posted work.
        game.controller.pause()
        game.controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        // Found by its label among every TextView in the window.
        val settingsButton = texts(main.window.decorView).first { it.text.toString() == "Debug Settings" }
        settingsButton.performClick()
        // Robolectric records the intent instead of starting the activity, so the test builds the
        // activity from that intent itself.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(NavidadSettingsActivity::class.java.name, opened.component!!.className)
        // the settings come to the front: the game pauses (its on-screen ad log stops refreshing)
        game.controller.pause()

        // Built from the recorded intent, so it gets the same extras.
        val settings = Robolectric.buildActivity(NavidadSettingsActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = settings.supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat
        // The category that lists one preference per ad unit.
        val adUnits = screen.findPreference<PreferenceCategory>(screen.getString(com.ixtenix.inventory.navidad.debug.R.string.navidad_ad_settings_menu_key))!!
        val titles = (0 until adUnits.preferenceCount).map { adUnits.getPreference(it).title.toString() }
        // Sorted: the order of the units is not part of the check.
        assertEquals(listOf("default banner", "default interstitial"), titles.sorted())
    }

    /**
     * Depth first, the root included.
     */
    private fun texts(v: View): List<TextView> =
        (if (v is TextView) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    @Test
    fun theCrossPromoInterstitialIsTheGridsPromoShownWhereTheGameShowsAnInterstitial() {
        // the default interstitial's one adapter is the house cross-promo that Main registers
        startMain("""{"gts":1700,"reportingId":"rid-promo","pc":{"pIU":"${server.url("/promo?x=1")}"},
            |"ad":{"aC":{"iTs":[0,30],"iPTs":[0,0],"fIPSS":0,"iSTs":[{"f":"GingerToothbrush","t":"Home"}]},"iRWT":60,"vRWT":90},
            |"nAC":{"aUs":[{"i":"default_interstitial","t":"interstitial","dS":{"i":"best_rank"},
            |"aSCs":[{"i":"waterfall","sCs":[],"aACs":[{"aPI":"Outfit7","sI":"Outfit7","fI":"DEFAULT"}]}]}]}}""".trimMargin())

        // The promo request keeps the grid's query and gets uid appended after it.
        waitFor("the promo fetched") { requests.any { it.startsWith("/promo?x=1&uid=") } && requests.any { it.startsWith("/img30") } }
        // Waits until the interstitial has a load time, so the show below has a creative to show.
        waitFor("the interstitial loaded") { (main.inventory.interstitial as FullScreenInventoryBase).timeStamp.loaded > 0 }
        // ToothbrushTimerState.onExit
        main.showInterstitial("GingerToothbrush", "Home")
        waitFor("the promo shown") { shownNews() != null }
        // 30 is the creative that /promo serves.
        assertEquals(30, shownNews()!!.handler.newsCreativeData.newsId)
    }
}
