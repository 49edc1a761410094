package com.ixtenix.inventory.renderer.plugins.impl.mraid.error;

/**
 * An MRAID call the renderer could not carry out; reported to the creative as an error event.
 */
public class MraidException extends Exception {

    /**
     * Checked, so every caller of an MRAID call must handle or pass it on.
     */
    public MraidException(String message) {
        super(message);
    }
}
