package com.ixtenix.engine.touchzone;

import java.util.Objects;

public abstract class SlideGestureEvent {
    private final long eventTime;
    private final String sig;
    
    public SlideGestureEvent(String s) {
        eventTime = System.currentTimeMillis();
        this.sig = s;
    }
    
    @Override
    public boolean equals(Object o) {
        // Events are equal when their signatures match, and the time is not compared. A
        // non-SlideGestureEvent argument or null is never equal.
        if (!(o instanceof SlideGestureEvent)) {
            return false;
        }
        SlideGestureEvent oo = (SlideGestureEvent) o;
        return oo.sig.equals(sig);
    }
    
    @Override
    public int hashCode() {
        // The hash uses only the signature, matching equals.
        return Objects.hash(sig);
    }

    public long getEventTime() {
        return eventTime;
    }
    
    public String getSig() {
        return sig;
    }
    
    public abstract void execute();
}
