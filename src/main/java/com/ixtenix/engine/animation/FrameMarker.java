package com.ixtenix.engine.animation;

import android.os.SystemClock;

import com.ixtenix.engine.Engine;

/**
 * Keeps an animation's frames on the engine's clock (Engine.FRAME_DURATION a frame): sleep waits
 * for the next frame's time, skip tells that the time for the current frame has already passed,
 * so it need not be drawn.
 */
public class FrameMarker {

    /**
     * The clock starts when the marker is made; frame 0 is due at once.
     */
    private final long start = SystemClock.uptimeMillis();
    private int frame;

    /** The frame the clock is at now, counted from the animation's start. */
    public int getCurrPos() {
        return (int) ((SystemClock.uptimeMillis() - start) / Engine.FRAME_DURATION);
    }

    /** The clock has gone past the current frame's time. */
    public boolean skip() {
        return getCurrPos() > frame;
    }

    public void sleep() {
        frame++;
        // The target time is counted from the start, not from the last wake-up, so lateness never
        // builds up. With 40 ms frames, frame 3 is due at start + 120 whatever happened before.
        long wait = start + (long) frame * Engine.FRAME_DURATION - SystemClock.uptimeMillis();
        // Already late: no wait, and skip() will report it.
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException ignore) {
            }
        }
    }
}
