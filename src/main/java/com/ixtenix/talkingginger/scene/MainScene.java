/*
 * Drives the head, body and hair dryer touch zones of the main scene. Drags on the head become
 * face-stretch or swipe actions, and slides on the body become swipes, all fired through the touch
 * zone manager's state manager. The swipeMode flag and the lastTrackTimeMs stamp are shared by the
 * head tracker, the body slide listener and the swipe and stretchFace helpers: whichever helper
 * ran last sets the mode, and each stamps the time so later drags can tell whether tracking is
 * still live. initTouchZones and then initTouchZones2 must run before enter, onExit or
 * setHairDryerVisible, because those use the zones they create.
 */
package com.ixtenix.talkingginger.scene;

import android.view.View;

import com.ixtenix.engine.touchzone.SlideGesture;
import com.ixtenix.engine.touchzone.SlideGestureListener;
import com.ixtenix.engine.touchzone.TouchZone;
import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.engine.touchzone.TrackGestureListener;
import com.ixtenix.talkingfriends.scenes.Scene;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.TouchZones;
import com.ixtenix.talkingginger.gamelogic.GingerActions;

public class MainScene extends Scene {

    /**
     * When a stamp is older than this (one second), isTrackingActive returns false, so a pause
     * that long in a drag makes the head tracker choose its mode afresh.
     */
    private static final long TRACK_TIMEOUT_MS = 1000;

    private final Main main;
    private final TouchZoneManager touchZoneManager;

    private TouchZone headZone;
    private TouchZone bodyZone;
    private TouchZone hairDryerZone;

    /**
     * True when the last action fired was a swipe and false after a face stretch; it decides how
     * the head tracker reads each drag direction.
     */
    private boolean swipeMode = false;
    /**
     * Time of the last swipe or stretch in milliseconds; resetTracking sets it to zero, which
     * makes tracking inactive for any current clock.
     */
    private long lastTrackTimeMs;

    public MainScene(Main main, TouchZoneManager touchZoneManager) {
        this.main = main;
        this.touchZoneManager = touchZoneManager;
    }

    /**
     * Shows only the head and body zones; the hair dryer zone is shown only through
     * setHairDryerVisible.
     */
    public void enter() {
        headZone.setVisibility(View.VISIBLE);
        bodyZone.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all three zones, so it needs hairDryerZone from initTouchZones2 as well as the two
     * zones from initTouchZones.
     */
    private void hideZones() {
        headZone.setVisibility(View.GONE);
        bodyZone.setVisibility(View.GONE);
        hairDryerZone.setVisibility(View.GONE);
    }

    @Override
    public void onEnter() {
        // A second onEnter returns here, so banners and the rewarded video are not requested
        // again.
        if (isEntered()) {
            return;
        }

        super.onEnter();
        
        enter();
        
        main.showBanners();
        
        main.loadRewardedVideo();
    }

    @Override
    public void onExit() {
        if (!isEntered()) {
            return;
        }

        super.onExit();
        
        hideZones();
    }

    protected void initTouchZones() {
        headZone = new TouchZone(main);
        touchZoneManager.addTouchZone(headZone, TouchZones.HEAD);
        touchZoneManager.addClickZone(headZone, GingerActions.POKE_HEAD);
        // Each drag point is measured from the drag start and scaled by the head zone size, and a
        // move of more than a fifth of the width or height picks a side. Example: in a zone 200
        // wide, a drag from x 100 to x 150 gives dxf 0.25, and because 150 is past half the width
        // (100) it counts as the right side.
        touchZoneManager.addTrackZone(headZone, new TrackGestureListener() {
            @Override
            public boolean track(int x, int y) {
                if (x == startX && y == startY) {
                    // Don't track the initial point
                    return true;
                }

                int w = headZone.getWidth();
                int h = headZone.getHeight();

                int dx = x - startX;
                float dy = (float) (y - startY) / h;
                float dxf = (float) dx / w;
                
                // Each horizontal side also needs the current x on that half of the zone; a drag
                // that moves right but stays left of centre falls through to the vertical checks.
                // Sideways, a swipe needs both swipe mode and a live stamp; in any other case the
                // drag stretches the face and switches to stretch mode.
                if (dxf > 0.2 && x > w/2) {
                    // Right side
                    if (swipeMode && isTrackingActive()) {
                        swipe();
                    } else {
                        stretchFace(GingerActions.FACE_STRETCH_LEFT);
                    }
                } else if (dxf < -0.2 && x < w/2) {
                    // Left side
                    if (swipeMode && isTrackingActive()) {
                        swipe();
                    } else {
                        stretchFace(GingerActions.FACE_STRETCH_RIGHT);
                    }
                } else if (dy > 0.2) {
                    // Bottom side
                    if (swipeMode || !isTrackingActive()) {
                        // Vertical drags favour swiping: they swipe in swipe mode or when no
                        // action fired within the timeout, so a fresh vertical drag starts a
                        // swipe, and they stretch back only while a stretch is still live.
                        swipe();
                    } else {
                        stretchFace(GingerActions.FACE_STRETCH_BACK);
                    }
                } else if (dy < -0.2) {
                    // Top side
                    if (swipeMode || !isTrackingActive()) {
                        swipe();
                    } else {
                        stretchFace(GingerActions.FACE_STRETCH_BACK);
                    }
                } else {
                    // Center
                    if (swipeMode && isTrackingActive()) {
                        // Inside the central band, a stale stamp fires nothing, and a live stamp
                        // repeats the action of the current mode.
                        swipe();
                    } else if (!swipeMode && isTrackingActive()){
                        stretchFace(GingerActions.FACE_STRETCH_BACK);
                    }
                }

                return true;
            }

            @Override
            public void stopTracking() {
                super.stopTracking();
                // Only a stretch ends with FACE_STRETCH_STOP, because a swipe has no stop action.
                // resetTracking then zeroes the stamp, so the next drag starts with tracking
                // inactive.
                if (!swipeMode) {
                    touchZoneManager.getStateManager().fireAction(GingerActions.FACE_STRETCH_STOP);
                }

                resetTracking();
            }
        });

        bodyZone = new TouchZone(main);
        touchZoneManager.addTouchZone(bodyZone, TouchZones.BODY);
        touchZoneManager.addClickZone(bodyZone, GingerActions.POKE_BODY);
        
        // The same listener serves both axes, so a slide either way on the body always swipes and
        // never stretches.
        SlideGestureListener listener = new SlideGestureListener() {
            @Override
            public void slide(int dir) {
                // A zero direction means no slide was recognised, so nothing fires.
                if (dir == 0) {
                    return;
                }
                swipe();
            }
        };

        SlideGesture bodyGesture = new SlideGesture(bodyZone, false);
        bodyGesture.setListenerX(listener);
        bodyGesture.setListenerY(listener);
        bodyZone.newGesture(bodyGesture);
    }
    
    /**
     * Passes both a start and an end action for the hair dryer click zone. The hideZones call
     * keeps every zone hidden until onEnter or enter; it also touches the head and body zones, so
     * initTouchZones must have run first.
     */
    protected void initTouchZones2() {
        hairDryerZone = new TouchZone(main);
        touchZoneManager.addTouchZone(hairDryerZone, TouchZones.HAIR_DRYER);
        touchZoneManager.addClickZone(
            hairDryerZone, GingerActions.HAIR_DRYER_START, GingerActions.HAIR_DRYER_END);
        hideZones();
    }

    /**
     * Live while the stamp is less than TRACK_TIMEOUT_MS old. Example: with a stamp of 5000 and a
     * clock of 5800, 6000 > 5800 gives true; at a clock of 6000 it gives false.
     */
    private boolean isTrackingActive() {
        return lastTrackTimeMs + TRACK_TIMEOUT_MS > System.currentTimeMillis();
    }

    /**
     * Releases any zone focus, the reverse of stretchFace, then fires SWIPE and stamps the time.
     */
    private void swipe() {
        swipeMode = true;
        TouchZone.releaseFocus();
        touchZoneManager.getStateManager().fireAction(GingerActions.SWIPE);
        lastTrackTimeMs = System.currentTimeMillis();
    }

    /**
     * Gives focus to the head zone before firing the chosen stretch action, then stamps the time.
     */
    private void stretchFace(int action) {
        swipeMode = false;
        TouchZone.grabFocus(headZone);
        touchZoneManager.getStateManager().fireAction(action);
        lastTrackTimeMs = System.currentTimeMillis();
    }

    private void resetTracking() {
        TouchZone.releaseFocus();
        lastTrackTimeMs = 0;
    }

    /**
     * Needs hairDryerZone, so initTouchZones2 must have run.
     */
    public void setHairDryerVisible(boolean visible) {
        hairDryerZone.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
