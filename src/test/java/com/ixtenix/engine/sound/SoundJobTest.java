package com.ixtenix.engine.sound;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.EngineRun;
import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.engine.SpeakerStandIn;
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
            AddOnLessAnimation animation = new AddOnLessAnimation() {
            };

            int played = SpeakerStandIn.PLAYED.size();
            animation.playSound("poke_head");
            // Checked right after the call with no wait, so playSound must write all its samples
            // in one write before it returns.
            assertEquals(played + 1, SpeakerStandIn.PLAYED.size());
            assertArrayEquals(run.pcm("poke_head"), SpeakerStandIn.PLAYED.get(played));

            // An unknown name still gives a Sound; playing it must leave the speaker untouched.
            Sound none = Engine.getEngine().wavSounds.getSound("no_such_sound");
            none.play();
            assertEquals(played + 1, SpeakerStandIn.PLAYED.size());
        } finally {
            run.finish();
        }
    }
}
