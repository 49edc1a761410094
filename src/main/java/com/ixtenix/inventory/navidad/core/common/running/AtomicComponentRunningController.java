/*
 * Keeps a component's running flag in an AtomicBoolean so every thread sees the latest value.
 * getAndSetRunning swaps the flag and returns the previous value in one atomic step, so a caller
 * can act only when the flag changes from false to true.
 */
package com.ixtenix.inventory.navidad.core.common.running;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicComponentRunningController implements ComponentRunningController {
    private final AtomicBoolean running;

    public AtomicComponentRunningController() {
        this(false);
    }

    public AtomicComponentRunningController(boolean initialValue) {
        this.running = new AtomicBoolean(initialValue);
    }

    @Override
    public void setRunning(boolean value) {
        this.running.set(value);
    }

    @Override
    public boolean isRunning() {
        return this.running.get();
    }

    @Override
    public boolean getAndSetRunning(boolean value) {
        return this.running.getAndSet(value);
    }
}
