/*
 * Holds the MRAID placement type and whether the app lets the creative change orientation; neither
 * changes after construction.
 */
package com.ixtenix.inventory.renderer.plugins.impl.mraid.utils;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.constants.MraidPlacement;

/**
 * Placement type of an MRAID creative and whether the app lets it change the orientation.
 */
public class MraidSettings {

    private final MraidPlacement mraidPlacement;
    private final boolean orientationChangeAllowedFromApp;

    /**
     * The one-argument form passes false for orientationChangeAllowedFromApp.
     */
    public MraidSettings(MraidPlacement mraidPlacement) {
        this(mraidPlacement, false);
    }

    public MraidSettings(MraidPlacement mraidPlacement, boolean orientationChangeAllowedFromApp) {
        this.mraidPlacement = mraidPlacement;
        this.orientationChangeAllowedFromApp = orientationChangeAllowedFromApp;
    }

    public MraidPlacement getMraidPlacement() {
        return mraidPlacement;
    }

    public boolean isOrientationChangeAllowedFromApp() {
        return orientationChangeAllowedFromApp;
    }
}
