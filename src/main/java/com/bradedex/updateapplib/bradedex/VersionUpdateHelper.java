/*
 * Compares the installed version code with the server's answer on OkHttp's background thread and
 * tells the listener the outcome. Only the dialog is built on the activity's UI thread. The call
 * and the dialog are kept in static fields so that release can cancel a check still in flight and
 * dismiss a dialog that is showing. A call cancelled this way tells the listener nothing.
 */
package com.bradedex.updateapplib.bradedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.quanorix.utils.ServerSetting;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The version check at start: asks the update server for the newest version of this package
 * (GET {server}v2/version-update/{package}, answer {"version_code": n, "url": "..."}). A newer
 * version is offered in a dialog (update opens the URL, cancel exits); anything else, a failure
 * included, lets the game start.
 */
public final class VersionUpdateHelper {

    private static final String TAG = "VersionUpdateHelper";

    /**
     * A single client is shared by every check.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * The latest check started. release cancels it.
     */
    private static Call pendingCall;
    private static AlertDialog dialog;

    private VersionUpdateHelper() {
    }

    public static synchronized void versionUpdate(final Activity activity, final IUpdateListener listener) {
        // An unreadable version code counts as current, so the game starts without asking the
        // server.
        final long currentVersion;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            currentVersion = info.getLongVersionCode();
        } catch (Exception e) {
            listener.setNeedUpdate(false);
            return;
        }
        Request request = new Request.Builder()
                .url(ServerSetting.base() + "v2/version-update/" + activity.getPackageName())
                .get().build();
        // A second check replaces the stored call, and release then cancels only the newer one.
        pendingCall = CLIENT.newCall(request);
        pendingCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "version check failed: " + e);
                // A failure after release is kept silent, because the host is going away and
                // should not be told to start.
                if (!call.isCanceled()) {
                    listener.setNeedUpdate(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // -1 stays when the answer is unusable, so it never beats a real installed
                // version.
                long newest = -1;
                String url = null;
                // try-with-resources closes the response even when parsing throws.
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        JSONObject json = new JSONObject(r.body().string());
                        newest = json.optLong("version_code", -1);
                        url = json.optString("url", null);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "version answer unreadable: " + e);
                }
                // Checked after reading the answer, so a call released in the meantime tells the
                // listener nothing.
                if (call.isCanceled()) {
                    return;
                }
                // Example: with 12 installed, an answer of 13 with a URL shows the dialog. An
                // answer of 12, or one without a URL, reports false.
                if (newest > currentVersion && url != null) {
                    listener.setNeedUpdate(true);
                    // url is reassigned above, so the lambda needs this final copy.
                    final String downloadUrl = url;
                    activity.runOnUiThread(() -> showDialog(activity, downloadUrl, listener));
                } else {
                    listener.setNeedUpdate(false);
                }
            }
        });
    }

    /**
     * The listener has already heard true, so a finishing activity gets neither a dialog nor a
     * second answer.
     */
    private static synchronized void showDialog(Activity activity, String url, IUpdateListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        // The dialog is not cancelable, so only its two buttons end it. "Update" opens the URL in
        // a viewer and leaves the dialog up; "cancel" asks the host to exit.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("请更新到最新版本后继续游戏")
                .setCancelable(false)
                .setPositiveButton("更新", (d, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton("取消", (d, which) -> listener.exitApp())
                .create();
        dialog.show();
    }

    /** Drops a pending check and the dialog (the host is going away). */
    public static synchronized void release() {
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
