package com.ixtenix.funnetworks.consent;

/**
 * Where a consent screen was opened from: the game's start (MAIN) or the options (SETTINGS).
 */
public enum ConsentFromSceneType {
    /**
     * Any code relying on ordinal breaks if these are reordered; append new values.
     */
    MAIN,
    SETTINGS
}
