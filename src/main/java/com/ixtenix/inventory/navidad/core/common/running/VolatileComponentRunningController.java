package com.ixtenix.inventory.navidad.core.common.running;

/**
 * Running flag in a volatile field: visible across threads, but get-and-set is not atomic.
 */
public class VolatileComponentRunningController implements ComponentRunningController {

    /**
     * volatile makes a setRunning() on one thread visible to isRunning() on another.
     */
    private volatile boolean running;

    @Override
    public void setRunning(boolean value) {
        running = value;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean getAndSetRunning(boolean value) {
        boolean previous = running;
        running = value;
        return previous;
    }
}
