package com.ixtenix.talkingfriends.gui.view.recordermenu;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.EngineRun;
import com.ixtenix.engine.Recorder;
import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.funnetworks.FunnetworkFileProvider;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.activity.AnimationPlayer;
import com.ixtenix.talkingginger.Main;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: recording and sharing from Main. The recorder button records what the cat does, the
 * recorder menu opens in Main's soft view placeholder; its play button replays the recording
 * (AnimationPlayer), and an app that takes videos (ACTION_SEND) is offered only once the age gate
 * was passed: its button writes the recording into the video file and sends it through the
 * FileProvider. The remote config (its age limit: 13) comes from a local server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class})
public class RecordingJobTest {

    // Served for any request whose path holds /rest/talkingFriends/; every other request gets a
    // bare 200, so no call fails on a route the test never set up.
    private static final String CONFIG = "{\"gts\":1700,\"reportingId\":\"rid-rec\",\"pC\":{\"aGL\":13,\"cSAD\":false}}";
    private static final MockWebServer SERVER = new MockWebServer();

    static {
        // The dispatcher is set before start(), so even the first request the application makes
        // gets these answers.
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath() may be null; an empty path then falls through to the bare 200.
                String path = request.getPath() == null ? "" : request.getPath();
                return path.contains("/rest/talkingFriends/") ? new MockResponse().setBody(CONFIG) : new MockResponse().setResponseCode(200);
            }
        });
        // Started once for the whole class in the static block, so the URL exists before any
        // application reads the property; an IOException here fails class loading as an unchecked
        // exception.
        try {
            SERVER.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // SERVER.url() is only valid after start(), which is why this line comes last.
        System.setProperty("felis.server.url", SERVER.url("/").toString());
    }

    /** The next test's application starts its own felis core, as a new process would. */
    @After
    public void newProcessForTheNextTest() throws ReflectiveOperationException {
        // The field is static, so set(null, null) clears it; without this the next test's
        // application would reuse this test's core.
        Field core = FelisCoreComponent.class.getDeclaredField("instance");
        core.setAccessible(true);
        core.set(null, null);
    }

    @AfterClass
    public static void stopServer() throws IOException {
        // Cleared before shutdown so a later test class in the same JVM cannot reach a stopped
        // server.
        System.clearProperty("felis.server.url");
        SERVER.shutdown();
    }

    @Test
    public void aRecordingReplaysAndNoAppIsOfferedWithoutTheAgeGatePassed() {
        // false: the gate is confirmed with no year picked, so no share app may be offered.
        Main main = start(false);
        RecorderMenuSteps.record(main);
        assertTrue("no app offered", RecorderMenuSteps.shareButtons(main).isEmpty());

        // play: the player replays the recording to its end and closes
        RecorderMenuSteps.press(main.findViewById(R.id.recorderMenuButtonPlay));
        // getNextStartedActivity() consumes the intent it returns.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(AnimationPlayer.class.getName(), play.getComponent().getClassName());
        ActivityController<AnimationPlayer> player = Robolectric.buildActivity(AnimationPlayer.class, play).setup();
        assertTrue("the replay ended", EngineRun.waitFor(10, () -> player.get().isFinishing()));
        // The player must finish with result code 2 after a full replay.
        assertEquals(2, shadowOf(player.get()).getResultCode());
        player.pause().stop().destroy();
    }

    @Test
    public void pastTheAgeGateTheVideoIsWrittenAndSentThroughTheFileProviderThenTheRateStepRuns() throws IOException {
        // three starts counted before: this start is the fourth, from which the rate step is asked
        ApplicationProvider.getApplicationContext().getSharedPreferences("PushNotifications", 0).edit().putInt("numStarts", 3).commit();
        Main main = start(true);
        Recorder recorder = RecorderMenuSteps.record(main);
        List<View> apps = RecorderMenuSteps.shareButtons(main);
        assertEquals("the mail app is offered", 1, apps.size());
        RecorderMenuSteps.press(apps.get(0));
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] started = new Intent[1];
        assertTrue("the video was sent", EngineRun.waitFor(20, () -> {
            // Drains every started intent and keeps the last one, since the send may follow other
            // starts while waiting.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                started[0] = next;
            }
            return started[0] != null && Intent.ACTION_SEND.equals(started[0].getAction());
        }));
        Intent sent = started[0];
        assertEquals("com.android.email", sent.getComponent().getPackageName());
        Uri video = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", video.getScheme());
        assertEquals(FunnetworkFileProvider.getFileProviderAuth(main), video.getAuthority());
        // the uri names the video file written from the recording, on shared storage: an AVI
        File file = new File(recorder.getAviData().getFilePath());
        assertEquals(TalkingFriendsApplication.getSdCardVideoFile(), file);
        assertEquals(file.getName(), video.getLastPathSegment());
        try (InputStream in = new FileInputStream(file)) {
            // A RIFF file holds "RIFF" in bytes 0-3, a size in 4-7 and the form type in 8-11, here
            // "AVI " with a trailing space.
            byte[] head = new byte[12];
            assertEquals(12, in.read(head));
            assertEquals("RIFF", new String(head, 0, 4, StandardCharsets.US_ASCII));
            assertEquals("AVI ", new String(head, 8, 4, StandardCharsets.US_ASCII));
        }

        // back from the mail app to the recorder menu: the rate step runs the store's in-app review
        // (the event bus's resume, which the open menu listens to), and its time is kept
        SharedPreferences grid = Util.getGridSharedPreferences(main);
        // Zero before the round trip, so a later nonzero value can only come from the resume.
        assertEquals(0L, grid.getLong("rateDialogLastDisplayedTimestamp", 0));
        // Driven through the instrumentation, so Main's own lifecycle callbacks run in order
        // without another activity starting.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue("the rate step ran", EngineRun.waitFor(10, () -> grid.getLong("rateDialogLastDisplayedTimestamp", 0) > 0));
    }

    /**
     * Main as SplashActivity opens it, online, with a mail app that takes videos; the first
     * start's age gate is answered with a year old enough (or confirmed with none chosen).
     */
    private static Main start(boolean oldEnough) {
        // Runs before GameStart so the storage and the mail app are in place when Main starts.
        RecorderMenuSteps.mountStorageAndInstallMailApp();

        GameStart.online(SERVER);
        Main main = GameStart.main();
        // The dialog is looked up only after the grid arrives.
        assertTrue("the grid", EngineRun.waitFor(10, () -> GridManager.getGrid() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        if (oldEnough) {
            // one step past the placeholder: 14 years ago
            MainRun.tapInWindow(dialog.findViewById(R.id.right));
            assertTrue("a year picked", EngineRun.waitFor(5, () -> dialog.findViewById(R.id.ageGateConfirmButton).isEnabled()));
        }
        // performClick() calls the listener even on a disabled button; the not-old-enough path
        // relies on this to confirm with no year.
        dialog.findViewById(R.id.ageGateConfirmButton).performClick();
        // Both must hold: the main state entered and the soft pause lifted.
        assertTrue("the game runs", EngineRun.waitFor(10, () -> main.getMainState().isEntered() && !main.isAppSoftPaused()));
        return main;
    }
}
