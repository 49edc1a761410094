package com.ixtenix.talkingfriends.view.roulette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.roulette.RouletteAction;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSlice;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The wheel itself: draws the slices around its centre with the pointer on top, spins once when
 * tapped and slows down into a slice. The slice under the pointer when it stops is the reward:
 * ROULETTE_STOPPED and then SHOW_POPUP are fired with it.
 */
public class O7RouletteView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Told which slice the wheel stopped on.
     */
    public interface OnSpinStopped {
        void onSpinStopped(RouletteSlice slice);
    }

    /**
     * About 60 frames a second. Progress is read from the clock, so a late frame doesn't make the
     * spin longer.
     */
    private static final long FRAME_MS = 16;
    /** Share of a slice's width around its middle where the wheel may stop. */
    private static final float STOP_SPREAD = 0.8f;

    /**
     * Own list: init copies the given slices into it, so later changes to the caller's list don't
     * move the wheel.
     */
    private final List<RouletteSlice> slices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * One instance, so removeCallbacks in destroy finds every posted frame.
     */
    private final Runnable frameRunnable = this::onFrame;
    private final Random random = new Random();
    private UiStateManager stateManager;
    private Bitmap wheelBackground;
    private Bitmap pointer;
    private long spinDurationMs = 4000;
    private int spinMinTurns = 3;

    /** Rotation of the wheel in degrees, clockwise. */
    private float angle;
    private float startAngle;
    private float targetAngle;
    private long spinStartTime;
    /**
     * A wheel spins only once: spinStarted stays true after the stop.
     */
    private boolean spinStarted;
    private boolean spinStopped;
    /**
     * Drawing is skipped before surfaceCreated and after surfaceDestroyed. surfaceCreated redraws
     * the current angle.
     */
    private boolean surfaceReady;

    public O7RouletteView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public O7RouletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void init(UiStateManager stateManager, List<RouletteSlice> slices, Bitmap wheelBackground, Bitmap pointer,
                     long spinDurationMs, int spinMinTurns) {
        this.stateManager = stateManager;
        this.slices.clear();
        this.slices.addAll(slices);
        this.wheelBackground = wheelBackground;
        this.pointer = pointer;
        this.spinDurationMs = spinDurationMs;
        this.spinMinTurns = spinMinTurns;
        drawWheel();
    }

    /**
     * Index of the slice under the pointer (at the top) when the wheel is turned clockwise by
     * angle degrees. Slice i covers [i, i + 1) times 360 / count degrees clockwise from the top of
     * the unturned wheel.
     */
    public static int getSliceIndexAt(float angle, int count) {
        // count must be positive; spin never starts without slices. Java's % keeps the sign of the
        // dividend, hence the +360 and the second %. Example: angle 90 with 4 slices gives -90,
        // then 270, and 270 / 90 is slice 3.
        double underPointer = ((-angle % 360d) + 360d) % 360d;
        int index = (int) (underPointer / (360d / count));
        // Keeps the index below count if rounding ever pushes the quotient up to count.
        return Math.min(index, count - 1);
    }

    /**
     * Starts the only spin of this wheel: a slice is drawn at random and the wheel turns at least
     * spinMinTurns times before stopping inside it.
     */
    public boolean spin() {
        // Refuses a second spin and a wheel without slices; the caller then gets false.
        if (spinStarted || slices.isEmpty()) {
            return false;
        }
        spinStarted = true;

        int count = slices.size();
        float sliceAngle = 360f / count;
        int target = random.nextInt(count);
        // With 4 slices the slice angle is 90; target 1 has its middle at 135, and a spread of ±36
        // puts stopAt in [99, 171).
        float stopAt = target * sliceAngle + sliceAngle / 2f
                + (random.nextFloat() - 0.5f) * sliceAngle * STOP_SPREAD;
        // Turning clockwise by 360 - stopAt brings stopAt under the pointer. stopAt 135 gives 225,
        // and getSliceIndexAt(225, 4) maps that back to 135, which is slice 1.
        float wanted = ((360f - stopAt) % 360f + 360f) % 360f;
        float current = ((angle % 360f) + 360f) % 360f;
        // Extra turn from where the wheel now rests, in [0, 360), so the wheel only ever turns
        // forward.
        float delta = ((wanted - current) % 360f + 360f) % 360f;

        startAngle = angle;
        // Resting at 0 with spinMinTurns 3 and delta 225, the target is 1305 degrees.
        targetAngle = angle + spinMinTurns * 360f + delta;
        spinStartTime = SystemClock.uptimeMillis();
        post(frameRunnable);
        return true;
    }

    private void onFrame() {
        if (!spinStarted || spinStopped) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - spinStartTime;
        // A duration of 0 or less ends the spin on the first frame instead of dividing by zero.
        float progress = spinDurationMs <= 0 ? 1f : Math.min(1f, (float) elapsed / spinDurationMs);
        // ease out: fast at first, slowing into the slice
        float eased = 1f - (1f - progress) * (1f - progress) * (1f - progress);
        // Halfway through the time, eased is 1 - 0.125 = 0.875, so seven eighths of the turn is
        // done.
        angle = startAngle + (targetAngle - startAngle) * eased;
        drawWheel();
        if (progress >= 1f) {
            onSpinEnd();
        } else {
            // The next frame is posted only while progress is below 1; destroy removes a pending
            // one.
            postDelayed(frameRunnable, FRAME_MS);
        }
    }

    private void onSpinEnd() {
        spinStopped = true;
        // Snaps to the exact target so float error in the last frame can't shift the slice read
        // below.
        angle = targetAngle;
        RouletteSlice slice = slices.get(getSliceIndexAt(angle, slices.size()));
        // After destroy the manager is null, and nothing is fired.
        if (stateManager != null) {
            // ROULETTE_STOPPED comes before SHOW_POPUP, and both carry the winning slice.
            stateManager.fireAction(RouletteAction.ROULETTE_STOPPED, slice);
            stateManager.fireAction(RouletteAction.SHOW_POPUP, slice);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN is what makes the matching ACTION_UP reach this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Every tap that lifts spins, wherever it lands on the view; spin ignores all taps
                // after the first.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        spin();
        return true;
    }

    private void drawWheel() {
        if (!surfaceReady) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // lockCanvas doesn't promise the old frame is gone, so the whole surface is cleared
            // first.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The wheel fits the shorter side: a 600 x 800 view gives a radius of 300.
            float radius = Math.min(cx, cy);
            if (wheelBackground != null) {
                canvas.drawBitmap(wheelBackground, null, new RectF(cx - radius, cy - radius, cx + radius, cy + radius), paint);
            }
            int count = slices.size();
            for (int i = 0; i < count; i++) {
                Bitmap b = slices.get(i).getSliceBitmap();
                if (b == null) {
                    continue;
                }
                // each slice bitmap is a wedge pointing up with its tip at the centre
                float scale = radius / b.getHeight();
                // A 200-pixel-high wedge on a radius of 300 is drawn at 1.5 times its size, and
                // its width grows with it.
                float w = b.getWidth() * scale;
                canvas.save();
                // Slice i's middle is at (i + 0.5) slice angles, which matches the ranges in
                // getSliceIndexAt. With 4 slices, slice 0's middle sits at 45 degrees before the
                // wheel turns.
                canvas.rotate(angle + (i + 0.5f) * 360f / count, cx, cy);
                canvas.drawBitmap(b, null, new RectF(cx - w / 2f, cy - radius, cx + w / 2f, cy), paint);
                canvas.restore();
            }
            if (pointer != null) {
                // The pointer is centred on the top edge of the wheel.
                canvas.drawBitmap(pointer, cx - pointer.getWidth() / 2f, cy - radius - pointer.getHeight() / 2f, paint);
            }
        } finally {
            // In finally so the canvas is always posted back, even if drawing throws; a surface
            // still locked can't be locked again.
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    public void destroy() {
        // The pending frame is dropped, so no spin ends or draws after this.
        removeCallbacks(frameRunnable);
        slices.clear();
        stateManager = null;
        wheelBackground = null;
        pointer = null;
    }

    public boolean isSpinStarted() {
        return spinStarted;
    }

    public boolean isSpinStopped() {
        return spinStopped;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        drawWheel();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Redraws at the new size; centre and radius are read from the view each time.
        drawWheel();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // lockCanvas must not be called after this, so drawWheel checks this flag first.
        surfaceReady = false;
    }
}
