/*
 * Invokes one subscriber; true means the call was made.
 */
package com.quanorix.android.game.core.event;

public interface IEventDispatcher {

    @SuppressWarnings("UnusedReturnValue")
    boolean dispatch(Object... objs);
}
