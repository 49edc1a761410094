package com.bradedex.mao.billing

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import start.GameStart
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The felis servers of a billing test class at one local server, which the Application takes at
 * start (felis.server.url): the receipt server accepts every receipt (kept in [receipts]), the
 * remote config answers with [grid] when one is given, the rest is not found.
 */
class ReceiptServer(private val grid: String? = null) {
    /**
     * Appended on the server's thread while the test thread reads it.
     */
    val receipts = CopyOnWriteArrayList<String>()
    private val server = MockWebServer()

    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // A request without a path is treated as empty and falls through to 404.
                val path = request.path.orEmpty()
                return when {
                    path.startsWith("/rest/receipts/v2/users") -> {
                        receipts += request.body.readUtf8()
                        // Every receipt gets response code 200, so verification always passes
                        // here.
                        MockResponse().setBody("""{"responseCode":200}""")
                    }
                    // Without a grid the remote config gets 404 like every other path.
                    grid != null && path.contains("/rest/talkingFriends/") -> MockResponse().setBody(grid)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // Set before GameStart.main so the Application reads this server's address at start; hence
        // start() runs in @BeforeClass.
        System.setProperty("felis.server.url", server.url("/").toString())
    }

    fun stop() {
        // The property is process-wide, so it is cleared before the server goes away.
        System.clearProperty("felis.server.url")
        server.shutdown()
    }

    companion object {
        /**
         * As on a device: the app runs in its default process (Android names it after the
         * package; Robolectric leaves the name empty, and WorkManager then runs no work here) and
         * is online (the workers wait for a connected network).
         */
        fun onlineInTheAppsProcess() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // Without a process name, WorkManager runs no work in the test.
            app.applicationInfo.processName = app.packageName
            val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
            // Marks the network as connected Wi-Fi so the workers' network constraint is met.
            shadowOf(connectivity).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            )
            GameStart.onWifi()
        }
    }
}
