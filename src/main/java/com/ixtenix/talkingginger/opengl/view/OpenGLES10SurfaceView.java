/*
 * Full-screen GL view for the toilet-paper game. It turns vertical finger drags into normalized
 * steps and hands them to the renderer's queue. It also reports the remaining roll time and the
 * distance unrolled, with the unit chosen by locale. The surface picks its EGL config, installs
 * the renderer and redraws continuously. Pauses are tracked here by pairing storeAnimationTime
 * with restoreAnimationTime. The running pause total is kept locally and also pushed to the
 * renderer, so both sides subtract the same pause time from their clocks.
 */
package com.ixtenix.talkingginger.opengl.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.gamelogic.GingerActions;
import com.ixtenix.talkingginger.gamelogic.ToiletPaperState;
import com.ixtenix.talkingginger.opengl.renderer.ToiletPaperOpenGLES10Renderer;
import com.ixtenix.talkingginger.opengl.renderer.ToiletPaperOpenGLRenderer;
import com.ixtenix.talkinggingerfree.R;

import java.util.Locale;

public class OpenGLES10SurfaceView extends GLSurfaceView {

    private ToiletPaperOpenGLES10Renderer renderer;
    /**
     * This is the y of the last event that reached the end of onTouchEvent. Since that includes
     * ACTION_DOWN, the first move is measured from the press point.
     */
    private float mPreviousY;
    private float previousDy;
    private boolean firstMoveDone = false;
    private long lastMoveTime = 0;
    private long lastTouchEventTime = 0;
    private boolean USLocale;
    private String distanceUnit;
    private String timeUnit;
    private StateManager stateManager;
    private boolean closeOnPressed;
    private long totalPausedTime;
    private long onPauseTime;
    private long onResumeTime;

    public OpenGLES10SurfaceView(Context context) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be the Main activity, or this cast throws.
        Main main = (Main) context;
        main.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: 1920 pixels at a ydpi of 480 gives 4 inches. The renderer uses this height to
        // size its roll scale factor.
        float screenHeightInInches = (float) dm.heightPixels / dm.ydpi;
        Logger.debug("FIRSTPOINT", "Screen inches: %s",
                new Object[]{
                    Float.valueOf(screenHeightInInches)
                });
        // Create the toilet paper renderer
        renderer = new ToiletPaperOpenGLES10Renderer(context, screenHeightInInches);
        // The config chooser has to be set before setRenderer, which starts the GL thread.
        setEGLConfigChooser(new GingerEGLConfigChooser());
        // Set the Renderer for drawing on the GLSurfaceView
        setRenderer(renderer);

        // Render the view continuously
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        stateManager = ((Main) getContext()).getStateManager();
        totalPausedTime = 0L;
        distanceUnit = getResources().getString(R.string.toilet_distance_unit);
        timeUnit = getResources().getString(R.string.toilet_time_unit);
        // In the US locale the distance is shown in feet, and getMaxDistance returns 60 instead of
        // 20.
        if (Locale.getDefault().equals(Locale.US)) {
            USLocale = true;
            distanceUnit = "ft";
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed and ignored until the first frame is drawn, after time runs out, or
        // when the game is outside the toilet state.
        if (!renderer.isFirstFrameDrawn() || renderer.isTimeElapsed() || !isInToiletState()) {
            return true;
        }
        // The close request fires once, on the next touch that gets past the first check, and is
        // then cleared.
        if (closeOnPressed) {
            closeOnPressed = false;
            stateManager.fireAction(GingerActions.CLOSE_TOILET);
        }
        if (renderer.hasReleasedTheKraken()) {
            return true;
        }
        float dy = 0.0f;
        float x = event.getX();
        float y = event.getY();
        lastTouchEventTime = System.currentTimeMillis();
        long delta = lastTouchEventTime - event.getDownTime();
        if (delta > 100L) Logger.debug("TAG", "%s", new Object[]{
                Long.valueOf(delta)
        });
        // A touch on the right 40% of the view while the roll is still counts as pointing, not
        // dragging. It returns early without updating mPreviousY.
        if (x > getWidth() * 0.6F && renderer.currentVelocity == 0.0F) {
            stateManager.fireAction(GingerActions.TOILET_POINT);
            renderer.startToSlowDown = true;
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // dy is divided by the view height, so it is screen-independent. It is positive
                // when the finger moves down.
                dy = (y - mPreviousY) / getHeight();
                if (Float.isNaN(dy)) {
                    throw new IllegalArgumentException("Fail assert dy" + dy + " " + getHeight() + " " + y + " " + mPreviousY);
                }
                if (dy > 0.0F)
                    stateManager.fireAction(GingerActions.TOILET_FOLLOW);
                // This is skipped until some earlier event has reached the end of this method.
                // That prevents the very first move from being measured against an unset previous
                // y.
                if (lastMoveTime != 0) {
                    // Only the first downward move of a game starts the roll. resetTheGame clears
                    // firstMoveDone so the next game can start again.
                    if (dy > 0.0f && !firstMoveDone) {
                        renderer.startRolling();
                        firstMoveDone = true;
                        stateManager.fireAction(GingerActions.TOILET_START_ROLL);
                    }
                    if (dy > 0.0f) {
                        renderer.startToSlowDown = false;
                        synchronized (renderer.paperRollDxQue) {
                            renderer.paperRollDxQue.add(dy);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: if the previous step was 0.02 and the final segment adds 0.01,
                // releaseDy = 5 × 0.03 = 0.15.
                this.renderer.releaseDy = (ToiletPaperOpenGLRenderer.DY_SCALE_FACTOR * (previousDy + ((y - mPreviousY) / this.getHeight())));
                Logger.debug("VELOCITYSTOP", "%s %s", new Object[]{
                        Float.valueOf(renderer.releaseDy), "Release dy"
                });
                renderer.startToSlowDown = true;
                // Pending steps are dropped on release, under the same lock that guards additions.
                synchronized (renderer.paperRollDxQue) {
                    renderer.paperRollDxQue.clear();
                }
                break;
        }
        lastMoveTime = lastTouchEventTime;
        mPreviousY = y;
        previousDy = dy;
        return true;
    }

    public void resetTheGame() {
        firstMoveDone = false;
        closeOnPressed = false;
        totalPausedTime = 0L;
        onPauseTime = 0L;
        onResumeTime = 0L;
        renderer.resetGame();
    }

    public void resetTotalPauseTime() {
        totalPausedTime = 0L;
        onPauseTime = 0L;
        onResumeTime = 0L;
        renderer.resetTotalPauseTime();
    }

    public float getCurrentRollTimeInMilliseconds() {
        // Example: the roll starts at 1000 ms, the clock reads 11000 ms and 2000 ms were spent
        // paused. The remaining time is 25000 − (9000 − 1000) = 17000 ms. Negative results are
        // clamped to 0.
        float rollTime = ToiletPaperOpenGLRenderer.MAX_ROLL_TIME - (getCurrentTimeAdjustedForPausesMs() - renderer.startRollTime);
        if (rollTime < 0.0F) {
            rollTime = 0.0F;
        }
        return rollTime;
    }

    private long getCurrentTimeAdjustedForPausesMs() {
        return System.currentTimeMillis() - totalPausedTime;
    }

    public void storeAnimationTime() {
        onPauseTime = System.currentTimeMillis();
    }

    public void restoreAnimationTime() {
        onResumeTime = System.currentTimeMillis();
        handlePausedTime();
    }

    /**
     * This does nothing unless a pause was recorded, so a resume without a matching pause leaves
     * the total unchanged. Example: a pause at 5000 ms and a resume at 8000 ms add 3000 ms to the
     * total.
     */
    public void handlePausedTime() {
        if (onPauseTime > 0L) {
            totalPausedTime += onResumeTime - onPauseTime;
            onResumeTime = 0L;
            onPauseTime = 0L;
            renderer.storePausedTime(totalPausedTime);
        }
    }

    public void startMusicBox() {
        renderer.startMusicBox();
    }

    public void stopMusicBox() {
        renderer.stopMusicBox();
    }

    /**
     * This maps rollScale linearly from the scale range onto the distance range. Example: a
     * rollScale of 0.62 with a maximum of 20 gives (0.19 × 20) / 0.38 = 10. Because rollScale
     * starts at the upper bound, the initial result equals the full maximum distance.
     */
    public float getCurrentRollMeters() {
        return ((renderer.rollScale - ToiletPaperOpenGLRenderer.MIN_SCALE_FACTOR) * getMaxDistance())
                / (ToiletPaperOpenGLRenderer.MAX_SCALE_FACTOR - ToiletPaperOpenGLRenderer.MIN_SCALE_FACTOR);
    }

    public float getMaxDistance() {
        return USLocale ? 60F : 20F;
    }

    public float getMaxTime() {
        return ToiletPaperOpenGLRenderer.MAX_ROLL_TIME / 1000F;
    }

    public boolean isFirstMoveDone() {
        return firstMoveDone;
    }

    public boolean isRolling() {
        // The roll counts as running from the first downward drag until the renderer releases the
        // kraken.
        return firstMoveDone && !renderer.hasReleasedTheKraken();
    }

    public boolean isAllotedTimeElapsed() {
        float rollTime = ToiletPaperOpenGLRenderer.MAX_ROLL_TIME - (System.currentTimeMillis() - renderer.startRollTime);
        // Unlike getCurrentRollTimeInMilliseconds, this uses the raw clock without subtracting
        // pauses. It also returns true while no roll has started yet.
        return !(rollTime < 0.0F) || renderer.startRollTime == 0;
    }

    public long getLastTouchEventTime() {
        return lastTouchEventTime;
    }

    public void cleanup() {
        renderer.cleanup();
    }

    public boolean isTimeElapsed() {
        return renderer.isTimeElapsed();
    }

    public void setTimeElapsed(boolean timeElapsed) {
        renderer.setTimeElapsed(timeElapsed);
    }

    public void resetStartRollTime() {
        renderer.resetStartRollTime();
    }

    public void resetRestartCounter(boolean isRestart) {
        renderer.resetRestartCounter(isRestart);
    }

    public boolean hasReleasedTheKraken() {
        return renderer.hasReleasedTheKraken();
    }

    public boolean isInToiletState() {
        return stateManager.getCurrentState() instanceof ToiletPaperState;
    }

    public boolean isFirstFrameDrawn() {
        return renderer.isFirstFrameDrawn();
    }

    public void setCloseOnPressed(boolean closeOnPressed) {
        this.closeOnPressed = closeOnPressed;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

}
