package com.ixtenix.engine;

/**
 * Something the engine keeps to do while it is idle (Engine.addIdleAction).
 */
public interface IdleAction {
}
