package com.ixtenix.engine.sound;

import com.dravotor.ToneMeter;
import com.ixtenix.engine.Engine;
import com.ixtenix.engine.EngineRun;
import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.engine.SpeakerStandIn;
import com.ixtenix.engine.animation.ActionThread;
import com.ixtenix.engine.animation.AnimationElt;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animations.DefaultListenAnimation;
import com.ixtenix.talkingfriends.animations.DefaultTalkAnimation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: listen and repeat from the start. The microphone (Robolectric's AudioRecord, fed here)
 * gives a quiet room: nothing starts. Then a second of a 200 Hz voice: the speech is heard above
 * the room's level, the cat listens, and when the room is quiet again the talk animation plays the
 * voice pitched by the cat's settings (pitch 1.75 x rate 1.15: about 400 Hz) through the native
 * processor.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ScreenStandIn.class, SpeakerStandIn.class})
public class ListenJobTest {

    /** Reads left to give the voice; the rest of the time the room's quiet noise. */
    private static volatile int voiceReads;
    private static long sample;
    /** The voice's peak level. */
    private static volatile int voiceLevel = 12000;

    private static final ShadowAudioRecord.AudioRecordSource MICROPHONE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
            int rate = TalkingFriendsApplication.sRate;
            boolean voice = voiceReads > 0;
            for (int i = 0; i < sizeInShorts; i++, sample++) {
                audioData[offsetInShorts + i] = voice
                        ? (short) (voiceLevel * Math.sin(2 * Math.PI * 200 * sample / rate))
                        : (short) ((sample * 7919) % 201 - 100);
            }
            if (voice) {
                voiceReads--;
            }
            // a device's read blocks until the samples were heard
            try {
                Thread.sleep(1000L * sizeInShorts / rate);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return sizeInShorts;
        }
    };

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        voiceLevel = 12000;
    }

    @Test
    public void silenceStartsNothingAndSpeechIsRepeatedPitched() {
        ShadowAudioRecord.setSource(MICROPHONE);
        EngineRun run = new EngineRun();
        try {
            assertTrue(Engine.getEngine().isMicrophoneAcquired());

            Set<Class<?>> ran = new HashSet<Class<?>>();
            EngineRun.waitFor(2, () -> {
                ActionThread task = EngineRun.currentTask();
                ran.add(task == null ? null : task.getClass());
                return false;
            });
            assertFalse(ran.toString(), ran.contains(DefaultListenAnimation.class) || ran.contains(DefaultTalkAnimation.class));
            assertFalse(Engine.getEngine().listener.getDidDetectSound());

            int rate = TalkingFriendsApplication.sRate;
            int played = SpeakerStandIn.PLAYED.size();
            voiceReads = 10;
            assertTrue("the cat listened", EngineRun.waitFor(5, () -> EngineRun.currentTask() instanceof DefaultListenAnimation));
            assertTrue("the cat repeated", EngineRun.waitFor(8, () -> EngineRun.currentTask() instanceof DefaultTalkAnimation
                    && ((DefaultTalkAnimation) EngineRun.currentTask()).getSpeech() != null));
            DefaultTalkAnimation talk = (DefaultTalkAnimation) EngineRun.currentTask();

            short[] speech = Arrays.copyOf(talk.getSpeech().speech, talk.getSpeech().nSamples);
            // about the second of voice heard, the same length pitched
            assertTrue("" + speech.length, speech.length > rate / 2 && speech.length < 2 * rate);
            assertEquals(200 * 1.75 * 1.15, ToneMeter.frequency(speech, rate), 25);
            assertTrue("the speech was played", EngineRun.waitFor(3, () -> {
                for (short[] sound : SpeakerStandIn.PLAYED.subList(played, SpeakerStandIn.PLAYED.size())) {
                    if (Arrays.equals(speech, Arrays.copyOf(sound, speech.length))) {
                        return true;
                    }
                }
                return false;
            }));
            assertTrue(ScreenStandIn.framesFrom(0).toString(), ScreenStandIn.framesFrom(0).stream().anyMatch(f -> f.startsWith("animations/gingerTalkD/") && !f.endsWith("/0000.png")));
        } finally {
            run.finish();
        }
    }

    @Test
    public void theMouthOpensWithTheLoudnessOfTheVoice() {
        ShadowAudioRecord.setSource(MICROPHONE);
        EngineRun run = new EngineRun();
        try {
            EngineRun.waitFor(2, () -> false);
            // a loud voice goes on until the cat listens (a blink can keep the microphone off a
            // while), then a second more; the microphone takes its first read after a start for
            // the room's level, and even a voice taken so opens the mouth past the quiet frames
            voiceLevel = 30000;
            voiceReads = Integer.MAX_VALUE;
            assertTrue("the cat listened", EngineRun.waitFor(8, () -> EngineRun.currentTask() instanceof DefaultListenAnimation));
            voiceReads = 10;
            // the talk is set up: its frames are added, then its sound goes on the first
            DefaultTalkAnimation[] talk = new DefaultTalkAnimation[1];
            assertTrue("the cat repeated", EngineRun.waitFor(15, () -> {
                ActionThread task = EngineRun.currentTask();
                talk[0] = task instanceof DefaultTalkAnimation ? (DefaultTalkAnimation) task : null;
                return talk[0] != null && !talk[0].getAnimationElts().isEmpty() && talk[0].getAnimationElt(0).wavSound != null;
            }));
            // a loud voice opens the mouth wide (talk frames 5 to 15); the frames for quiet and
            // unknown levels are 1 to 4
            List<String> frames = new ArrayList<String>();
            for (AnimationElt elt : talk[0].getAnimationElts()) {
                frames.add(elt.image);
            }
            assertTrue(frames.toString(), frames.stream().anyMatch(f -> f.matches("animations/gingerTalkD/00(0[5-9]|1[0-5])\\.png")));
        } finally {
            run.finish();
        }
    }
}
