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
        // non-SlideGestureEvent argument throws a ClassCastException, and null throws a
        // NullPointerException.
        SlideGestureEvent oo = (SlideGestureEvent) o;
        return oo.sig.equals(sig);
    }
    
    @Override
    public int hashCode() {
        // The hash includes eventTime, so two events that are equal can hash differently.
        return Objects.hash(eventTime, sig);
    }

    public long getEventTime() {
        return eventTime;
    }
    
    public String getSig() {
        return sig;
    }
    
    public abstract void execute();
}
