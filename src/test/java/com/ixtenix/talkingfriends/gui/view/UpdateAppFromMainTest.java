package com.ixtenix.talkingfriends.gui.view;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.felis.ConfigCompat;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingginger.Main;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import start.GameStart;

/**
 * The update banner over the game, as the remote config (from a local server that the
 * felis.server.url setting names) asks for it: a start that has the config shows it, a tap opens
 * the address the config gives.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class})
public class UpdateAppFromMainTest {

    // Static so it is running before the Application starts and stays up for the whole class.
    private static final MockWebServer server = new MockWebServer();
    private static String config;

    /** Runs before the Application starts: the core it starts reaches the local server. */
    @BeforeClass
    public static void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath can be null; String.valueOf turns it into "null", so such a request gets
                // the empty response instead of throwing.
                if (String.valueOf(request.getPath()).contains("/rest/talkingFriends/")) {
                    return new MockResponse().setBody(config);
                }
                // Any other request gets an empty 200, so the core's other calls do not fail.
                return new MockResponse().setResponseCode(200);
            }
        });
        server.start();
        // Built after start because server.url needs the port; the dispatcher reads the field at
        // request time, so it sees this value.
        config = "{\"gts\":1700,\"reportingId\":\"rid-1\",\"updateUrl\":\"" + server.url("/update")
                + "\",\"updateTitle\":\"New version\",\"updateAction\":\"Update\"}";
        // Set before FreshProcess.reset, so the next Application start reads this address.
        System.setProperty("felis.server.url", server.url("/").toString());
        FreshProcess.reset();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        // Cleared and reset, so later classes do not start against a server that is shut down.
        System.clearProperty("felis.server.url");
        server.shutdown();
        FreshProcess.reset();
    }

    @Test
    public void theUpdateBannerShowsOnceTheConfigNamesAnUpdateAndOpensIt() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        new AgeGateInfo(app).setUserBirthYear(Calendar.getInstance().get(Calendar.YEAR) - 30);
        // the microphone was asked for on an earlier start and refused
        app.getSharedPreferences("permissions", 0).edit().putInt("MICROPHONE", 1).commit();
        GameStart.onWifi();

        // the first start has no config yet: no banner; the core fetches it meanwhile
        Main first = new MainRun().main;
        assertNotEquals(View.VISIBLE, first.findViewById(R.id.updateAppView).getVisibility());
        long end = System.currentTimeMillis() + 20_000;
        // The fetch runs off the main thread, so this polls in real time, up to 20 s, idling the
        // looper between checks.
        while (!config.equals(ConfigCompat.getRawData())) {
            assertTrue("config not fetched", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // the next start of the game has it
        Main main = new MainRun().main;
        View updateAppView = main.findViewById(R.id.updateAppView);
        assertEquals(View.VISIBLE, updateAppView.getVisibility());
        updateAppView.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The address is the updateUrl field of the served config.
        assertEquals(Uri.parse(server.url("/update").toString()), browser.getData());
    }
}
