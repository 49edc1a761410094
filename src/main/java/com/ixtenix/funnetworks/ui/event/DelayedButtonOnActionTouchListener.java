/*
 * Posts a timer on the view at press time. If it fires before the finger lifts, onMaturePress runs
 * and the later release gives no callback of its own. An earlier release removes the timer and
 * calls onPrematureRelease, while a cancel only removes the timer.
 */
package com.ixtenix.funnetworks.ui.event;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A button that must be held: once it has been held for the given time, onMaturePress runs (at
 * that moment); a release before then gives onPrematureRelease instead.
 */
public class DelayedButtonOnActionTouchListener extends ButtonOnActionTouchListener {

    private final long minPressTimeMs;
    private long pressedAt;
    private boolean matured;
    private Runnable matureRunnable;

    public DelayedButtonOnActionTouchListener(long minPressTimeMs) {
        this.minPressTimeMs = minPressTimeMs;
    }

    @Override
    public void onPress(final View v, MotionEvent event) {
        super.onPress(v, event);
        // uptimeMillis is the clock postDelayed uses, so both measures of the delay agree.
        pressedAt = SystemClock.uptimeMillis();
        matured = false;
        // A new runnable for each press, kept so that release and cancel remove exactly this one.
        matureRunnable = () -> {
            matured = true;
            onMaturePress(v);
        };
        v.postDelayed(matureRunnable, minPressTimeMs);
    }

    @Override
    public void onRelease(View v, MotionEvent event) {
        super.onRelease(v, event);
        v.removeCallbacks(matureRunnable);
        // Both checks must pass: if the delay has passed but the posted runnable has not run yet,
        // neither callback fires.
        if (!matured && SystemClock.uptimeMillis() - pressedAt < minPressTimeMs) {
            onPrematureRelease(v);
        }
    }

    @Override
    public void onCancel(View v, MotionEvent event) {
        super.onCancel(v, event);
        v.removeCallbacks(matureRunnable);
    }

    public void onMaturePress(View button) {
    }

    public void onPrematureRelease(View button) {
    }
}
