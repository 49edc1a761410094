package com.ixtenix.talkingfriends.gui.view.recordermenu;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.engine.encoder.MediaEncoder;
import com.ixtenix.engine.encoder.MediaEncoderImpl;
import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.funnetworks.grid.GridStart;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingginger.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job: a recording written as MPEG-4 where the device has a video encoder. The device's AVC
 * encoder is registered as a device lists it (Robolectric's codec list and codec shadows, the
 * encoder handing its input on as output), and its media extractor reads the sound file the
 * recorder writes beside the video; the recording saved from the recorder menu then takes
 * MediaEncoderImpl's path instead of the AVI one. Its own package set keeps this test in a sandbox
 * of its own, where no earlier test has found the encoder missing (MediaEncoderUtils looks once).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = "com.ixtenix.engine.encoder")
public class Mp4RecordingJobTest {

    private static final String ENCODER = "device.avc.encoder";
    private static final int BUFFER = 1 << 20;

    /** The next test's application starts its own felis core, as a new process would. */
    @After
    public void newProcessForTheNextTest() {
        FreshProcess.reset();
    }

    @Test
    public void withAVideoEncoderTheRecordingIsWrittenAsMpeg4() throws IOException {
        listEncoder();
        RecorderMenuSteps.mountStorageAndInstallMailApp();
        GridStart grid = new GridStart("\"androidVideoShare\":[\"GALLERY\"]");
        try {
            record(RecorderMenuSteps.startPastTheAgeGate(grid));
        } finally {
            grid.stop();
        }
    }

    /** A recording cancelled before its first frame, as Recorder ends it: the encoder calls back. */
    @Test
    public void anEncodingAbortedBeforeItsFirstFrameFails() throws InterruptedException {
        boolean[] success = {true};
        CountDownLatch done = new CountDownLatch(1);
        encoder(success, done).abortEncoding();
        assertTrue("onFail", done.await(10, TimeUnit.SECONDS) && !success[0]);
    }

    /** Finished after two frames (16 x 16: 384 bytes each), both are written, then the sound. */
    @Test
    public void aFinishedEncodingWritesItsLastFrame() throws InterruptedException {
        boolean[] success = {false};
        CountDownLatch done = new CountDownLatch(1);
        MediaEncoder encoder = encoder(success, done);
        encoder.addBitmap(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        encoder.addBitmap(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        encoder.finishEncoding();
        assertTrue("onSuccess", done.await(10, TimeUnit.SECONDS) && success[0]);
        assertEquals(2 * 384 + 16, new File(ApplicationProvider.getApplicationContext().getCacheDir(), "video.mp4").length());
    }

    /** MediaEncoderImpl started as Recorder starts it, on a 16 x 16 video and 16 bytes of sound. */
    private static MediaEncoder encoder(boolean[] success, CountDownLatch done) {
        listEncoder();
        File video = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "video.mp4");
        File sound = new File(video.getPath() + ".m4a");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(sound.getPath()),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), new byte[16]);
        return new MediaEncoderImpl(16, 16, Engine.FPS, 100000, sound, video, new MediaEncoder.MediaEncoderCallback() {
            @Override
            public void onSuccess() {
                success[0] = true;
                done.countDown();
            }

            @Override
            public void onFail() {
                success[0] = false;
                done.countDown();
            }
        }).startEncoding();
    }

    /** The device's AVC encoder, listed as a device lists it, handing its input on as output. */
    private static void listEncoder() {
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(ENCODER).setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
                .build());
        ShadowMediaCodec.CodecConfig passOn = new ShadowMediaCodec.CodecConfig(BUFFER, BUFFER, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(ENCODER, passOn);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", passOn);
    }

    /** Recorded, then saved from the recorder menu: the video is written as MPEG-4. */
    private static void record(Main main) throws IOException {
        File video = TalkingFriendsApplication.getSdCardVideoFile(false);
        byte[] sound = "the recording's sound".getBytes(StandardCharsets.US_ASCII);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(new File(video.getParentFile(), video.getName() + ".m4a").getPath()),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), sound);
        RecorderMenuSteps.record(main);
        List<View> buttons = RecorderMenuSteps.shareButtons(main);
        RecorderMenuSteps.press(buttons.get(0));
        GridStart.await(() -> Engine.getEngine().getRecorder().getAviData() != null, "the video written");

        File written = new File(Engine.getEngine().getRecorder().getAviData().getFilePath());
        assertEquals(video, written);
        byte[] bytes = Files.readAllBytes(written.toPath());
        assertFalse("not an AVI", new String(bytes, 0, 4, StandardCharsets.US_ASCII).equals("RIFF"));
        // the frames through the encoder (at least 16 x 16 each), then
        // the sound track the extractor reads (Robolectric's extractor puts a sample where the buffer
        // stands, not at the offset it is given, so the sound's bytes themselves are not compared)
        int frames = Engine.getEngine().getRecorder().getNFramesRecorded();
        assertTrue(bytes.length >= frames * 16 * 16 * 3 / 2 + sound.length);
        assertFalse("the sound file is gone", new File(video.getParentFile(), video.getName() + ".m4a").exists());
    }
}
