/*
 * Sends an event key and any arguments to subscribers.
 */
package com.quanorix.android.game.core.event;

public interface IEventPublisher {

    void publish(int sdkEventkey, Object... objs);
}
