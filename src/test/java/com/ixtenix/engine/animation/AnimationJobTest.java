package com.ixtenix.engine.animation;

import com.ixtenix.engine.EngineRun;
import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.engine.SpeakerStandIn;
import com.ixtenix.talkingfriends.animations.IdleAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: a named animation plays from the start. The left foot's poke (action 3, as its touch zone
 * fires it) plays gingerPokeLfLeg's frames from the assets on the engine's surface, in order, with
 * one of its laughs from sounds/16000, and the engine goes back to the cat's idle pose after it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ScreenStandIn.class, SpeakerStandIn.class})
public class AnimationJobTest {

    private static final String POKE = "animations/gingerPokeLfLeg/";
    private static final String IDLE = "animations/gingerTalkD/0000.png";

    @Test
    public void aPokePlaysItsFramesInOrderWithItsSoundAndTheEngineIdlesAfter() {
        EngineRun run = new EngineRun();
        try {
            // Waits for a fresh idle pose first: the idle tick at the end of a pose would take
            // over a poke given just before it.
            EngineRun.awaitIdlePose();
            // Both sizes are taken before the poke, so the checks below see only what it caused.
            int from = ScreenStandIn.FRAMES.size();
            int played = SpeakerStandIn.PLAYED.size();

            run.main.getStateManager().fireAction(3);
            assertTrue("the poke played and the cat idled", EngineRun.waitFor(8, () -> {
                List<String> frames = ScreenStandIn.framesFrom(from);
                int last = -1;
                for (int i = frames.size() - 1; i >= 0; i--) {
                    if (frames.get(i).startsWith(POKE)) {
                        last = i;
                        break;
                    }
                }
                // Done when the last poke frame is followed by another frame and the engine is
                // back on an idle animation.
                return last >= 0 && frames.size() > last + 1 && EngineRun.currentTask() instanceof IdleAnimation;
            }));

            List<String> poke = new ArrayList<String>();
            List<String> frames = ScreenStandIn.framesFrom(from);
            int first = -1;
            for (int i = 0; i < frames.size(); i++) {
                if (frames.get(i).startsWith(POKE)) {
                    if (first < 0) {
                        first = i;
                    }
                    poke.add(frames.get(i));
                }
            }
            // frame 0 is always drawn; a frame that comes late is skipped, never drawn out of order
            assertEquals(POKE + "0000.png", poke.get(0));
            for (int i = 1; i < poke.size(); i++) {
                // Frame names are zero-padded, so string order is frame order: 0002.png sorts
                // after 0001.png.
                assertTrue(frames.toString(), poke.get(i).compareTo(poke.get(i - 1)) > 0);
            }
            // the poke's frames come one after the other, and the idle pose after them
            assertEquals(poke, frames.subList(first, first + poke.size()));
            // The idle pose's first frame is the one drawn right after the poke.
            assertEquals(IDLE, frames.get(first + poke.size()));

            List<short[]> sounds = new ArrayList<short[]>(SpeakerStandIn.PLAYED.subList(played, SpeakerStandIn.PLAYED.size()));
            short[] haha1 = run.pcm("haha1_sync");
            short[] haha6 = run.pcm("haha6_sync");
            // The poke plays one of two laughs, so either one counts.
            boolean laughed = false;
            for (short[] sound : sounds) {
                laughed |= Arrays.equals(haha1, sound) || Arrays.equals(haha6, sound);
            }
            assertTrue("one of the poke's laughs played", laughed);
        } finally {
            run.finish();
        }
    }
}
