/*
 * Maps each integer event id to an ordered listener list and calls those listeners synchronously
 * on the caller's thread, or, through postEvent, later on the main looper. Registration and lookup
 * share the bus's lock, while dispatch runs outside it on a snapshot.
 */
package com.ixtenix.talkingfriends.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Integer-keyed event dispatch. fireEvent calls the listeners of the event at once; postEvent
 * calls them later on the main thread. A listener may add or remove listeners while it is called.
 */
public class EventBus {

    private static EventBus instance;

    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void addListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        // Duplicates are found with equals, so a listener added twice still runs once per event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
            // Removing the empty list lets fireEvent return early.
            if (list.isEmpty()) {
                listeners.remove(eventId);
            }
        }
    }

    public void fireEvent(int eventId) {
        fireEvent(eventId, null);
    }

    public void fireEvent(int eventId, Object data) {
        List<EventListener> copy;
        synchronized (this) {
            List<EventListener> list = listeners.get(eventId);
            if (list == null) {
                return;
            }
            // Changes that listeners make during dispatch apply from the next event, and listeners
            // run without the lock held.
            copy = new ArrayList<>(list);
        }
        for (EventListener listener : copy) {
            listener.onEvent(eventId, data);
        }
    }

    public void postEvent(int eventId) {
        postEvent(eventId, null);
    }

    public void postEvent(final int eventId, final Object data) {
        // Listeners are looked up when the main thread runs this, not at post time.
        handler.post(() -> fireEvent(eventId, data));
    }
}
