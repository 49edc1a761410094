package com.ixtenix.engine.touchzone;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.EngineRun;
import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.engine.SpeakerStandIn;
import com.ixtenix.talkingginger.TouchZones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;

/**
 * Job 4: a finger on the game's scene reaches the zone the game laid there and raises the action
 * it mapped. A slide over the cat's body (TouchZones.BODY, its slide gesture mapped to action 9,
 * the swipe) plays the swipe animation; the same finger's way over no zone raises nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ScreenStandIn.class, SpeakerStandIn.class})
public class TouchJobTest {

    private static final String SWIPE = "animations/gingerSwipeD/";

    @Test
    public void aSlideOverTheBodyRaisesTheSwipeAndOverNoZoneNothing() {
        EngineRun run = new EngineRun();
        try {
            ViewGroup scene = run.main.getSceneManager().getTouchZoneManager().getViewGroup();

            // below the feet, where the game laid no zone
            int from = ScreenStandIn.FRAMES.size();
            slide(scene, TouchZones.BODY.centerX(), TouchZones.RIGHT_FOOT.bottom + 30);
            // A second of running with no condition, so a swipe raised by mistake has time to
            // draw.
            EngineRun.waitFor(1, () -> false);
            assertTrue(ScreenStandIn.framesFrom(from).toString(), ScreenStandIn.framesFrom(from).stream().noneMatch(f -> f.startsWith(SWIPE)));

            // Waits for a fresh pose so the idle tick does not take over the swipe.
            EngineRun.awaitIdlePose();
            slide(scene, TouchZones.BODY.centerX(), TouchZones.BODY.centerY());
            assertTrue("the swipe played", EngineRun.waitFor(8,
                    () -> ScreenStandIn.framesFrom(from).stream().anyMatch(f -> f.startsWith(SWIPE))));
        } finally {
            run.finish();
        }
    }

    /** A finger down at the image point (x, y) and 30 pixels to the right, then up. */
    private static void slide(ViewGroup scene, int x, int y) {
        float[] at = onScene(scene, x, y);
        EngineRun.touch(scene, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Two 15 px moves to the right, 30 px in all, on one axis.
        EngineRun.touch(scene, MotionEvent.ACTION_MOVE, at[0] + 15, at[1]);
        EngineRun.touch(scene, MotionEvent.ACTION_MOVE, at[0] + 30, at[1]);
        EngineRun.touch(scene, MotionEvent.ACTION_UP, at[0] + 30, at[1]);
    }

    /** Where a point of the game's image lies on the scene: the image covers it, centred. */
    private static float[] onScene(ViewGroup scene, int x, int y) {
        float sw = scene.getWidth(), sh = scene.getHeight();
        float iw = Engine.imageWidth, ih = Engine.imageHeight;
        if (sw <= 0 || sh <= 0 || iw <= 0 || ih <= 0) {
            // Before layout, or with no image size, the point is used as given.
            return new float[] {x, y};
        }
        // Scaled to cover and centred: a 1080x1920 scene and a 320x480 image give scale 4 (1920 /
        // 480). The image is then 1280 wide and shifted 100 px left, so image x 160 lies at 540.
        float scale = sw / sh < iw / ih ? sh / ih : sw / iw;
        return new float[] {(sw - scale * iw) / 2 + x * scale, (sh - scale * ih) / 2 + y * scale};
    }
}
