package com.ixtenix.inventory.navidad.core.common.running;

/**
 * A running flag that keeps a component (e.g. an ad selection) from being started twice.
 */
public interface ComponentRunningController {

    /**
     * Sets the flag without reading it; getAndSetRunning() also returns the old value.
     */
    void setRunning(boolean value);

    boolean isRunning();

    /**
     * Sets the flag and returns its previous value.
     */
    boolean getAndSetRunning(boolean value);
}
