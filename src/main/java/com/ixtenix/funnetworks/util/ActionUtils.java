package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens a link (web page, store page or an app's own scheme) with the app that handles it. */
public final class ActionUtils {

    private static final String TAG = ActionUtils.class.getName();

    private ActionUtils() {
    }

    public static boolean openByUri(Activity activity, Uri uri) {
        // -1 starts the activity without asking for a result.
        return openByUri(activity, uri, -1);
    }

    public static boolean openByUri(Activity activity, String uri, int requestCode) {
        // A null string gives false without trying to open anything.
        return uri != null && openByUri(activity, Uri.parse(uri), requestCode);
    }

    /**
     * Starts the app for the uri, for a result when requestCode is 0 or more. Returns false when
     * nothing handles it.
     */
    public static boolean openByUri(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.warning(TAG, "Nothing opens " + uri, e);
            return false;
        }
    }
}
