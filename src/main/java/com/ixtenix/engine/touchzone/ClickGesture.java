package com.ixtenix.engine.touchzone;

import android.view.MotionEvent;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;

/**
 * A simple click detector. A click event is fired when the user taps on the
 * TouchZone and holds his finger for triggerClickMillis.
 */
public class ClickGesture extends Gesture {
    
    /**
     * Indexed by pointer id, so only ids 0 to 9 fit. A value of 0 means no click is pending for
     * that pointer.
     */
    private final long [] clickTime = new long [10]; // Time when a finger touched the screen
    private static final int CLICK_RANGES_MILLIS = 100; // Extra time allowed past triggerClickMillis before cancelling the click
    private ClickGestureListener listener;
    private int clickRangeSquare;

    public ClickGesture(TouchZone tz) {
        super(tz);
        // The movement tolerance is 20 density-independent pixels, squared so the distance check
        // needs no square root. At density 2.0 this gives 40 px, stored as 1600.
        int dp = (int)(20 * TalkingFriendsApplication.getMainActivity().getResources().getDisplayMetrics().density);
        clickRangeSquare = dp * dp;
    }

    public ClickGesture setListener(ClickGestureListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void processEvent(int pid, int action, int x, int y) {
        // The start time and start point are recorded only on the first event of a touch that
        // begins with a down.
        if (nEvents[pid] == 0 && action == MotionEvent.ACTION_DOWN) {
            clickTime[pid] = System.currentTimeMillis();
            sx[pid] = x;
            sy[pid] = y;
        }
        
        long millis = System.currentTimeMillis();
        int deltaX = sx[pid]-x;
        int deltaY = sy[pid]-y;
        // Moving more than the tolerance from the start point cancels the click for the rest of
        // this touch.
        if (deltaX*deltaX+deltaY*deltaY > clickRangeSquare) {
            clickTime[pid] = 0; // Cancel click
        }
        // A touch held longer than triggerClickMillis plus 100 ms is no longer a click. The timer
        // normally fires first and clears the pending click.
        if (millis-clickTime[pid] > tz.triggerClickMillis + CLICK_RANGES_MILLIS) {
            clickTime[pid] = 0; // Cancel click
        }
        if (action == MotionEvent.ACTION_UP) {
            if (clickTime[pid] != 0) {
                if (listener != null) listener.click();
                // Cancelling here clears clickTime, so a pending timer that runs later does
                // nothing.
                tz.cancelEvent(pid, action, x, y);
            } else {
                if (listener != null) listener.release();
            }
        } else {
            if (clickTime[pid] != 0) {
                // A timer is posted on every non-up event while a click is pending. Each extra
                // timer returns early once the first one has fired and cleared clickTime.
                engageTimeout(pid);
            }
        }
        
        super.processEvent(pid, action, x, y);
    }
    
    /**
     * Set up the timer for when to trigger click ...
     */
    private void engageTimeout(final int pid) {
        final long startTime = clickTime[pid];
        tz.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Once the click has been cancelled, fired or released, the timer must do nothing.
                // A timer left over from an earlier touch on the same pointer does nothing either.
                if (clickTime[pid] == 0 || clickTime[pid] != startTime) return;
                if (listener != null) listener.click();
                tz.cancelEvent(pid);
            }
        }, tz.triggerClickMillis);
    }

    @Override
    protected void startDispatching(int pid) {
        clickTime[pid] = 0; // Cancel click
        super.startDispatching(pid);
    }
    
    @Override
    protected void cancelEvent(int pid) {
        clickTime[pid] = 0; // Cancel click
        super.cancelEvent(pid);
    }
    
    @Override
    protected void cancelEvent(int pid, int action, int x, int y) {
        // Release is reported before the state is cleared, so the listener still sees the gesture
        // as ending.
        if (listener != null) listener.release();
        clickTime[pid] = 0; // Cancel click
        super.cancelEvent(pid, action, x, y);
    }

    public ClickGestureListener getListener() {
        return listener;
    }
    
}
