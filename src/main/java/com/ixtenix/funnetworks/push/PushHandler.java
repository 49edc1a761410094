package com.ixtenix.funnetworks.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixtenix.funnetworks.util.Logger;

/**
 * Push notifications: the user's opt-in, the registration that follows it, and showing a
 * message (received or local, like the brush reminder) as a notification that opens the game.
 * A message shown marks that the game was opened from a push, until checked once.
 */
public final class PushHandler {

    private static final String TAG = PushHandler.class.getName();

    /**
     * Package-visible, so other classes of this package can open the same preferences file.
     */
    static final String PREFS = "PushNotifications";
    private static final String PREF_OPTED_IN = "userOptedIn";
    private static final String PREF_REGISTERED = "registered";
    private static final String PREF_GOT_PUSH = "gotPushNotification";
    private static final String PREF_TOKEN_CHECKED = "tokenChecked";
    public static final String EXTRA_CAMPAIGN_ID = "campaignId";
    private static final String CHANNEL_ID = "push";
    private static final int NOTIFICATION_ID = 1;

    private PushHandler() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isUserOptedInPushNotifications(Context context) {
        return prefs(context).getBoolean(PREF_OPTED_IN, false);
    }

    /**
     * Changes only the opt-in. The registration flag stays as it is, so opting in here leaves
     * checkToken to register later.
     */
    public static void toggleUserOptedInPushNotifications(Context context, boolean optedIn) {
        prefs(context).edit().putBoolean(PREF_OPTED_IN, optedIn).apply();
    }

    /** Opts the user in and registers for messages. */
    public static void register(Context context) {
        Logger.debug(TAG, "register");
        // Both flags are written in one edit, so they are never saved one without the other.
        prefs(context).edit().putBoolean(PREF_OPTED_IN, true).putBoolean(PREF_REGISTERED, true).apply();
    }

    /** Opts the user out and drops the registration. */
    public static void unregister(Context context) {
        Logger.debug(TAG, "unregister");
        prefs(context).edit().putBoolean(PREF_OPTED_IN, false).putBoolean(PREF_REGISTERED, false).apply();
    }

    public static boolean isRegistered(Context context) {
        return prefs(context).getBoolean(PREF_REGISTERED, false);
    }

    /** Registers again when the user opted in but the registration was lost. */
    public static void checkToken(Context context) {
        // An opted-out user is never registered here. A registered user is not registered again.
        if (isUserOptedInPushNotifications(context) && !isRegistered(context)) {
            register(context);
        }
        // Set even when nothing needed doing: it records that the check ran.
        prefs(context).edit().putBoolean(PREF_TOKEN_CHECKED, true).apply();
    }

    /**
     * Shows the message of the intent (extras "short", "long", "campaignId") as a notification.
     * A received message is dropped when the user has not opted in; a local one always shows.
     */
    public static void onMessage(Context context, Intent message, boolean local) {
        // Local messages skip the opt-in check.
        if (!local && !isUserOptedInPushNotifications(context)) {
            Logger.debug(TAG, "Not opted in, message dropped");
            return;
        }
        String shortText = message.getStringExtra("short");
        String longText = message.getStringExtra("long");
        // With no launch intent, an empty intent is used so the notification still gets a content
        // intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent();
        }
        // A message without a campaign id puts a null extra, so getPushCampaignIdFromIntent later
        // returns null.
        launch.putExtra(EXTRA_CAMPAIGN_ID, message.getStringExtra(EXTRA_CAMPAIGN_ID));
        // The request code is always 0 and FLAG_UPDATE_CURRENT replaces the extras. An older
        // notification still on screen therefore opens with the newest campaign id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager nothing is shown and the got-push mark is not set.
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android 8 on. Creating the same id again does not reset the
            // user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(shortText)
                .setContentText(shortText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(longText))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The id is fixed, so each new message replaces the previous notification.
        manager.notify(NOTIFICATION_ID, builder.build());
        // Set only after notify, so a message that was not shown leaves no mark.
        prefs(context).edit().putBoolean(PREF_GOT_PUSH, true).apply();
    }

    /** Whether a push message was shown since the last check; the mark is cleared. */
    public static boolean checkAndResetGotPushNotification(Context context) {
        boolean got = prefs(context).getBoolean(PREF_GOT_PUSH, false);
        // Written only when set, so a check with no mark costs no write.
        if (got) {
            prefs(context).edit().putBoolean(PREF_GOT_PUSH, false).apply();
        }
        return got;
    }

    public static String getPushCampaignIdFromIntent(Activity activity) {
        Intent intent = activity.getIntent();
        return intent == null ? null : intent.getStringExtra(EXTRA_CAMPAIGN_ID);
    }
}
