package com.ixtenix.funnetworks.grid;

import android.app.Application;
import android.content.Context;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.talkingfriends.gui.view.agegate.AgeGateDialog;
import com.ixtenix.talkingginger.Main;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import start.GameStart;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's first start, online, with its grid (the remote config) answered by a local server:
 * Main as SplashActivity opens it, the age gate over the paused game, the grid stored meanwhile.
 * The server answers the config request with the grid, the gallery page with a page, the rest
 * with an empty 200.
 */
public final class GridStart {

    /**
     * The server lives as long as this object; stop() shuts it down.
     */
    public final MockWebServer server = new MockWebServer();
    public Main main;

    /**
     * @param gridKeys the grid's own keys (JSON members, without braces); "$SERVER/" in them
     *                 stands for the local server's address
     */
    public GridStart(String gridKeys) throws IOException {
        // Example: gridKeys "\"vGU\":\"x\"" gives {"gts":1700,"reportingId":"rid-grid","vGU":"x"}.
        // An empty string adds no comma, so the JSON stays valid.
        String grid = "{\"gts\":1700,\"reportingId\":\"rid-grid\"" + (gridKeys.isEmpty() ? "" : "," + gridKeys) + "}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath() == null ? "" : request.getPath();
                if (path.contains("/rest/talkingFriends/")) {
                    // "$SERVER/" is replaced only when a request is served. By then the server is
                    // running and its address is fixed.
                    return new MockResponse().setBody(grid.replace("$SERVER/", server.url("/").toString()));
                }
                if (path.startsWith("/gallery")) {
                    return new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>videos</body></html>");
                }
                return new MockResponse().setResponseCode(200);
            }
        });
        server.start();
    }

    public Main start() {
        Application app = ApplicationProvider.getApplicationContext();
        GameStart.online(server);
        // the microphone was asked for (and refused) in an earlier session, so the start does not
        // stop at asking it again
        app.getSharedPreferences("permissions", Context.MODE_PRIVATE).edit().putInt("MICROPHONE", 1).commit();
        main = GameStart.main();
        // The grid arrives asynchronously; await gives it up to 20 s.
        await(() -> GridManager.getGrid() != null, "the grid");
        return main;
    }

    /** The user confirms the age the first start asks (dialog -28). */
    public void answerAgeGate() {
        // This fails at once and names the dialog, rather than answering one that is not the age
        // gate.
        if (!(ShadowDialog.getLatestDialog() instanceof AgeGateDialog)) {
            throw new AssertionError("no age gate: " + ShadowDialog.getLatestDialog());
        }
        GameStart.answerAgeGate();
        // One second of looper time lets the work posted by the answer run before the caller
        // checks anything.
        idle(1000);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public static void idle(long ms) {
        // idleFor advances the paused main looper's clock by ms and runs whatever falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper (and lets the other threads run) until the condition holds, 20 s at most. */
    public static void await(BooleanSupplier condition, String what) {
        // The condition is tested before any idling, so one that already holds returns at once.
        // The 20 s limit is wall clock.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(50);
            try {
                // The real sleep gives other threads, such as the server and the fetches, time to
                // progress; idling the looper does not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
