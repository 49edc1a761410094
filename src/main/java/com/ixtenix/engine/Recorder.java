/*
 * Every recording method turns the current uptime into a slot index through currentSlot, leaving
 * out time spent disabled. All slot arrays are guarded by the Recorder's monitor, which the replay
 * thread and the video thread also take once per slot. startRecording resets the arrays and seeds
 * slot 0 with what is on screen and any speech still playing. Frames, sounds and vibrations then
 * land in the current slot until the last slot passes or stopRecording runs. Playback replays on
 * the engine's playback looper. VideoGenerator writes on its own thread and sets aviData once a
 * file is complete.
 */
package com.ixtenix.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;
import android.os.Vibrator;

import com.ixtenix.engine.animation.ActionThread;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.engine.animation.Effect;
import com.ixtenix.engine.animation.FrameMarker;
import com.ixtenix.engine.encoder.MediaEncoder;
import com.ixtenix.engine.encoder.MediaEncoderException;
import com.ixtenix.engine.encoder.MediaEncoderImpl;
import com.ixtenix.engine.encoder.MediaEncoderUtils;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.activity.AnimationPlayer;
import com.ixtenix.video.avi.AviCreator;
import com.ixtenix.video.avi.AviData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Records what the engine shows and plays, one slot per frame time (Engine.FRAME_DURATION): the
 * frame's bitmaps, the sounds started, stopped, faded and unlooped in it, effects and vibrations.
 * Time while the recorder is disabled (listening) is left out. A recording replays on the
 * AnimationPlayer's surface, and videoGenerator writes it into the app's video file: MPEG-4 through
 * MediaEncoderImpl where the device has a video encoder, else AVI (MJPG frames, 16-bit PCM sound).
 */
public class Recorder {

    /**
     * The fully qualified class name, used as the log tag.
     */
    public static final String TAG = Recorder.class.getName();

    /** CommonEvents.RECORDER_NEW_RECORDED_FRAME: a frame number counts down, other text resets. */
    private static final int EVENT_RECORDED_FRAME = -100;
    /**
     * Posted as the event text when a recording ends.
     */
    private static final String EVENT_STOPPED = "stopped";
    /**
     * Frames taller than this are scaled down to it. Smaller frames keep their size, because the
     * scale is capped at 1.
     */
    private static final int VIDEO_MAX_HEIGHT = 480;
    /**
     * Compression quality for each MJPG frame of the AVI path.
     */
    private static final int JPEG_QUALITY = 80;
    /**
     * Bit rate given to MediaEncoderImpl for the MPEG-4 video track.
     */
    private static final int VIDEO_BIT_RATE = 1000000;
    /**
     * Bit rate of the AAC sound track.
     */
    private static final int AUDIO_BIT_RATE = 64000;

    public final VideoGenerator videoGenerator = new VideoGenerator();
    public volatile boolean haveReadRemaining;

    /**
     * The number of slots in every per-slot array. It is fixed at construction.
     */
    private final int maxFrames;

    /**
     * The main bitmap shown in each slot. A null entry means the slot has no picture and is
     * skipped when drawing.
     */
    private BitmapProxy[] frames;
    /**
     * The remaining recordable bitmaps of each slot, drawn over its main bitmap.
     */
    private List<BitmapProxy>[] auxAnimations;
    /**
     * Sounds started in each slot. This and the next three arrays hold lazily made lists, so any
     * entry may be null.
     */
    private List<Sound>[] sounds;
    /**
     * Sounds stopped in each slot. Playback and the video drop them from the set that is playing.
     */
    private List<Sound>[] stopSounds;
    /**
     * Sounds whose fade-out begins in each slot.
     */
    private List<Sound>[] fadeOuts;
    /**
     * Looping sounds told in each slot to stop looping.
     */
    private List<Sound>[] stopLoops;
    /**
     * Per slot: a positive value is a vibration of that many milliseconds, -1 cancels vibration,
     * and 0 does nothing. A later call in the same slot overwrites an earlier one.
     */
    private int[] vibrations;
    /**
     * Effects in the order they were recorded, not tied to slots.
     */
    private final List<Effect> effects = new ArrayList<Effect>();

    private boolean recording;
    /**
     * How many slots from 0 count as recorded. The getters, the replay and the video all stop at
     * this count.
     */
    private int nFramesRecorded;
    /**
     * Uptime when the recording started, which is the time base of slot 0.
     */
    private long startMillis;
    /**
     * Total disabled time inside this recording, subtracted so that slots run on from where they
     * paused.
     */
    private long pausedMillis;
    /**
     * Uptime at which the current disabled span began, or 0 when the recorder is not disabled.
     */
    private long disabledSince;
    /**
     * Nesting count of disableRecorder calls. Recording is paused while it is above 0.
     */
    private int disabled;
    /**
     * The latest speech sound, kept even while not recording. Only the next startRecording uses
     * it.
     */
    private Sound lastSpeech;
    /**
     * The animation whose frame was recorded last. animFinished acts only for this one.
     */
    private AnimatingThread lastAnimation;
    /**
     * Images on screen when the recording began.
     */
    private List<BitmapProxy> firstFrameImages = Collections.emptyList();
    /**
     * Images of the latest recorded frame.
     */
    private List<BitmapProxy> lastFrameImages = Collections.emptyList();

    /**
     * Set once a video of this recording is complete. While it is set, VideoGenerator.start
     * refuses to write again.
     */
    private AviData aviData;
    /**
     * True while the video thread runs. It is read across threads, hence volatile.
     */
    private volatile boolean convRunning;
    /**
     * Slots written into the video so far, for progress.
     */
    private volatile int nFramesProcessed;
    /**
     * The running replay, or null. Only one replay is kept at a time.
     */
    private Playback playback;

    /**
     * @param maxDurationMillis the longest recording; it stops by itself there
     */
    public Recorder(int maxDurationMillis) {
        // Integer division drops a partial frame. For example, 30000 ms at a 50 ms frame time
        // gives 600 slots.
        maxFrames = maxDurationMillis / Engine.FRAME_DURATION;
    }

    public synchronized void init() {
        // Allocates the arrays only on first use, so calling it again keeps what has been
        // recorded.
        if (frames == null) {
            clear();
        }
    }

    @SuppressWarnings("unchecked")
    private void clear() {
        // Fresh arrays are allocated rather than emptied in place, so arrays handed out earlier
        // keep their contents.
        frames = new BitmapProxy[maxFrames];
        auxAnimations = new List[maxFrames];
        sounds = new List[maxFrames];
        stopSounds = new List[maxFrames];
        fadeOuts = new List[maxFrames];
        stopLoops = new List[maxFrames];
        vibrations = new int[maxFrames];
        effects.clear();
        nFramesRecorded = 0;
        // Dropping aviData makes the next VideoGenerator.start write the new recording.
        aviData = null;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public void toggleRecording() {
        if (isRecording()) {
            // stops as an action of its own, so the running animation makes way for it
            RecorderStopAction stop = new RecorderStopAction();
            // Hands the stop to the engine's message looper instead of stopping here.
            MessageHandler handler = Engine.getEngine().msgLooper.getMsgHandler();
            handler.sendMessage(handler.obtainMessage(0, stop));
        } else {
            startRecording();
        }
    }

    public synchronized void startRecording() {
        // init and clear both run here, so a new recording always starts from empty arrays.
        init();
        clear();
        recording = true;
        startMillis = SystemClock.uptimeMillis();
        pausedMillis = 0;
        // If the recorder is already disabled at start, the paused span counts from this start, so
        // slot 0 waits for enableRecorder.
        disabledSince = disabled > 0 ? startMillis : 0;
        // Cancels any video being written and discards the finished one, since it belongs to the
        // old recording.
        videoGenerator.stop();

        List<BitmapProxy> onScreen = Engine.getEngine().getLastBmps();
        if (onScreen != null && !onScreen.isEmpty()) {
            // Seeds slot 0 with what is on screen, so the recording does not open blank.
            record(0, onScreen);
        }
        // If nothing on screen was recordable, record left lastFrameImages unchanged, and the
        // first images stay those last recorded before.
        firstFrameImages = lastFrameImages;

        // a sound already playing goes in from where it is now
        Sound speech = lastSpeech;
        if (speech != null && speech.audioTrack != null && speech.isRecordable && speech.adjustSamples() != null) {
            // A speech already playing goes into slot 0 and is replayed with the rest.
            list(sounds, 0).add(speech);
        }
        // With 600 slots at 20 frames a second, this reports (600 − 0 − 1) / 20 = 29 seconds.
        fireEvent(String.valueOf(remainingSeconds(0)));
    }

    /**
     * @param showMenu the recorder menu opens when something was recorded
     * @param notifyMain the main activity hears that the recorder has stopped
     */
    public void stopRecording(boolean showMenu, boolean notifyMain) {
        // The check and the clearing share one lock, so only one caller goes on to notify. The
        // events and main-activity calls then run outside the lock.
        synchronized (this) {
            if (!recording) {
                return;
            }
            recording = false;
        }
        fireEvent(EVENT_STOPPED);
        final MainProxy main = TalkingFriendsApplication.getMainActivity();
        // Without a main activity, nobody is told and no menu opens.
        if (main == null) {
            return;
        }
        if (notifyMain) {
            main.recorderHasStopped(this);
        }
        // The menu opens on the UI thread, and only when at least one slot was recorded.
        if (showMenu && getNFramesRecorded() > 0) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    main.showRecorderMenu();
                }
            });
        }
    }

    public synchronized void disableRecorder() {
        // Only the first of nested disables stamps the time, and only while recording.
        if (disabled++ == 0 && recording) {
            disabledSince = SystemClock.uptimeMillis();
        }
    }

    public synchronized void enableRecorder() {
        if (disabled == 0) {
            return;
        }
        // Extra enables are ignored. The last enable adds the paused span: disabled at 10000 and
        // enabled at 12500 adds 2500 ms, so slots continue where they stopped.
        if (--disabled == 0 && disabledSince != 0) {
            pausedMillis += SystemClock.uptimeMillis() - disabledSince;
            disabledSince = 0;
        }
    }

    private int currentSlot() {
        // While disabled, time stands still at disabledSince. For example, start 1000, now 3600,
        // paused 500 and a 50 ms frame give (3600 − 1000 − 500) / 50 = 42.
        long now = disabledSince != 0 ? disabledSince : SystemClock.uptimeMillis();
        return (int) ((now - startMillis - pausedMillis) / Engine.FRAME_DURATION);
    }

    private boolean canRecord() {
        return recording && disabled == 0;
    }

    /**
     * The frame an animation has just put out, at the recording's present time; the slots since
     * the last recorded frame hold that one.
     */
    public void updateCurrBitmap(List<BitmapProxy> output, int pos, AnimatingThread animation) {
        // Decided inside the lock but acted on outside it, because stopRecording locks by itself
        // and calls into the main activity.
        boolean full;
        synchronized (this) {
            // an animation that overrides the disabling is recorded while the recorder is disabled
            if (!recording || (disabled > 0 && !animation.overrideRecordDisable) || output.isEmpty() || !animation.isRecordable) {
                return;
            }
            int slot = currentSlot();
            // Reaching the last slot ends the recording with the menu and the main activity told,
            // and this frame is not kept.
            full = slot >= maxFrames;
            if (!full) {
                lastAnimation = animation;
                // The animation is told which slot its frame landed in.
                animation.currRecPos = slot;
                record(slot, output);
            }
        }
        if (full) {
            stopRecording(true, true);
        }
    }

    private void record(int slot, List<BitmapProxy> output) {
        // Only recordable bitmaps are kept. If none are left, the slot and lastFrameImages stay as
        // they were.
        List<BitmapProxy> kept = new ArrayList<BitmapProxy>();
        for (BitmapProxy bp : output) {
            if (bp.isRecordable) {
                kept.add(bp);
            }
        }
        if (kept.isEmpty()) {
            return;
        }
        // Slots skipped since the last frame first take copies of that frame.
        holdLastFrameUpTo(slot);
        // The first kept bitmap is the slot's main frame, and the rest are drawn over it.
        frames[slot] = kept.get(0);
        auxAnimations[slot] = new ArrayList<BitmapProxy>(kept.subList(1, kept.size()));
        lastFrameImages = kept;
        // The count only grows. A frame written again into an earlier slot overwrites it without
        // changing the count or posting an event.
        if (slot + 1 > nFramesRecorded) {
            nFramesRecorded = slot + 1;
            fireEvent(String.valueOf(remainingSeconds(slot)));
        }
    }

    private void holdLastFrameUpTo(int slot) {
        // Copies forward from the first unrecorded slot to slot − 1. For example, with 3 recorded
        // and slot 6, slots 3, 4 and 5 repeat slot 2. Slot 0 has no earlier frame, hence i > 0.
        for (int i = nFramesRecorded; i < slot && i > 0; i++) {
            frames[i] = frames[i - 1];
            auxAnimations[i] = auxAnimations[i - 1];
        }
    }

    private int remainingSeconds(int slot) {
        // With 600 slots at 20 frames a second, slot 99 leaves (600 − 99 − 1) / 20 = 25 seconds.
        return (maxFrames - slot - 1) / Engine.FPS;
    }

    /**
     * The animation has ended: the recording holds its last frame up to now.
     */
    public synchronized void animFinished(AnimatingThread animation) {
        if (!canRecord() || animation != lastAnimation) {
            return;
        }
        // Capped at maxFrames, so the fill writes indexes only up to the array's end.
        int slot = Math.min(currentSlot(), maxFrames);
        holdLastFrameUpTo(slot);
        // The held frame now counts toward the recording's length, so replay and the video keep
        // showing it until this moment.
        if (slot > nFramesRecorded) {
            nFramesRecorded = slot;
        }
    }

    private static List<Sound> list(List<Sound>[] lists, int slot) {
        // Lists are made only for slots that get an entry.
        if (lists[slot] == null) {
            lists[slot] = new ArrayList<Sound>();
        }
        return lists[slot];
    }

    private synchronized void addTo(List<Sound>[] lists, Sound sound) {
        if (!canRecord() || !sound.isRecordable) {
            return;
        }
        int slot = currentSlot();
        // Anything after the last slot is dropped without stopping the recording.
        if (slot < maxFrames) {
            list(lists, slot).add(sound);
        }
    }

    public void addSound(Sound sound) {
        synchronized (this) {
            // The sound is told the start time of its slot, startMillis + pausedMillis + slot ×
            // FRAME_DURATION, so where in that frame it began can be kept.
            if (canRecord() && sound.isRecordable) {
                // where in its frame the sound began
                sound.markTimeRecorded();
                sound.setSubFrameDelay(startMillis + pausedMillis + (long) currentSlot() * Engine.FRAME_DURATION);
            }
        }
        // The slot is computed again inside addTo under a second lock.
        addTo(sounds, sound);
    }

    /**
     * Stops, fade-outs and loop ends land in the current slot's list, with the same checks as
     * starts.
     */
    public void addStopSound(Sound sound) {
        addTo(stopSounds, sound);
    }

    public void addFadeOut(Sound sound) {
        addTo(fadeOuts, sound);
    }

    public void addStopLoop(Sound sound) {
        addTo(stopLoops, sound);
    }

    /** A sound's volume changes in its samples (Sound.getSound), so nothing is kept. */
    public void setVolume(Sound sound) {
    }

    public synchronized void addLastSpeech(Sound sound) {
        // Kept whether or not recording is on. Only startRecording reads it.
        lastSpeech = sound;
    }

    public synchronized void recordEffect(Effect effect) {
        if (canRecord()) {
            effects.add(effect);
        }
    }

    public synchronized void addVibration(int timeout) {
        // The slot is computed twice. A vibration after the last slot is dropped.
        if (canRecord() && currentSlot() < maxFrames) {
            vibrations[currentSlot()] = timeout;
        }
    }

    public synchronized void cancelVibration() {
        if (canRecord() && currentSlot() < maxFrames) {
            vibrations[currentSlot()] = -1;
        }
    }

    private void fireEvent(final String data) {
        final MainProxy main = TalkingFriendsApplication.getMainActivity();
        // The event is dropped when there is no main activity or event bus.
        if (main != null && main.getEventBus() != null) {
            main.getEventBus().postEvent(EVENT_RECORDED_FRAME, data);
        }
    }

    public synchronized int getNFramesRecorded() {
        return nFramesRecorded;
    }

    public int getNFramesProcessed() {
        return nFramesProcessed;
    }

    public boolean getIsConvRunning() {
        return convRunning;
    }

    public synchronized AviData getAviData() {
        return aviData;
    }

    public synchronized BitmapProxy[] getFrames() {
        // A new array of the recorded length, whose entries are the same bitmap objects. Before
        // any recording, the result is empty.
        BitmapProxy[] result = new BitmapProxy[nFramesRecorded];
        if (frames != null) {
            System.arraycopy(frames, 0, result, 0, nFramesRecorded);
        }
        return result;
    }

    public synchronized List<BitmapProxy>[] getAuxAnimations() {
        return copy(auxAnimations);
    }

    public synchronized List<Sound>[] getSounds() {
        return copy(sounds);
    }

    public synchronized List<Sound>[] getStopSounds() {
        return copy(stopSounds);
    }

    public synchronized List<Sound>[] getFadeOuts() {
        return copy(fadeOuts);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T>[] copy(List<T>[] lists) {
        // Copies the array but not the lists, so the caller shares each slot's list with the
        // recorder.
        List<T>[] result = new List[nFramesRecorded];
        if (lists != null) {
            System.arraycopy(lists, 0, result, 0, nFramesRecorded);
        }
        return result;
    }

    public synchronized Effect[] getEffects() {
        // A snapshot array, so later effects do not change it.
        return effects.toArray(new Effect[0]);
    }

    public synchronized List<BitmapProxy> getFirstFrameImages() {
        return firstFrameImages;
    }

    public synchronized List<BitmapProxy> getLastFrameImages() {
        return lastFrameImages;
    }

    private List<BitmapProxy> frameImages(int slot) {
        // A slot without a main frame gives an empty list, and its extra bitmaps are ignored.
        // Callers hold the recorder's lock.
        List<BitmapProxy> images = new ArrayList<BitmapProxy>();
        if (frames[slot] != null) {
            images.add(frames[slot]);
            if (auxAnimations[slot] != null) {
                images.addAll(auxAnimations[slot]);
            }
        }
        return images;
    }

    /**
     * Replays the recording on the player's surface; the player hears onPlaybackStop at the end.
     */
    public void playback(AnimationPlayer player) {
        // Ends any replay first. With a null player, nobody is told of that stop.
        stopPlayback(null);
        Playback replay = new Playback(player);
        synchronized (this) {
            playback = replay;
        }
        // Runs on the engine's playback looper, apart from the message looper that stops
        // recordings.
        MessageHandler handler = Engine.getEngine().playbackMsgLooper.getMsgHandler();
        handler.sendMessage(handler.obtainMessage(0, replay));
    }

    /**
     * The replay is taken and cleared under the lock but quit outside it. With no replay running,
     * the player is told right away, so it does not wait for a stop that never comes.
     */
    public void stopPlayback(AnimationPlayer player) {
        Playback replay;
        synchronized (this) {
            replay = playback;
            playback = null;
        }
        if (replay != null) {
            replay.quit();
        } else if (player != null) {
            player.onPlaybackStop();
        }
    }

    private class Playback extends ActionThread {

        private final AnimationPlayer player;
        /**
         * Sounds this replay started. Only these are stopped by a slot's stop list or at the end.
         */
        private final List<Sound> playing = new ArrayList<Sound>();

        Playback(AnimationPlayer player) {
            this.player = player;
            invokerActivity = player;
            setActionPriority(PRIORITY_CHUCK_NORRIS);
        }

        @Override
        protected void execute() {
            // The length is read once, so frames recorded during the replay are not played.
            int n = getNFramesRecorded();
            Vibrator vibrator = (Vibrator) player.getSystemService(Context.VIBRATOR_SERVICE);
            FrameMarker marker = new FrameMarker();
            try {
                // quit is checked once per slot, so a stop takes effect at the next slot.
                for (int slot = 0; slot < n && !quit; slot++) {
                    List<BitmapProxy> images;
                    List<Sound> start, stop, fade, unloop;
                    int vibration;
                    // Takes a slot's data under the lock, then draws and plays it outside the
                    // lock.
                    synchronized (Recorder.this) {
                        images = frameImages(slot);
                        start = sounds[slot];
                        stop = stopSounds[slot];
                        fade = fadeOuts[slot];
                        unloop = stopLoops[slot];
                        vibration = vibrations[slot];
                    }
                    if (!images.isEmpty()) {
                        Engine.getEngine().drawBitmap(images, this);
                    }
                    if (start != null) {
                        for (Sound sound : start) {
                            // Each start rewinds the sound and resets its volume and fade, so a
                            // sound reused in several slots plays from the beginning each time.
                            sound.resetSoundPosition();
                            sound.resetVolume();
                            sound.resetFadeOut();
                            sound.recorded = true;
                            sound.play();
                            playing.add(sound);
                        }
                    }
                    if (fade != null) {
                        for (Sound sound : fade) {
                            sound.startFadeOut();
                        }
                    }
                    // Every sound playing takes one fade step per slot, not only those faded in
                    // this slot.
                    for (Sound sound : playing) {
                        sound.fadeOut();
                    }
                    if (unloop != null) {
                        for (Sound sound : unloop) {
                            sound.stopLooping();
                        }
                    }
                    if (stop != null) {
                        for (Sound sound : stop) {
                            // Only a sound started by this replay is stopped, and only once.
                            if (playing.remove(sound)) {
                                sound.stopPlaying();
                            }
                        }
                    }
                    if (vibrator != null && vibration > 0) {
                        vibrator.vibrate(vibration);
                    } else if (vibrator != null && vibration < 0) {
                        vibrator.cancel();
                    }
                    // marker.sleep runs once per slot, between one slot and the next.
                    marker.sleep();
                }
            } finally {
                // Runs on quit, on the end of the recording and on an exception, so no replayed
                // sound keeps playing or stays marked as recorded.
                for (Sound sound : playing) {
                    sound.stopPlaying();
                    sound.recorded = false;
                }
                synchronized (Recorder.this) {
                    // A newer replay may already be stored, and it must stay.
                    if (playback == this) {
                        playback = null;
                    }
                }
                // The player hears of the stop on its UI thread.
                player.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        player.onPlaybackStop();
                    }
                });
            }
        }
    }

    /**
     * Writes the recording into a video file on a thread of its own: one JPEG frame and one frame's
     * time of mixed sound a slot. AviCreator follows it through getIsConvRunning and
     * getNFramesProcessed.
     */
    public class VideoGenerator {

        /**
         * Chooses the 3gp variant of the app's video file.
         */
        public boolean is3gp;
        /**
         * Chooses shared storage over the app's own folder.
         */
        public boolean isSDCard;
        /**
         * Checked once per slot by the writing loops.
         */
        private volatile boolean cancelled;

        /**
         * @return false when there is nothing new to write: nothing recorded, a video being
         * written, or the video of this recording written already (getAviData)
         */
        public boolean start() {
            final int n;
            synchronized (Recorder.this) {
                n = nFramesRecorded;
                // Refused while recording, because the recording is still growing. Setting
                // convRunning inside the lock keeps two calls from both starting.
                if (n == 0 || convRunning || aviData != null || recording) {
                    return false;
                }
                convRunning = true;
                nFramesProcessed = 0;
                cancelled = false;
            }
            // The file is chosen on the caller's thread, with the flags as they are now.
            final File file = videoFile();
            new Thread("VideoGenerator") {
                @Override
                public void run() {
                    try {
                        generate(file, n);
                    } catch (Exception e) {
                        // Any failure deletes the partly written file.
                        Logger.error(TAG, "Cannot write the video " + file, e);
                        file.delete();
                    } finally {
                        // Cleared however generate ends, so a later start is possible.
                        convRunning = false;
                    }
                }
            }.start();
            return true;
        }

        /** The video made so far is no longer the recording's. */
        public void stop() {
            // Cancels a running write and discards a finished video.
            stopProcessing();
            synchronized (Recorder.this) {
                aviData = null;
            }
        }

        public void stopProcessing() {
            // Only raises the flag. The thread sees it at its next slot and deletes the file.
            cancelled = true;
        }

        /** The app's video file, on shared storage or in its own folder. */
        private File videoFile() {
            File file = isSDCard ? TalkingFriendsApplication.getSdCardVideoFile(is3gp)
                    : TalkingFriendsApplication.getCacheVideoFile(is3gp);
            // The folder is created if it does not exist.
            file.getParentFile().mkdirs();
            return file;
        }

        private void generate(File file, int n) throws Exception {
            Bitmap first = null;
            // The first recorded bitmap sets the video's size. If there is none, nothing is
            // written and aviData stays null.
            for (int slot = 0; slot < n && first == null; slot++) {
                if (frames[slot] != null) {
                    first = frames[slot].getBitmap();
                }
            }
            if (first == null) {
                return;
            }
            // For example, a 1280×720 frame gets 480 / 720 ≈ 0.667, giving 853×480.
            float scale = Math.min(1f, (float) VIDEO_MAX_HEIGHT / first.getHeight());
            // even sizes for MJPG, multiples of 16 for the video encoders
            int align = MediaEncoderUtils.INSTANCE.isMediaEncoderSupported() ? 15 : 1;
            // Clearing the low bits rounds down: 853 becomes 848 with the video encoders, or 852
            // for MJPG.
            int width = Math.round(first.getWidth() * scale) & ~align;
            int height = Math.round(first.getHeight() * scale) & ~align;
            // Falls back to 16000 Hz when the app's sample rate is not positive.
            int rate = TalkingFriendsApplication.sRate > 0 ? TalkingFriendsApplication.sRate : 16000;
            Frame frame = new Frame(width, height, scale);
            try {
                if (align == 15) {
                    generateMp4(file, n, frame, rate);
                } else {
                    generateAvi(file, n, frame, rate);
                }
            } finally {
                // The frame's bitmap is recycled whether or not writing succeeded.
                frame.bitmap.recycle();
            }
            // Only a complete, uncancelled file becomes the recording's video. A cancelled one is
            // deleted.
            if (!cancelled) {
                synchronized (Recorder.this) {
                    aviData = new AviData(file.getAbsolutePath());
                }
            } else {
                file.delete();
            }
        }

        /** MJPG frames and PCM sound through AviCreator. */
        private void generateAvi(File file, int n, Frame frame, int rate) throws Exception {
            // One picture per slot at Engine.FPS, and mono 16-bit sound at the chosen rate.
            AviCreator avi = new AviCreator(file, frame.bitmap.getWidth(), frame.bitmap.getHeight(), Engine.FPS, rate, 16, 1);
            List<Sound> playing = new ArrayList<Sound>();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            try {
                for (int slot = 0; slot < n && !cancelled; slot++) {
                    List<BitmapProxy> images;
                    synchronized (Recorder.this) {
                        images = frameImages(slot);
                        // Applies the slot's sound changes under the lock, in the same order as
                        // the MPEG-4 path.
                        startSounds(playing, sounds[slot], fadeOuts[slot], stopLoops[slot], stopSounds[slot]);
                    }
                    frame.draw(images);
                    jpeg.reset();
                    frame.bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
                    avi.addImage(jpeg.toByteArray());
                    // Each slot gets rate / FPS samples. At 16000 Hz and 20 frames a second, that
                    // is 800 samples, or 1600 bytes.
                    avi.addSound(mix(playing, rate / Engine.FPS));
                    nFramesProcessed = slot + 1;
                }
            } finally {
                // The file is closed even after a failure or a cancel.
                avi.close();
            }
        }

        /** The sound into an AAC file first, then the frames through MediaEncoderImpl (MPEG-4). */
        private void generateMp4(File file, int n, Frame frame, int rate) throws Exception {
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            List<Sound> playing = new ArrayList<Sound>();
            // All the sound is mixed before any picture is written, because the AAC file has to be
            // complete before the muxer starts.
            for (int slot = 0; slot < n; slot++) {
                synchronized (Recorder.this) {
                    startSounds(playing, sounds[slot], fadeOuts[slot], stopLoops[slot], stopSounds[slot]);
                }
                pcm.write(mix(playing, rate / Engine.FPS));
            }
            // The sound goes to a temporary file next to the video, named after it with ".m4a"
            // added. It is deleted when encoding ends.
            File audio = new File(file.getParentFile(), file.getName() + ".m4a");
            encodeAac(pcm.toByteArray(), rate, audio);

            // Encoding finishes on the encoder's side. The latch blocks this thread until one of
            // the two callbacks has run.
            final CountDownLatch done = new CountDownLatch(1);
            final boolean[] success = new boolean[1];
            MediaEncoder encoder = new MediaEncoderImpl(frame.bitmap.getWidth(), frame.bitmap.getHeight(), Engine.FPS,
                    VIDEO_BIT_RATE, audio, file, new MediaEncoder.MediaEncoderCallback() {
                @Override
                public void onSuccess() {
                    success[0] = true;
                    done.countDown();
                }

                @Override
                public void onFail() {
                    done.countDown();
                }
            }).startEncoding();
            try {
                for (int slot = 0; slot < n && !cancelled; slot++) {
                    List<BitmapProxy> images;
                    synchronized (Recorder.this) {
                        images = frameImages(slot);
                    }
                    frame.draw(images);
                    // Passes a copy, because frame.bitmap is redrawn for the next slot.
                    encoder.addBitmap(frame.bitmap.copy(Bitmap.Config.ARGB_8888, false));
                    nFramesProcessed = slot + 1;
                }
                // Aborts on cancel, otherwise finishes. Either way the thread then waits for the
                // callback.
                if (cancelled) {
                    encoder.abortEncoding();
                } else {
                    encoder.finishEncoding();
                }
                done.await();
            } finally {
                audio.delete();
            }
            // A failed encoding throws, and start's handler deletes the file.
            if (!success[0]) {
                throw new MediaEncoderException("Video encoding failed");
            }
        }

        private void encodeAac(byte[] pcm, int rate, File out) throws IOException {
            // Mono AAC-LC at the sample rate of the mix.
            MediaFormat format = MediaFormat.createAudioFormat(MediaEncoderUtils.INSTANCE.getAUDIO_MIME_TYPE(), rate, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BIT_RATE);
            MediaCodec codec = MediaCodec.createEncoderByType(MediaEncoderUtils.INSTANCE.getAUDIO_MIME_TYPE());
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            int offset = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            try {
                while (!outputDone) {
                    if (!inputDone) {
                        // Waits up to 10 ms for an input buffer, then goes on to drain output.
                        int in = codec.dequeueInputBuffer(10000);
                        if (in >= 0) {
                            ByteBuffer buffer = codec.getInputBuffer(in);
                            buffer.clear();
                            // Rounded down to an even byte count, so no 16-bit sample is split
                            // across buffers.
                            int length = Math.min(buffer.remaining() & ~1, pcm.length - offset);
                            buffer.put(pcm, offset, length);
                            // Time in microseconds from the samples already queued. For example,
                            // 32000 bytes at 16000 Hz is 16000 samples, or 1000000 µs.
                            long time = (offset / 2) * 1000000L / rate;
                            offset += length;
                            // The buffer that takes the last bytes carries the end-of-stream flag.
                            inputDone = offset >= pcm.length;
                            codec.queueInputBuffer(in, 0, length, time, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        }
                    }
                    int outIndex = codec.dequeueOutputBuffer(info, 10000);
                    if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The track can be added only once the codec reports its output format.
                        // The muxer starts right after.
                        track = muxer.addTrack(codec.getOutputFormat());
                        muxer.start();
                    } else if (outIndex >= 0) {
                        ByteBuffer data = codec.getOutputBuffer(outIndex);
                        // Codec-config buffers are skipped because the track's format already
                        // carries that data. Nothing is written before the track exists.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                            data.position(info.offset);
                            data.limit(info.offset + info.size);
                            muxer.writeSampleData(track, data, info);
                        }
                        codec.releaseOutputBuffer(outIndex, false);
                        // Output ends with the buffer that carries end-of-stream.
                        outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    }
                }
            } finally {
                codec.stop();
                codec.release();
                // The muxer is stopped only if it was started.
                if (track >= 0) {
                    muxer.stop();
                }
                muxer.release();
            }
        }

        /** One frame of the video: the recorded bitmaps drawn as the engine draws them, scaled down. */
        private class Frame {
            final Bitmap bitmap;
            final Canvas canvas;
            final float scale;

            Frame(int width, int height, float scale) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                this.scale = scale;
            }

            void draw(List<BitmapProxy> images) {
                // Cleared to opaque black, so bitmaps from the previous slot do not show through.
                canvas.drawColor(0xFF000000);
                for (BitmapProxy bp : images) {
                    Bitmap bmp = bp.getBitmap();
                    if (bmp == null) {
                        continue;
                    }
                    // The main bitmap is scaled to fill the frame's width, and the others by the
                    // frame's scale. A 1280-wide main bitmap in an 853-wide frame gets 853 / 1280.
                    float s = bp == images.get(0) ? (float) bitmap.getWidth() / bmp.getWidth() : scale;
                    Matrix m = new Matrix();
                    // The bitmap is offset by its own xPre and yPre before scaling, then placed at
                    // x and y scaled to the frame.
                    m.preTranslate(bp.xPre, bp.yPre);
                    m.postScale(s, s);
                    m.postTranslate(bp.x * scale, bp.y * scale);
                    canvas.drawBitmap(bmp, m, null);
                }
            }
        }

        private void startSounds(List<Sound> playing, List<Sound> start, List<Sound> fade, List<Sound> unloop, List<Sound> stop) {
            if (start != null) {
                for (Sound sound : start) {
                    // A sound with no samples is skipped and never mixed.
                    if (sound.getSoundSamples() == null) {
                        continue;
                    }
                    // Each start rewinds the sound and clears its looping, volume and fade, so a
                    // reused sound begins again.
                    sound.resetSoundPosition();
                    sound.resetLooping();
                    sound.resetVolume();
                    sound.resetFadeOut();
                    playing.add(sound);
                }
            }
            if (unloop != null) {
                for (Sound sound : unloop) {
                    sound.stopRecLooping();
                }
            }
            if (fade != null) {
                for (Sound sound : fade) {
                    sound.startFadeOut();
                }
            }
            if (stop != null) {
                // Stopped sounds leave the mix from this slot on.
                playing.removeAll(stop);
            }
        }

        /** One frame's time of the playing sounds, added and clipped, as little-endian 16-bit. */
        private byte[] mix(List<Sound> playing, int samples) {
            int[] sum = new int[samples];
            // Walks backwards so that removing index i does not skip the next sound. A sound whose
            // block is null is dropped.
            for (int i = playing.size() - 1; i >= 0; i--) {
                short[] block = playing.get(i).getSound();
                if (block == null) {
                    playing.remove(i);
                    continue;
                }
                // A block shorter than the frame adds only its own length.
                for (int j = 0; j < samples && j < block.length; j++) {
                    sum[j] += block[j];
                }
            }
            byte[] bytes = new byte[samples * 2];
            for (int j = 0; j < samples; j++) {
                // The sum is clipped to 16 bits. For example, 30000 + 10000 gives 32767.
                int v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum[j]));
                // Low byte first, then high byte, for little-endian order.
                bytes[2 * j] = (byte) v;
                bytes[2 * j + 1] = (byte) (v >> 8);
            }
            return bytes;
        }
    }
}
