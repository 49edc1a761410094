package com.ixtenix.talkingfriends.event;

/** Receives the events of the {@link EventBus} it is registered on. */
public interface EventListener {

    /**
     * data is null when the event was fired or posted without data.
     */
    void onEvent(int eventId, Object data);
}
