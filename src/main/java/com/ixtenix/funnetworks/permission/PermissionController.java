package com.ixtenix.funnetworks.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions. Each permission is asked at most maxRequests times (counted in
 * the preferences); after that it is reported denied without asking. Answers go to the callback.
 */
public class PermissionController {

    /**
     * These are returned by askForPermission and must stay distinct.
     */
    public static final int STATE_DENIED = 1;
    public static final int STATE_GRANTED = 2;
    public static final int STATE_REQUESTED = 3;

    private static final String PREFS = "permissions";

    private final Activity activity;
    private final int maxRequests;
    private final int requestCode;
    private final PermissionsResultCallback callback;

    public PermissionController(Activity activity, int maxRequests, int requestCode, PermissionsResultCallback callback) {
        this.activity = activity;
        this.maxRequests = maxRequests;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean isGranted(Permission permission) {
        return ContextCompat.checkSelfPermission(activity, permission.getAndroidPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns STATE_GRANTED when the permission is held, STATE_REQUESTED when the system dialog
     * was opened now (the answer comes through the callback), STATE_DENIED when it may not be asked
     * again. With askAgain false a permission asked once before is not asked again.
     */
    public int askForPermission(Permission permission, boolean askAgain, boolean countRequest) {
        if (isGranted(permission)) {
            return STATE_GRANTED;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The count is kept under the enum constant's name, so renaming a constant resets its
        // count.
        int asked = prefs.getInt(permission.name(), 0);
        // For example, with maxRequests 2, counts 0 and 1 may ask and 2 is denied. With askAgain
        // false only a count of 0 may ask, and maxRequests 0 always denies.
        if (asked >= maxRequests || (!askAgain && asked > 0)) {
            return STATE_DENIED;
        }
        // The count is written before the dialog opens. With countRequest false the dialog opens
        // without using up an attempt.
        if (countRequest) {
            prefs.edit().putInt(permission.name(), asked + 1).apply();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission.getAndroidPermission()}, requestCode);
        return STATE_REQUESTED;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code belong to other requests and are ignored.
        if (requestCode != this.requestCode || permissions == null || grantResults == null) {
            return;
        }
        // The loop is bounded by both arrays. Names that Permission does not know are dropped.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            Permission permission = Permission.fromAndroidPermission(permissions[i]);
            if (permission != null && callback != null) {
                callback.onPermissionsResult(permission, grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }
}
