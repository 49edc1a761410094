/*
 * Routes touches from one Android view to a list of TouchZones and, optionally, to extra button
 * views. onTouch normalizes each MotionEvent: a secondary pointer's down or up becomes a plain
 * DOWN or UP for that pointer only, and a cancel becomes UP for every pointer. For each pointer id
 * it first forwards presses, moves and releases to the button hit at the down. It then hands the
 * event to the topmost visible zone containing the point, or to TouchZone.focusedTZ when that is
 * set. currentTouchZones remembers each pointer's zone, so when a pointer changes zones the new
 * zone is started and the old one is cancelled.
 */
package com.ixtenix.engine.touchzone;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Default touch zone listener that dispatches touch events to appropriate touch
 * zones, if any, by their z order.
 *
 * Additionally this listener can manage "buttons" that can be one or more Android View's.
 */
public class DefaultTouchZoneListener implements OnTouchListener {

    /**
     * Zone now receiving each pointer id, indexed by that id; onTouch rejects ids of 10 and above
     * before touching either array.
     */
    private final TouchZone [] currentTouchZones = new TouchZone [10];
    /**
     * Button pressed by each pointer id, kept until that pointer's UP so later moves and the
     * release reach the same button even after the finger leaves it.
     */
    private final View [] currentButtons = new View [10];
    /**
     * Replaced through setButtons under this object's lock, which the down hit test also holds
     * while iterating.
     */
    private List<View> buttons = new LinkedList<View>();
    private boolean useMultiTouchButtons;
    private final List<TouchZone> touchZones;

    /**
     * The list is kept as given, and its last element is treated as topmost when hit testing.
     */
    public DefaultTouchZoneListener(List<TouchZone> touchZones) {
        this.touchZones = touchZones;
    }
    
    /**
     * Set if we want to use buttons as single or multi-touch.
     */
    void setUseMultiTouchButtons(boolean use) {
        this.useMultiTouchButtons = use;
    }
    
    /**
     * Returns true to consume the event, except when a pointer id is 10 or more; then it returns
     * false at once, leaving that pointer and any later ones in the event unhandled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean pointerCmd = false;
        int filteredAction = action & MotionEvent.ACTION_MASK;
        int filteredPid = -1;
        // For POINTER_UP and POINTER_DOWN only the pointer at the action index is processed; for
        // other actions filteredPid stays -1 and every pointer is processed, so a two-finger MOVE
        // runs the loop body twice.
        if (filteredAction == MotionEvent.ACTION_POINTER_UP) {
            filteredAction = MotionEvent.ACTION_UP;
            filteredPid = event.getPointerId(event.getActionIndex());
            pointerCmd = true;
        } else if (filteredAction == MotionEvent.ACTION_POINTER_DOWN) {
            filteredAction = MotionEvent.ACTION_DOWN;
            filteredPid = event.getPointerId(event.getActionIndex());
            pointerCmd = true;
        } else if (filteredAction == MotionEvent.ACTION_CANCEL) {
            filteredAction = MotionEvent.ACTION_UP;
        }

        for (int ip = 0; ip < event.getPointerCount (); ip++) {
            int pid = event.getPointerId(ip);
            if (pointerCmd && pid != filteredPid) {
                continue;
            }

            if (pid >= currentTouchZones.length) return false;
            float x = event.getX (ip);
            float y = event.getY(ip);

            // Deal with buttons
            if (useMultiTouchButtons) {
                if (filteredAction == MotionEvent.ACTION_DOWN) {
                    // A plain down leaves filteredPid at -1, so buttons are pressed by the
                    // first pointer as well as by secondary pointers here.
                    if (pid == filteredPid || filteredPid == -1) {
                        synchronized (DefaultTouchZoneListener.this) {
                            int [] viewPos = new int [2];
                            // Button positions are read on screen and made relative to this view
                            // by subtracting the view's own screen position; a button at screen
                            // (300,500) in a view at (0,100) is tested at (300,400).
                            v.getLocationOnScreen(viewPos);
                            for (View button : buttons) {
                                if (!button.isShown()) continue;
                                int [] pos = new int [2];
                                button.getLocationOnScreen(pos);
                                int buttonX = pos [0] - viewPos [0];
                                int buttonY = pos [1] - viewPos [1];
                                int buttonWidth = button.getWidth();
                                int buttonHeight = button.getHeight();
                                // Hit testing uses coordinates relative to the listening view, and
                                // the dispatched event uses coordinates relative to the button.
                                if (x >= buttonX &&
                                    y >= buttonY &&
                                    x < buttonX + buttonWidth &&
                                    y < buttonY + buttonHeight) {
                                    button.dispatchTouchEvent(MotionEvent.obtain(
                                        SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis(),
                                        MotionEvent.ACTION_DOWN,
                                        x - buttonX,
                                        y - buttonY,
                                        0
                                    ));
                                    // Only the first shown button that contains the point is
                                    // pressed, and break stops the search there.
                                    currentButtons[pid] = button;
                                    break;
                                }
                            }
                        }
                    }

                } else if (filteredAction == MotionEvent.ACTION_UP) {
                    // The release goes to the pressed button wherever the finger now is, and the
                    // slot is then cleared so a later move sends nothing.
                    if (currentButtons[pid] != null && (filteredPid == -1 || filteredPid == pid)) {
                        int [] pos = new int [2];
                        currentButtons[pid].getLocationOnScreen(pos);
                        int [] viewPos = new int [2];
                        v.getLocationOnScreen(viewPos);
                        int buttonX = pos [0] - viewPos [0];
                        int buttonY = pos [1] - viewPos [1];
                        MotionEvent me = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP,
                            x - buttonX,
                            y - buttonY,
                            0
                        );
                        currentButtons[pid].dispatchTouchEvent(me);
                        currentButtons [pid] = null;
                    }

                } else if (currentButtons[pid] != null) {
                    // Any other action, such as MOVE, reaches the pressed button as MOVE, with its
                    // position recomputed each time.
                    int [] pos = new int [2];
                    currentButtons[pid].getLocationOnScreen(pos);
                    int [] viewPos = new int [2];
                    v.getLocationOnScreen(viewPos);
                    int buttonX = pos [0] - viewPos [0];
                    int buttonY = pos [1] - viewPos [1];
                    MotionEvent me = MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_MOVE,
                        x - buttonX,
                        y - buttonY,
                        0
                    );
                    currentButtons[pid].dispatchTouchEvent(me);
                }
            }

            // Forward touch event to next best suitable z-ordered touch zone
            boolean processed = false;
            // With no focused zone the list is walked from its end, so if zone A at index 0 and
            // zone B at index 1 overlap, a touch in the overlap goes only to B.
            if (TouchZone.focusedTZ == null) {
                for (int itz = touchZones.size()-1; itz >= 0; itz--) {
                    final TouchZone touchZone = touchZones.get(itz);

                    int tx = touchZone.getLeft();
                    int ty = touchZone.getTop();
                    int tw = touchZone.getWidth();
                    int th = touchZone.getHeight();

                    // The bounds test is half-open: a point exactly at tx+tw or ty+th misses the
                    // zone.
                    if (touchZone.getVisibility () == View.VISIBLE &&
                        x >= tx &&
                        y >= ty &&
                        x < tx+tw &&
                        y < ty+th) {
                        processed = true;
                        // When a pointer moves from zone A into zone B, B.startDispatching runs
                        // before A.cancelEvent, and the cancel gets the raw action with
                        // coordinates relative to A.
                        if (touchZone != currentTouchZones [pid]) {
                            touchZone.startDispatching(pid);
                            if (currentTouchZones [pid] != null) {
                                currentTouchZones [pid].cancelEvent(
                                    pid,
                                    action,
                                    ((int)x-currentTouchZones[pid].getLeft()),
                                    ((int)y-currentTouchZones[pid].getTop())
                                );
                            }
                        }
                        currentTouchZones [pid] = touchZone;
                        // Zones receive the normalized action and coordinates local to the zone,
                        // found by subtracting its left and top.
                        touchZone.dispatchEvent(pid, filteredAction, ((int)x-tx), ((int)y-ty));
                        break;
                    }
                }

            } else {
                // A focused zone takes every pointer wherever it is, and currentTouchZones is left
                // as it was.
                processed = true;
                int tx = TouchZone.focusedTZ.getLeft();
                int ty = TouchZone.focusedTZ.getTop();
                TouchZone.focusedTZ.dispatchEvent(pid, filteredAction, ((int)x-tx), ((int)y-ty));
            }

            // Suitable touch zone didn't process it
            if (!processed) {
                // Over no zone, the zone that last had this pointer is cancelled and the pointer's
                // mapping is cleared.
                if (currentTouchZones[pid] != null) {
                    currentTouchZones[pid].cancelEvent(
                        pid,
                        action,
                        ((int)x-currentTouchZones[pid].getLeft()),
                        ((int)y-currentTouchZones[pid].getTop())
                    );
                }
                currentTouchZones [pid] = null;
            }
            // Clearing the mapping on UP makes the pointer's next DOWN call startDispatching
            // again, even on the same zone.
            if (filteredAction == MotionEvent.ACTION_UP && currentTouchZones [pid] != null) {
                currentTouchZones [pid] = null;
            }

        }
        return true;
    }

    /**
     * Synchronized so the list is not swapped while a down hit test is iterating over it.
     */
    synchronized void setButtons(List<View> newButtons) {
        this.buttons = newButtons;
    }
}
