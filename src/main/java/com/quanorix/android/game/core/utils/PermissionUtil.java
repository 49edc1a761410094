/*
 * Checks whether the given activity holds the camera permission or the external-storage write
 * permission. Below Android 6.0 (API 23) both checks return true, because apps get their
 * permissions at install time there and there is no runtime grant to test.
 */
package com.quanorix.android.game.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static boolean hasCameraPermissions(Activity activity){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        } else {
            // ContextCompat returns PERMISSION_GRANTED only when the permission is granted; a
            // denied permission, or one not yet requested, gives false.
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean hasStoragePermissions(Activity activity){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        } else {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * An instance only holds the context it is given; the two static checks need no instance.
     */
    public static PermissionUtil create(Context context) {
        return new PermissionUtil(context);
    }

    public PermissionUtil(Context context) {
        this.context = context;
    }

    private Context context;



}
