/*
 * Maps the game's own permission names to Android permission strings, and back again by lookup.
 */
package com.ixtenix.funnetworks.permission;

import android.Manifest;

/** The runtime permissions the game asks for, with their Android names. */
public enum Permission {
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    CAMERA(Manifest.permission.CAMERA);

    private final String androidPermission;

    Permission(String androidPermission) {
        this.androidPermission = androidPermission;
    }

    public String getAndroidPermission() {
        return androidPermission;
    }

    /**
     * Searches the constants in order. Any string not listed, including null, gives null, since
     * equals(null) is false.
     */
    public static Permission fromAndroidPermission(String androidPermission) {
        for (Permission permission : values()) {
            if (permission.androidPermission.equals(androidPermission)) {
                return permission;
            }
        }
        return null;
    }
}
