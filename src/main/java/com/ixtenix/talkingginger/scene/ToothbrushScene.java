/*
 * Handles the tooth brushing view of Ginger: the head zone turns drags into brush move actions,
 * and the body zone is a click zone. Entering shows the banners, both zones and the base scene's
 * brushing progress; exiting hides all of them, and the isEntered checks make repeated calls do
 * nothing. initTouchZones must run before onEnter or onExit, since both use the zones it creates,
 * and it ends by hiding them.
 */
package com.ixtenix.talkingginger.scene;

import android.view.View;

import com.ixtenix.engine.touchzone.TouchZone;
import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.engine.touchzone.TrackGestureListener;
import com.ixtenix.talkingfriends.scenes.Scene;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.TouchZones;
import com.ixtenix.talkingginger.gamelogic.GingerActions;

public class ToothbrushScene extends Scene {

    private final Main main;
    private final TouchZoneManager touchZoneManager;

    private TouchZone headZone;
    private TouchZone bodyZone;

    public ToothbrushScene(Main main, TouchZoneManager touchZoneManager) {
        this.main = main;
        this.touchZoneManager = touchZoneManager;
    }


    @Override
    public void onEnter() {
        if (isEntered()) {
            return;
        }
        
        super.onEnter();
        
        main.showBanners();
        
        headZone.setVisibility(View.VISIBLE);
        bodyZone.setVisibility(View.VISIBLE);
        
        // The brushing progress is shown only while this scene is entered; hideZones turns it off
        // again.
        main.getSceneManager().getBaseScene().setTeethBrushingProgressVisible(true);
    }

    private void hideZones() {
        headZone.setVisibility(View.GONE);
        bodyZone.setVisibility(View.GONE);
        
        main.getSceneManager().getBaseScene().setTeethBrushingProgressVisible(false);
    }

    @Override
    public void onExit() {
        if (!isEntered()) {
            return;
        }
        
        super.onExit();
        
        hideZones();
        
        main.hideBanners();
    }

    protected void initTouchZones() {
        headZone = new TouchZone(main);
        touchZoneManager.addTouchZone(headZone, TouchZones.HEAD);
        touchZoneManager.addTrackZone(headZone, new TrackGestureListener() {
            
            @Override
            public void startTracking(int x, int y) {
                // The head zone holds focus from the first touch until stopTracking releases it.
                // TOOTHBRUSH_START fires only while the toothbrush state is entered, but
                // stopTracking fires TOOTHBRUSH_STOP in every case.
                super.startTracking(x, y);
                TouchZone.grabFocus(headZone);
                if (main.getToothbrushState().isEntered()) {
                    touchZoneManager.getStateManager().fireAction(GingerActions.TOOTHBRUSH_START);
                }
            }
            
            @Override
            public boolean track(int x, int y) {
                if (x == startX && y == startY) {
                    // Don't track the initial point
                    return true;
                }
                
                int w = headZone.getWidth();
                int h = headZone.getHeight();
                
                // Horizontal checks come first, so a diagonal drag past both thresholds counts as
                // left or right. Example: in a zone 200 wide and 300 high, a drag from (100,100)
                // to (150,20) gives dxf 0.25 and dy about -0.27, and MOVE_RIGHT fires.
                int dx = x - startX;
                float dy = (float) (y - startY) / h;
                float dxf = (float) dx / w;
                
                // Stays false when no threshold is crossed, so the start point stays put and small
                // moves add up until one crosses.
                boolean changed = false;
                if (dxf > 0.2) {
                    // Right side
                    touchZoneManager.getStateManager().fireAction(GingerActions.TOOTHBRUSH_MOVE_RIGHT);
                    changed = true;
                } else if (dxf < -0.2) {
                    // Left side
                    touchZoneManager.getStateManager().fireAction(GingerActions.TOOTHBRUSH_MOVE_LEFT);
                    changed = true;
                } else if (dy < -0.2) {
                    // Top side
                    touchZoneManager.getStateManager().fireAction(GingerActions.TOOTHBRUSH_MOVE_UP);
                    changed = true;
                } else if (dy > 0.2) {
                    // Bottom side
                    touchZoneManager.getStateManager().fireAction(GingerActions.TOOTHBRUSH_MOVE_DOWN);
                    changed = true;
                }
                
                // Measure the next move from the point where the last action fired
                if (changed) {
                    startX = x;
                    startY = y;
                }
                return true;
            }
            
            @Override
            public void stopTracking() {
                super.stopTracking();
                TouchZone.releaseFocus();
                touchZoneManager.getStateManager().fireAction(GingerActions.TOOTHBRUSH_STOP);
            }
            
        });
        
        bodyZone = new TouchZone(main);
        touchZoneManager.addTouchZone(bodyZone, TouchZones.BODY);
        touchZoneManager.addClickZone(bodyZone, 2);
        
        // The zones start hidden, with the brushing progress off, until onEnter; this call needs
        // the scene manager to exist.
        hideZones();
    }
}
