package com.ixtenix.inventory.renderer.plugins.impl.mraid.view.orientation;

/**
 * Told when the device's orientation changed while a creative is up.
 */
public interface MraidOrientationChangedListener {

    /**
     * orientation is a Configuration orientation constant, as read from the resources.
     */
    void onOrientationChanged(int orientation);
}
