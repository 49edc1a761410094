package com.ixtenix.funnetworks.permission;

/** Told the user's answer to a permission request. */
public interface PermissionsResultCallback {

    /**
     * This is called once for each recognised permission in a result.
     */
    void onPermissionsResult(Permission permission, boolean granted);
}
