/*
 * Places the touch zones as child views of the scene's view group and wires their gestures and the
 * scene's buttons to actions fired on the state manager. Each zone's rectangle is given in image
 * pixels, so layoutZone scales it to cover the view group and centres it. The layout listener
 * repeats this for every zone whenever the group's size changes. addTouchZone must run before a
 * zone can be laid out, because it gives the zone the margin layout params that layoutZone casts
 * to. Buttons are collected so the touch listener always holds the current set.
 */
package com.ixtenix.engine.touchzone;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.engine.Engine;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lays the scene's touch zones over its view group and maps their gestures, and the scene's
 * buttons, to the actions the game fires on the state manager.
 *
 * A zone's place is given in the pixels of the game's image (Engine.imageWidth x
 * Engine.imageHeight); the image fills the view group the way the engine draws its frames: scaled
 * to cover it and centred.
 */
public class TouchZoneManager {

    private static final int DEBUG_ZONE_COLOR = 0x4000FF00;
    private static final int DEBUG_BUTTON_COLOR = 0x40FF0000;

    private final StateManager stateManager;
    private final ViewGroup viewGroup;
    /**
     * Parallel to zoneRects: index i of each list belongs to the same zone, and layoutZones relies
     * on that pairing.
     */
    private final List<TouchZone> touchZones = new ArrayList<TouchZone>();
    private final List<Rect> zoneRects = new ArrayList<Rect>();
    private final List<View> buttons = new LinkedList<View>();
    private final DefaultTouchZoneListener listener;

    public TouchZoneManager(StateManager stateManager, ViewGroup viewGroup) {
        this.stateManager = stateManager;
        this.viewGroup = viewGroup;
        listener = new DefaultTouchZoneListener(touchZones);
        viewGroup.setOnTouchListener(listener);
        viewGroup.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change of size moves the zones; a layout that merely shifts the group
                // keeps their margins.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Posting runs the re-layout on the view's queue after this callback, not
                    // inside the layout pass that reported the change.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutZones();
                        }
                    });
                }
            }
        });
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void addTouchZone(TouchZone tz, Rect zone) {
        touchZones.add(tz);
        zoneRects.add(zone);
        // The 0 x 0 params only hold the place; layoutZone replaces their margins and size. Before
        // the group is measured, layoutZone uses scale 1 until the layout listener runs.
        viewGroup.addView(tz, new ViewGroup.MarginLayoutParams(0, 0));
        layoutZone(tz, zone);
    }

    /**
     * A click on the zone fires clickAction.
     */
    public void addClickZone(TouchZone tz, final int clickAction) {
        addClickZone(tz, clickAction, null);
    }

    /**
     * A click on the zone fires clickAction; the release that follows fires releaseAction.
     */
    public void addClickZone(TouchZone tz, final int clickAction, final int releaseAction) {
        // Boxing lets the private overload tell "no release action" (null) apart from every int
        // action.
        addClickZone(tz, clickAction, Integer.valueOf(releaseAction));
    }

    private void addClickZone(TouchZone tz, final int clickAction, final Integer releaseAction) {
        tz.newGesture(new ClickGesture(tz).setListener(new ClickGestureListener() {
            @Override
            public void click() {
                stateManager.fireAction(clickAction);
            }

            @Override
            public void release() {
                if (releaseAction != null) {
                    stateManager.fireAction(releaseAction);
                }
            }
        }));
    }

    /**
     * The finger's way over the zone goes to the listener: startTracking at the first point, track
     * at every point (the first included), stopTracking at the end or when track answers false.
     */
    public void addTrackZone(TouchZone tz, final TrackGestureListener trackListener) {
        tz.newGesture(new Gesture(tz) {
            // One flag per pointer id, 0 to 9, matching the arrays in Gesture.
            private final boolean[] tracking = new boolean[10];

            @Override
            protected void processEvent(int pid, int action, int x, int y) {
                if (action == MotionEvent.ACTION_UP) {
                    stop(pid);
                } else {
                    // Tracking starts only on an ACTION_DOWN that is the touch's first event. A
                    // finger that slides in from outside starts with a move, so it is never
                    // tracked.
                    if (!tracking[pid] && nEvents[pid] == 0 && action == MotionEvent.ACTION_DOWN) {
                        tracking[pid] = true;
                        trackListener.startTracking(x, y);
                    }
                    // track also gets the first point. A false answer ends tracking, and later
                    // moves of that touch are ignored.
                    if (tracking[pid] && !trackListener.track(x, y)) {
                        stop(pid);
                    }
                }
                // The count is updated after the check above, so nEvents is still 0 during the
                // first event.
                super.processEvent(pid, action, x, y);
            }

            @Override
            protected void cancelEvent(int pid, int action, int x, int y) {
                stop(pid);
                super.cancelEvent(pid, action, x, y);
            }

            private void stop(int pid) {
                // The flag ensures stopTracking is called once for each startTracking, whether the
                // touch ends by lifting, leaving or a false from track.
                if (tracking[pid]) {
                    tracking[pid] = false;
                    trackListener.stopTracking();
                }
            }
        });
    }

    /**
     * The button (a view of the scene's window) gets the listener, and DefaultTouchZoneListener
     * knows it for multi-touch.
     */
    public void addButtonZone(int viewId, View.OnTouchListener touchListener) {
        View button = findButton(viewId);
        // An id with no view anywhere in the window leaves the button unregistered, and nothing is
        // reported.
        if (button == null) {
            return;
        }
        button.setOnTouchListener(touchListener);
        buttons.add(button);
        // The listener gets a fresh copy on each call, so later additions here never alter a list
        // it is already using.
        listener.setButtons(new LinkedList<View>(buttons));
    }

    /**
     * Pressing the button fires downAction, releasing it upAction, a cancelled touch cancelAction.
     */
    public void addButtonZone(int viewId, final int downAction, final int upAction, final int cancelAction) {
        addButtonZone(viewId, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        stateManager.fireAction(downAction);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setPressed(false);
                        stateManager.fireAction(upAction);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        stateManager.fireAction(cancelAction);
                        break;
                    // Moves and extra pointers fire nothing.
                    default:
                        break;
                }
                // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture
                // coming to this button, so its up or cancel action fires.
                return true;
            }
        });
    }

    /**
     * In debug mode the zones show as tinted areas.
     */
    public void setDebugBackgroundToAllTouchZones() {
        if (!TalkingFriendsApplication.isInDebugMode()) {
            return;
        }
        for (TouchZone tz : touchZones) {
            tz.setBackgroundColor(DEBUG_ZONE_COLOR);
        }
    }

    public void setDebugBackgroundToAllButtons() {
        if (!TalkingFriendsApplication.isInDebugMode()) {
            return;
        }
        for (View button : buttons) {
            button.setBackgroundColor(DEBUG_BUTTON_COLOR);
        }
    }

    private View findButton(int viewId) {
        View button = viewGroup.findViewById(viewId);
        // The button may sit outside the view group, so the whole window is searched next.
        if (button == null) {
            button = viewGroup.getRootView().findViewById(viewId);
        }
        return button;
    }

    private void layoutZones() {
        for (int i = 0; i < touchZones.size(); i++) {
            layoutZone(touchZones.get(i), zoneRects.get(i));
        }
    }

    private void layoutZone(TouchZone tz, Rect zone) {
        int sw = viewGroup.getWidth();
        int sh = viewGroup.getHeight();
        float iw = Engine.imageWidth;
        float ih = Engine.imageHeight;
        float scale = 1f;
        float marginX = 0;
        float marginY = 0;
        // An unmeasured group, or an image size of zero, would divide by zero, so scale 1 with no
        // margins is used instead.
        if (sw > 0 && sh > 0 && iw > 0 && ih > 0) {
            // A group narrower in proportion than the image is scaled by height and overflows
            // sideways. For example, a 1024x768 image in a 1080x1920 group gives scale 2.5 and
            // marginX (1080 - 2560) / 2 = -740, so a zone at image x 400 lands at 400 * 2.5 - 740
            // = 260. A wider group is scaled by width, and the overflow goes into marginY.
            if ((float) sw / sh < iw / ih) {
                scale = sh / ih;
                marginX = (sw - scale * iw) / 2;
            } else {
                scale = sw / iw;
                marginY = (sh - scale * ih) / 2;
            }
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tz.getLayoutParams();
        lp.leftMargin = Math.round(marginX + zone.left * scale);
        lp.topMargin = Math.round(marginY + zone.top * scale);
        lp.width = Math.round(zone.width() * scale);
        lp.height = Math.round(zone.height() * scale);
        tz.setLayoutParams(lp);
    }
}
