/*
 * Runs a whole game start under Robolectric against one MockWebServer that serves the game config
 * and an auction reply, then follows the interstitial from its auction to the screen. The
 * companion builds the server once for the class. Its handler answers /bid paths with BID, and a
 * wrapping dispatcher copies every bid request body into bidRequests before passing the request
 * on. The test waits for the interstitial to load and checks the single bid request. It then asks
 * for the interstitial, catches the renderer intent that main starts and builds that activity.
 * Last, it reads the HTML the renderer's web view was given, which PageLoadingWebView lets finish
 * loading.
 */
package com.ixtenix.inventory.navidad.adapters.rtb

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.ixtenix.felis.core.FreshProcess
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import com.ixtenix.felis.inventory.GridGame
import com.ixtenix.inventory.renderer.inventory.fullscreen.O7InventoryRendererActivity
import com.ixtenix.inventory.renderer.view.impl.webview.O7WebView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.AfterClass
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWebView
import start.AudioTrackStandIn
import java.util.concurrent.CopyOnWriteArrayList

/** A page given to a web view finishes loading (the JVM has no browser engine to load it). */
@Implements(WebView::class)
class PageLoadingWebView : ShadowWebView() {
    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        // The call is posted rather than made directly, so onPageFinished runs only when the
        // paused main looper is idled, after the load call has returned. The view passed is null,
        // and nothing happens when no client is set.
        Handler(Looper.getMainLooper()).post { webViewClient?.onPageFinished(null, baseUrl) }
    }
}

/**
 * Job 5 through the start: the grid's ad config puts an auction (Rtb, header bidding) adapter in
 * the default interstitial; its bidder is the local server, whose winning bid carries the
 * project's own creative, and the interstitial the game shows after the brushing timer is that
 * creative in O7InventoryRendererActivity.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class, PageLoadingWebView::class])
class RtbInterstitialStartTest {

    /**
     * The server and the recorded bid requests live here because they are shared by the whole
     * class and outlive each test instance.
     */
    companion object {
        @get:ClassRule @JvmStatic val freshProcess = FreshProcess.rule()

        /**
         * The dispatcher adds to this list on MockWebServer's threads while the test thread reads
         * it, so a copy-on-write list is used.
         */
        private val bidRequests = CopyOnWriteArrayList<String>()

        /**
         * The quotes are written as \" inside a raw string, so they stay escaped when spliced into
         * the adm JSON string of BID. After decoding they give the <p id="own-creative"> that the
         * last assertion looks for.
         */
        private const val CREATIVE = """<html><body><p id=\"own-creative\">ad</p></body></html>"""
        /**
         * One seat with one bid priced 1.5, with hb_pb "1.50" to match. The seat and hb_bidder are
         * "own", the same key config() lists under bCs.
         */
        private const val BID = """{"id":"r1","seatbid":[{"seat":"own","bid":[{"id":"b1","impid":"1","price":1.5,
            "adm":"$CREATIVE","ext":{"prebid":{"targeting":{"hb_bidder":"own","hb_pb":"1.50"}}}}]}]}"""

        /**
         * config() reads server.url, so it is handed over as a lambda and not as a value.
         * Evaluating it while server is still being assigned would find no server.
         */
        private val server: MockWebServer = GridGame.server({ config() }) { path ->
            if (path.startsWith("/bid")) MockResponse().setBody(BID) else null
        }.also { s ->
            s.dispatcher.let { grid ->
                s.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                    // The body is recorded before delegating, so each /bid request is counted
                    // whatever the grid dispatcher answers.
                    override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest): MockResponse {
                        // RecordedRequest.path is nullable, so orEmpty makes a missing path count
                        // as a non-bid request.
                        if (request.path.orEmpty().startsWith("/bid")) bidRequests.add(request.body.readUtf8())
                        return grid.dispatch(request)
                    }
                }
            }
        }

        /**
         * trimMargin strips everything up to each line's '|' and leaves one JSON document. It
         * holds a default_interstitial unit with one hb_waterfall selector and one Rtb adapter
         * whose rSU is this server's /bid URL. Its iSTs pair GingerToothbrush with Home, the same
         * pair the test passes to showInterstitial.
         */
        private fun config(): String = """{"gts":1700,"reportingId":"rid-rtb",
            |"ad":{"aC":{"iTs":[0,30],"iPTs":[0,0],"fIPSS":0,"iSTs":[{"f":"GingerToothbrush","t":"Home"}]},"iRWT":60,"vRWT":90},
            |"nAC":{"aUs":[{"i":"default_interstitial","t":"interstitial","dS":{"i":"best_rank"},
            |"aSCs":[{"i":"hb_waterfall","sCs":[],"aACs":[{"aPI":"Rtb","sI":"Rtb","fI":"hb","cCT":"HTML",
            |"ext":{"rSU":"${server.url("/bid")}","vPs":300,"bCs":{"own":{"n":"own"}}}}]}]}]}}""".trimMargin()

        @JvmStatic
        @AfterClass
        fun stop() = GridGame.stop(server)
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own GridGame on the shared
     * server.
     */
    private val game = GridGame(server)
    /**
     * A getter, so each use reads game.main as it is at that moment, after start.
     */
    private val main get() = game.main

    @After
    fun newProcessForTheNextTest() = game.forget()

    @Test
    fun theInterstitialAfterTheBrushingTimerIsTheWinningBidsOwnCreative() {
        // the active network named as a device names it (the bid request says the connection type)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The !! fails the test at once if Robolectric reports no active network.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo!!
        // The type name is private, so it is set by reflection: WIFI for TYPE_WIFI and MOBILE for
        // any other type.
        NetworkInfo::class.java.getDeclaredField("mTypeName").apply { isAccessible = true }
            .set(network, if (network.type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
        game.start()
        // The wait gives up after 15 000 ms, and the message lambda then shows every bid request
        // recorded. The cast fails if the interstitial is not a FullScreenInventoryBase.
        game.waitFor("the auction's interstitial loaded", 15_000, { "bid requests: $bidRequests" }) {
            (main.inventory.interstitial as FullScreenInventoryBase).timeStamp.loaded > 0
        }
        // Exactly one auction must have reached the bidder before the load.
        assertEquals(1, bidRequests.size)
        // The whole request body is the failure message. Only substrings are checked; the JSON is
        // not parsed.
        assertTrue(bidRequests[0], bidRequests[0].contains("\"imp\"") && bidRequests[0].contains("\"instl\":1") && bidRequests[0].contains("\"connectiontype\":"))

        // ToothbrushTimerState.onExit
        main.showInterstitial("GingerToothbrush", "Home")
        // Kept outside the lambda because waitFor polls it repeatedly; the elvis keeps the first
        // matching intent once found.
        var started: Intent? = null
        game.waitFor("the renderer opened") {
            // The sequence drains nextStartedActivity until it returns null. Intents for other
            // activities are consumed and dropped on the way.
            started = started ?: generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == O7InventoryRendererActivity::class.java.name }
            started != null
        }
        // The captured intent is passed in, so the renderer gets whatever extras main put in it;
        // setup runs the activity up to resumed.
        val renderer = Robolectric.buildActivity(O7InventoryRendererActivity::class.java, started).setup().get()
        // With the looper paused, this runs the posted tasks, among them the onPageFinished call
        // posted by PageLoadingWebView.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = find(renderer.window.decorView)
        assertNotNull(webView)
        // Only the most recent loadDataWithBaseURL call is checked.
        val page = shadowOf(webView).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("<p id=\"own-creative\">ad</p>"))
    }

    /**
     * Searches the view tree depth first and returns the first O7WebView met, or null if there is
     * none. The lazy sequence stops at the first hit.
     */
    private fun find(v: View): O7WebView? = when (v) {
        is O7WebView -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
