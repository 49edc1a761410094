/*
 * Abstract base for the toilet-paper renderers. It holds the roll state that the touch view writes
 * into: the queue of finger steps, the release speed, the slow-down flag and the velocity. It also
 * holds the timing for a roll of at most 25 seconds. Subclasses supply rolling, reset and cleanup.
 * Elapsed time is measured against a pause total that is pushed in from outside, so time spent
 * paused does not use up roll time.
 */
package com.ixtenix.talkingginger.opengl.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingginger.opengl.data.ToiletPaperTextureData;
import com.ixtenix.talkingginger.opengl.data.ToiletPaperVertexData;

import java.util.LinkedList;
import java.util.Queue;

public abstract class ToiletPaperOpenGLRenderer implements GLSurfaceView.Renderer {
    public static final float MAX_FINGER_VELOCITY = 0.02F;
    public static final long MAX_ROLL_TIME = 25000L;
    public static final float DY_SCALE_FACTOR = 5F;
    /**
     * These two bounds are not final. rollScale starts at the upper bound, and the view maps
     * rollScale linearly within this range onto a distance.
     */
    public static float MIN_SCALE_FACTOR = 0.43F;
    public static float MAX_SCALE_FACTOR = 0.81F;
    protected static final CharSequence GL_QCOM_tiled_rendering = "GL_QCOM_tiled_rendering";
    protected static final float FOV = 16.996F;
    protected static float NEAR_VIEW_PLANE = 1F;
    protected static final float INTRO_TOILET_ROLL_VELOCITY = 0.0015F;
    protected static float FAR_VIEW_PLANE = 400F;
    protected static final float FPS_GINGER_SHOW_LIMIT = 15F;
    protected static final float FALL_DOWN_VELOCITY = 0.3F;
    protected static final float NUM_OF_TIME_MEASUREMENTS = 10F;
    protected static final String GL_OES_framebuffer_object = "GL_OES_framebuffer_object";
    protected static final String GL_EXT_discard_framebuffer = "GL_EXT_discard_framebuffer";
    /**
     * Static, so it is shared by every renderer instance. It is set only by setRollScaleFactor and
     * stays 0 until that method runs.
     */
    protected static float ROLL_SCALE_FACTOR;
    public static float fps;
    public static float paperTranslate;
    protected boolean cantUseBGRenderingOptimisation;
    public boolean timeElapsed;
    public float releaseDy;
    public float currentVelocity;
    public long startRollTime;
    protected ToiletPaperVertexData data;
    protected ToiletPaperTextureData textureData;
    protected boolean resetGame;
    public float rollFactor = 1.0F;
    float currentRotation = 0.0F;
    public boolean startToSlowDown = false;
    private boolean firstFrameDrawn = false;
    public int frame1Drawn = 0;
    /**
     * Holds normalized downward finger steps. Writers lock on this queue object itself, so any
     * reader must take the same lock.
     */
    public Queue<Float> paperRollDxQue = new LinkedList<>();
    public float rollScale = MAX_SCALE_FACTOR;
    public float rollDy = 0.0F;
    protected boolean releaseTheKraken = false;
    protected boolean blockRollingBack = false;
    public boolean firstRenderDone = false;
    protected boolean startRollPresentationAnimation = true;
    protected int noOfRestarts = 0;
    protected long totalPausedTime = 0L;
    protected Context context;
    private final float screenHeightInInches;

    protected ToiletPaperOpenGLRenderer(Context context, float screenHeightInInches) {
        this.context = context;
        this.screenHeightInInches = screenHeightInInches;
    }

    public void resetTotalPauseTime() {
        totalPausedTime = 0;
    }

    public abstract void resetGame();

    public boolean hasReleasedTheKraken() {
        return releaseTheKraken;
    }

    public boolean isTimeElapsed() {
        return timeElapsed;
    }

    public void setTimeElapsed(boolean timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public abstract void startRolling();

    public void resetStartRollTime() {
        // Starting a new roll also counts a restart. The counter is cleared only through
        // resetRestartCounter(true).
        startRollTime = System.currentTimeMillis();
        noOfRestarts++;
    }

    public void resetRestartCounter(boolean isRestart) {
        if (isRestart)
            noOfRestarts = 0;
    }

    /**
     * Example: on a 4-inch-tall screen, 2503.7998 / 4 = 625.95, which is capped to 600. On a
     * 5-inch screen the result is about 500.76. In debug mode the value is forced to 50 whatever
     * the screen size.
     */
    public void setRollScaleFactor() {
        // Scale inversely with the physical screen height, capped at 600
        ROLL_SCALE_FACTOR = 2503.7998F / screenHeightInInches;
        if (ROLL_SCALE_FACTOR > 600F)
            ROLL_SCALE_FACTOR = 600F;
        if (TalkingFriendsApplication.isInDebugMode())
            ROLL_SCALE_FACTOR = 50F;
        Logger.debug("FIRSTPOINT", "ROLL_SCALE_FACTOR: %s",
                new Object[]{
                    Float.valueOf(ROLL_SCALE_FACTOR)
                });
    }

    protected long getCurrentTimeAdjustedForPausesMs() {
        // Subtracting the paused total makes time spent paused count as if it never passed.
        return System.currentTimeMillis() - totalPausedTime;
    }

    public void storePausedTime(long pausedTime) {
        // This assigns rather than adds, because the caller passes in its running total of all
        // pauses so far.
        totalPausedTime = pausedTime;
    }

    public boolean isFirstFrameDrawn() {
        return firstFrameDrawn;
    }

    public void setFirstFrameDrawn(boolean firstFrameDrawn) {
        this.firstFrameDrawn = firstFrameDrawn;
    }

    public abstract void cleanup();

}
