package com.ixtenix.felis.inventory

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.FreshProcess
import com.ixtenix.felis.core.config.domain.ConfigEvent
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.funnetworks.grid.GridManager
import com.ixtenix.talkingginger.Main
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import start.GameStart
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The game's main screen as SplashActivity opens it, online, for a returning user (the age gate
 * passed in an earlier session), its felis servers (the grid) at a local server; and, after each
 * test, what a new process would not have.
 */
internal class GridGame(private val server: MockWebServer) {

    /**
     * Each call starts a new server and points felis.server.url at it. stop() undoes both.
     */
    companion object {
        /**
         * The local server: the grid from [grid], other paths from [other] (an empty 200 where it
         * answers null); the felis servers point at it.
         */
        fun server(grid: () -> String, other: (String) -> MockResponse? = { null }): MockWebServer =
            MockWebServer().apply {
                dispatcher = object : Dispatcher() {
                    override fun dispatch(request: RecordedRequest): MockResponse {
                        val path = request.path.orEmpty()
                        // Any path under "/rest/talkingFriends/" gets the grid, whatever the
                        // version, and [grid] is called again on each request.
                        return if (path.contains("/rest/talkingFriends/")) MockResponse().setBody(grid())
                        else other(path) ?: MockResponse().setResponseCode(200)
                    }
                }
                start()
                // Set right after start, so anything created afterwards reaches this server.
                System.setProperty("felis.server.url", url("/").toString())
            }

        fun stop(server: MockWebServer) {
            System.clearProperty("felis.server.url")
            server.shutdown()
        }
    }

    /**
     * Reported in the timeout message of start(), to show how far the config got.
     */
    private val configEvents = CopyOnWriteArrayList<ConfigEvent>()
    lateinit var controller: ActivityController<Main>
    lateinit var main: Main

    /** [beforeTheLooperRuns]: what the test puts in place before the ad config arrives. */
    fun start(beforeTheLooperRuns: (Main) -> Unit = {}) {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Written with commit before the activity is built, so the game reads it as an earlier
        // session's response.
        app.getSharedPreferences("com.ixtenix.agegate", 0).edit().putInt("ageGateResponse", 1).commit()
        GameStart.online(server)
        GameStart.newProcess()
        // Only this start's events appear in a timeout message.
        configEvents.clear()
        // observeForever needs no lifecycle owner, so events are heard before Main exists.
        FelisCore.config.events.observeForever { configEvents += it }
        controller = Robolectric.buildActivity(Main::class.java).setup()
        main = controller.get()
        // Runs after the activity's setup but before the paused looper runs, so whatever it puts
        // in place is there before the posted work that brings the ad config.
        beforeTheLooperRuns(main)
        // Moves the paused looper's clock 3 s ahead, running the delayed tasks that fall within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // on a timeout, what the grid fetch waits for: the felis uid (the config's query needs it), the server, the config's events
        waitFor("the grid", state = {
            "uid: ${FelisCoreComponent.instance.environmentInfo.uid}, server requests: ${server.requestCount}, config events: $configEvents"
        }) { GridManager.getGrid() != null }
    }

    /**
     * Each round moves the looper's clock 50 ms, but the timeout counts wall time. At 20 ms of
     * sleep per round, 10 s allows at most about 500 rounds, so up to about 25 s of looper time.
     */
    fun waitFor(what: String, timeoutMs: Long = 10_000, state: () -> String = { "" }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; " + state())
            Thread.sleep(20)
        }
    }

    /** The next test's application starts its own felis core, and its Main is the first of its process. */
    fun forget() {
        // Runs after every test, even a failing one, through the caller's @After.
        FreshProcess.reset()
    }
}
