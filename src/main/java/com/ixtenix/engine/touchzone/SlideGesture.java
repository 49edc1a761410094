package com.ixtenix.engine.touchzone;

import android.view.MotionEvent;

import java.util.LinkedList;

/**
 * A Slide gesture detector. A slide event is fired when the user slides in one of the four directions.
 * The slide gesture can also trigger tickle listeners and/or use different listeners for the X and Y directions.
 */
public class SlideGesture extends Gesture {
    
    public static final int DIR_NONE = 0,
                            DIR_LEFT = 1,
                            DIR_RIGHT = 2,
                            DIR_UP = 3,
                            DIR_DOWN = 4;
    
    /**
     * Pixel distance from the anchor point that counts as a slide step.
     */
    private static final int XSLIDE = 20;
    private static final int YSLIDE = 20;
    protected SlideGestureListener listenerX, listenerY;
    protected SlideGestureTickleListener tickleListener;
    /**
     * Queue of slides that are held back to tell a tickle apart from a single slide. It is used
     * only while a tickle listener is set.
     */
    private final LinkedList <SlideGestureEvent> events = new LinkedList <SlideGestureEvent> ();
    private long lastTickleMillis;
    private static final int TICKLE_DELTA_MILLIS = 200;
    private int previousDirection;
    private int currentDirection;
    private boolean onlyTriggerOnDirectionChange = true;
    
    public SlideGesture(TouchZone tz) {
        this(tz, true);
    }
    
    /**
     * @param onlyTriggerOnDirectionChange if true only trigger an event when the direction changes (for holds/drags)
     */
    public SlideGesture(TouchZone tz, boolean onlyTriggerOnDirectionChange) {
        super(tz);
        this.onlyTriggerOnDirectionChange = onlyTriggerOnDirectionChange;
    }

    private void addEvent(SlideGestureEvent ev) {
        // No tickle listener, process direction change immediately
        if (tickleListener == null) {
            ev.execute();
            return;
        }
        
        // The same gesture as the queued one is queued as well
        // If the gesture is different then tickle right away and cancel all registered events
        if (events.size()!= 0) {
            SlideGestureEvent eventFirst = events.getFirst();
            
            if (!ev.equals(eventFirst)) {
            	// A release (i.e. no signature) doesn't trigger tickle
                if (!ev.getSig().equals("")){
             	   events.clear();
             	   lastTickleMillis = ev.getEventTime();
             	   tickleListener.tickle();
                }
             
                return;
            }
            
            // The oldest queued event is dropped once it is more than 400 ms older than the new
            // one, so the queue keeps recent slides.
            if (ev.getEventTime() - eventFirst.getEventTime() > TICKLE_DELTA_MILLIS*2) {
                events.removeFirst();
            }
        }
        
        events.add(ev);
        // One timer is posted for each queued event, so processQueue may run several times. Runs
        // after the queue is emptied return at once.
        engageTimeout();
    }

    /**
     * Set up the timer for processing the queued events.
     */
    private void engageTimeout() {
        tz.postDelayed(new Runnable() {

            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                processQueue(currentTime);
            }
        }, TICKLE_DELTA_MILLIS);
    }
    
    private void processQueue(long currentTimeMillis) {
        if (events.size() == 0) return;
        
        SlideGestureEvent evFirst = events.getFirst();
        
        // The event hasn't waited more than 200ms so return
        if (currentTimeMillis - evFirst.getEventTime() < TICKLE_DELTA_MILLIS) {
            return;
        }
        
        events.clear();
        
        // Only execute if no tickle happened within 200ms before the event
        if (evFirst.getEventTime() - lastTickleMillis > TICKLE_DELTA_MILLIS) {
            evFirst.execute();
        }
    }
    
    @Override
    protected void processEvent(int pid, int action, int x, int y) {
        
        // The first event of a touch sets the anchor. Each triggered slide moves the anchor to the
        // current point, so steps are measured from there.
        if (nEvents[pid] == 0) {
            sx[pid] = x;
            sy[pid] = y;
        }

        if (action != MotionEvent.ACTION_UP) {
            int signX = x-sx[pid];
            int signY = y-sy[pid];
            
            // The larger axis decides the direction. A tie goes to the Y branch.
            if (Math.abs(signX) > Math.abs(signY)) {
                    
                if (signX > XSLIDE) {
                    currentDirection = DIR_RIGHT;
                    
                    if (triggerEvent(DIR_RIGHT)) {
                        addEvent(new SlideGestureEvent("x+1") {
                            @Override
                            public void execute() {
                                if (listenerX != null) listenerX.slide(1); 
                            }
                        });
                        // Cancelling resets the pointer's event state, while sx and sy are set
                        // again right after.
                        tz.cancelEvent(pid);
                        sx[pid] = x;
                        sy[pid] = y;
                    }

                } else if (signX < -XSLIDE) {
                    currentDirection = DIR_LEFT;
                    
                    if (triggerEvent(DIR_LEFT)) {
                        addEvent(new SlideGestureEvent("x-1") {
                            @Override
                            public void execute() {
                                if (listenerX != null) listenerX.slide(-1); 
                            }
                        });
                        tz.cancelEvent(pid);
                        sx[pid] = x;
                        sy[pid] = y;
                    }
                }
            } else {
                    
                if (signY > YSLIDE) {
                    // A positive Y change means the pointer moved down in screen coordinates; it
                    // sends slide(1).
                    currentDirection = DIR_DOWN;
                    
                    if (triggerEvent(DIR_DOWN)) {
                        addEvent(new SlideGestureEvent("y+1") {
                            @Override
                            public void execute() {
                                if (listenerY != null) listenerY.slide(1); 
                            }
                        });
                        tz.cancelEvent(pid);
                        sx[pid] = x;
                        sy[pid] = y;
                    }

                } else if (signY < -YSLIDE) {
                    currentDirection = DIR_UP;
                    
                    if (triggerEvent(DIR_UP)) {
                        addEvent(new SlideGestureEvent("y-1") {
                            @Override
                            public void execute() {
                                if (listenerY != null) listenerY.slide(-1); 
                            }
                        });
                        tz.cancelEvent(pid);
                        sx[pid] = x;
                        sy[pid] = y;
                    }
                }
            }
            
        } else {
            currentDirection = DIR_NONE;
            
            addEvent(new SlideGestureEvent("") {
                @Override
                public void execute() {
                    if (listenerX != null) listenerX.slide(0); 
                    // Both listeners may be the same object. The check keeps one listener from
                    // getting slide(0) twice.
                    if (listenerX != listenerY && listenerY != null) listenerY.slide(0);
                }
            });
        }
        
        super.processEvent(pid, action, x, y);
        
        // This runs after the base class has processed the event, so getPreviousDirection equals
        // the current direction once processEvent returns.
        previousDirection = currentDirection;
    }
    
    @Override
    protected void cancelEvent(int pid, int action, int x, int y) {
        // resetState also sends slide(0), so each listener gets it twice on cancel.
        super.cancelEvent(pid, action, x, y);
        resetState();
        if (listenerX != null) listenerX.slide(0);
        if (listenerX != listenerY && listenerY != null) listenerY.slide(0);
    }

    private void resetState() {
        if (listenerX != null) listenerX.slide(0);
        if (listenerX != listenerY && listenerY != null) listenerY.slide(0);
        previousDirection = DIR_NONE;
        currentDirection = DIR_NONE;
    }
    
    private boolean triggerEvent(int currDir) {
        // With direction-change mode on, holding still in one direction fires only once until the
        // direction changes.
        return !onlyTriggerOnDirectionChange || currDir != previousDirection;
    }

    public SlideGesture setListenerX(SlideGestureListener listenerX) {
        this.listenerX = listenerX;
        return this;
    }

    public SlideGesture setListenerY(SlideGestureListener listenerY) {
        this.listenerY = listenerY;
        return this;
    }

    public SlideGesture setTickleListener(SlideGestureTickleListener tickleListener) {
        this.tickleListener = tickleListener;
        return this;
    }

    public boolean isOnlyTriggerOnDirectionChange() {
        return onlyTriggerOnDirectionChange;
    }

    public void setOnlyTriggerOnDirectionChange(boolean onlyTriggerOnDirectionChange) {
        this.onlyTriggerOnDirectionChange = onlyTriggerOnDirectionChange;
    }

    /**
     * Gets the previous direction.
     * 
     * @return The previous direction, from 0 (untouched) to 4 (down).
     */
    public int getPreviousDirection() {
        return previousDirection;
    }

    /**
     * Gets the current direction.
     * 
     * @return The current direction, from 0 (untouched) to 4 (down).
     */
    public int getCurrentDirection() {
        return currentDirection;
    }
    
}
