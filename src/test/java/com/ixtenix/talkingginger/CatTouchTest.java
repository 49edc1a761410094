/*
 * Checks that touching the cat plays the expected animation and that the first frame of that
 * animation has the expected sound. GameScreen starts the game, taps or drags within touch zones,
 * and waits until an animation of a given class is playing. It then runs the fur through wet and
 * fluffy states with the shower and hair dryer buttons and checks that a poke picks the animation
 * and sound for that fur.
 */
package com.ixtenix.talkingginger;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.talkingginger.animation.DryingAnimation;
import com.ixtenix.talkingginger.animation.FaceStretchAnimation;
import com.ixtenix.talkingginger.animation.PokeBodyFluffyAnimation;
import com.ixtenix.talkingginger.animation.PokeBodyNormalAnimation;
import com.ixtenix.talkingginger.animation.PokeBodyWetAnimation;
import com.ixtenix.talkingginger.animation.PokeHeadAnimation;
import com.ixtenix.talkingginger.animation.PokeLeftLegAnimation;
import com.ixtenix.talkingginger.animation.PokeRightLegAnimation;
import com.ixtenix.talkingginger.animation.SwipeAnimation;
import com.ixtenix.talkingginger.gamelogic.MainState.GingerFur;
import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;

/** Job 2: pokes, swipes and stretches on the cat play the matching animation and sound; the fur picks the animation. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = "process.catTouch")
public class CatTouchTest {

    @Test
    public void pokesSwipesAndStretchesPlayTheirAnimationAndSoundPickedByTheFur() {
        // All touches below go to this one running game, so each step starts from the state the
        // step before it left.
        GameScreen screen = GameScreen.start();

        screen.tap(TouchZones.HEAD);
        assertSound("poke_body", screen.awaitPlaying(PokeBodyNormalAnimation.class));
        screen.tap(TouchZones.BODY);
        assertSound("poke_head", screen.awaitPlaying(PokeHeadAnimation.class));
        screen.tap(TouchZones.LEFT_FOOT);
        screen.awaitPlaying(PokeLeftLegAnimation.class);
        screen.tap(TouchZones.RIGHT_FOOT);
        screen.awaitPlaying(PokeRightLegAnimation.class);
        // A drag from the head by 50 pixels sideways plays the stretch; a drag from the body by 80
        // pixels downward plays the swipe.
        screen.drag(TouchZones.HEAD, 50, 0);
        assertSound("stretch", screen.awaitPlaying(FaceStretchAnimation.class));
        screen.drag(TouchZones.BODY, 0, 80);
        screen.awaitPlaying(SwipeAnimation.class);

        // wet fur: under the shower, then a poke shakes the water off
        screen.press(R.id.shower);
        // The shower stays pressed until the fur reports WET; it is released only after that.
        GameScreen.await(() -> screen.main.getMainState().getFur() == GingerFur.WET, "wet fur");
        screen.release(R.id.shower);
        screen.tap(TouchZones.HEAD);
        assertSound("shake_water", screen.awaitPlaying(PokeBodyWetAnimation.class));
        // The wet poke sets the fur back to NORMAL, so the hair dryer step starts from normal fur.
        GameScreen.await(() -> screen.main.getMainState().getFur() == GingerFur.NORMAL, "the water shaken off");

        // fluffy fur: after the hair dryer
        screen.press(R.id.hairDryer);
        GameScreen.await(() -> screen.main.getMainState().getFur() == GingerFur.FLUFFY, "fluffy fur");
        screen.release(R.id.hairDryer);
        // Waits until the drying animation is no longer playing, so the following poke starts
        // after it rather than during it.
        GameScreen.await(() -> !(screen.playing() instanceof DryingAnimation), "the hair dryer put away");
        screen.tap(TouchZones.BODY);
        assertSound("poke_fluffy", screen.awaitPlaying(PokeBodyFluffyAnimation.class));
    }

    // The animation's start adds its frames before it gives the first frame its sound, so the
    // sound is polled until it is set rather than read at once.
    private static void assertSound(String sound, AnimatingThread animation) {
        // the animation's start adds its frames, then gives the first one its sound
        GameScreen.await(() -> GameScreen.firstFrame(animation).sound != null, "the sound of " + animation);
        assertEquals(sound, GameScreen.firstFrame(animation).sound);
    }
}
