package com.ixtenix.inventory.navidad.core.display;

import android.view.ViewGroup;

/**
 * Where the app wants an ad shown: the container view it gave for the show call.
 */
public class DisplayContext {

    /**
     * Set once at construction, so every call returns the same container.
     */
    private final ViewGroup viewContainer;

    public DisplayContext(ViewGroup viewContainer) {
        this.viewContainer = viewContainer;
    }

    public ViewGroup getViewContainer() {
        return viewContainer;
    }
}
