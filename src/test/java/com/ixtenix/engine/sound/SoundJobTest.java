/*
 * Each test creates an EngineRun, works on the engine's wavSounds, and finishes the run in finally
 * so that a failed assertion still ends it. Playback is checked through SpeakerStandIn.PLAYED: its
 * size is read before playing, and each new entry is compared with run.pcm, the samples of the
 * named sound.
 */
package com.ixtenix.engine.sound;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.EngineRun;
import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.engine.SpeakerStandIn;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animations.AddOnLessAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Job 2: with the game started, a sound an animation asks for by name plays the samples of
 * sounds/16000/<name>.wav from the assets; a name with no sound there plays nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ScreenStandIn.class, SpeakerStandIn.class})
public class SoundJobTest {

    @Test
    public void aSoundPlaysItsWavFromTheAssetsAndAnUnknownOneNothing() {
        EngineRun run = new EngineRun();
        try {
            // An anonymous subclass with no overrides, used only to call playSound on it.
            AddOnLessAnimation animation = new AddOnLessAnimation() {
            };

            int played = SpeakerStandIn.PLAYED.size();
            animation.playSound("poke_head");
            assertEquals(played + 1, SpeakerStandIn.PLAYED.size());
            assertArrayEquals(run.pcm("poke_head"), SpeakerStandIn.PLAYED.get(played));

            // An unknown name still yields a Sound object, and playing it adds nothing to PLAYED,
            // so the count stays at played + 1.
            Sound none = Engine.getEngine().wavSounds.getSound("no_such_sound");
            none.play();
            assertEquals(played + 1, SpeakerStandIn.PLAYED.size());
        } finally {
            run.finish();
        }
    }

    @Test
    public void aLoopedSoundIsRecordedFromItsLoopEndBackToItsLoopStart() {
        EngineRun run = new EngineRun();
        try {
            int rate = TalkingFriendsApplication.sRate;
            short[] pcm = run.pcm("poke_head");
            Sound sound = Engine.getEngine().wavSounds.getSound("poke_head");
            // a loop that ends before the sound does, as the shower's and the drying's sounds loop
            sound.loopStartFrame = pcm.length / 4;
            sound.loopEndFrame = pcm.length * 3 / 4;
            // Both resets come after the loop points are moved, so the reads start from frame 0
            // with the new loop.
            sound.resetSoundPosition();
            sound.resetLooping();

            // Eight blocks of rate/10 samples, or 0.8 s: at a rate of 16000, 8 × 1600 = 12800
            // samples.
            short[] expected = new short[8 * (rate / 10)];
            for (int i = 0, at = 0; i < expected.length; i++, at++) {
                // Wraps at loopEndFrame: for a 4000-frame sound the loop runs from 1000 to 3000,
                // so index 3000 reads frame 1000 again.
                if (at == sound.loopEndFrame) {
                    at = sound.loopStartFrame;
                }
                expected[i] = pcm[at];
            }
            short[] recorded = new short[expected.length];
            for (int block = 0; block < 8; block++) {
                // Each getSound call gives the next block, and only its first rate/10 samples are
                // copied.
                System.arraycopy(sound.getSound(), 0, recorded, block * (rate / 10), rate / 10);
            }
            assertArrayEquals(expected, recorded);
        } finally {
            run.finish();
        }
    }
}
