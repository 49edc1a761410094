/*
 * Decides whether to prompt the user about push notifications and builds that prompt as either a
 * custom TalkingFriendsAlertDialog or an AppCompat AlertDialog. The public overloads fill in
 * defaults (skipCount true, checkAsk true, new-style dialog true) and all end in one method, which
 * asks willAskForPushNotificationSubscription first and returns null when no prompt is due. Each
 * answer registers or unregisters with PushHandler, stores the choice under "notifications" in the
 * package's "_preferences" file and writes "askedNotifications" to "prefs", and both keys feed the
 * next decision. A separate start count in the "PushNotifications" file is kept by countAppStarts
 * and read by the two start checks.
 */
package com.ixtenix.talkingfriends.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.ixtenix.felis.core.config.domain.ServiceUrls;
import com.ixtenix.funnetworks.felis.ConfigCompat;
import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.dialog.AlertDialogView;
import com.ixtenix.talkingfriends.gui.dialog.TalkingFriendsAlertDialog;

public class PushNotificationsDialog {

	/**
	 * Supplies the package name, both preference files, the string resources and the dialog
	 * context for every method below.
	 */
	private final Activity activity;

	public PushNotificationsDialog(Activity activity) {
		this.activity = activity;
	}

	public Dialog checkSubscribeToPushNotifications(YesNoDialogCallback callback) {
		return checkSubscribeToPushNotifications(callback, true);
	}

	public Dialog checkSubscribeToPushNotifications(YesNoDialogCallback callback, boolean checkAsk) {
		return checkSubscribeToPushNotifications(true, callback, checkAsk);
	}

	/**
	 * skipCount is inverted into countStart, so only skipCount false advances the ask-again
	 * counter in willAskForPushNotificationSubscription.
	 */
	public Dialog checkSubscribeToPushNotifications(boolean skipCount, YesNoDialogCallback callback, boolean checkAsk) {
		return checkSubscribeToPushNotifications(skipCount, callback, checkAsk, true);
	}

	// setting the fourth param to true - will show new style O7 alert dialog.
	public Dialog checkSubscribeToPushNotifications(boolean skipCount, YesNoDialogCallback callback, boolean checkAsk,
			boolean useO7Dialog) {

		Dialog resultDialog = null;

		// With checkAsk false the stored state is ignored and a dialog is always built. The dialog
		// is only returned, not shown, so callers must show it themselves and handle a null
		// result.
		if (checkAsk && !willAskForPushNotificationSubscription(!skipCount)) {
			return resultDialog;
		}

		if (useO7Dialog) {
			resultDialog = createO7Dialog(callback);
		} else {
			resultDialog = createDialog(callback);
		}

		return resultDialog;
	}

	private Dialog createO7Dialog(YesNoDialogCallback callback) {
		String notificationProps = activity.getPackageName() + "_preferences";
		final SharedPreferences sp = activity.getSharedPreferences(notificationProps, Context.MODE_PRIVATE);
		final SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);

		TalkingFriendsAlertDialog dialog = new TalkingFriendsAlertDialog(activity);
		AlertDialogView alertDialogView = dialog.getAlertDialogView();
		alertDialogView.setTitle(R.string.dialog_push_subscribe_title);
		alertDialogView.setMessage(R.string.dialog_push_subscribe_text);
		// The neutral button is the accept path: register, store true, then onYes. This custom
		// dialog is dismissed explicitly here.
		alertDialogView.setOnNeutralButtonListener((dialogInterface) -> {
				PushHandler.register(activity);
				sp.edit().putBoolean("notifications", true).apply();
				prefs.edit().putBoolean("askedNotifications", true).apply();
				if (callback != null) {
					callback.onYes();
				}
				dialogInterface.dismiss();
		});
		alertDialogView.setOnCloseButtonListener((dialogInterface) -> {
				PushHandler.unregister(activity);
				sp.edit().putBoolean("notifications", false).apply();
				prefs.edit().putBoolean("askedNotifications", true).apply();
				if (callback != null) {
					callback.onNo();
				}
				dialogInterface.dismiss();
		});
		// Cancelling records the same refusal as the close button but reports onCancel instead of
		// onNo.
		dialog.setOnCancelListener((dialogInterface) -> {
			PushHandler.unregister(activity);
			sp.edit().putBoolean("notifications", false).apply();
			prefs.edit().putBoolean("askedNotifications", true).apply();
			if (callback != null) {
				callback.onCancel();
			}
		});

		dialog.init();

		return dialog;
	}

	private Dialog createDialog(final YesNoDialogCallback callback) {

		String notificationProps = activity.getPackageName() + "_preferences";
		final SharedPreferences sp =
				activity.getSharedPreferences(notificationProps, Context.MODE_PRIVATE);
		final SharedPreferences prefs = activity.getSharedPreferences("prefs",
				Context.MODE_PRIVATE);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_push_subscribe_title);
		builder.setMessage(R.string.dialog_push_subscribe_text);
		// AlertDialog buttons dismiss the dialog on their own, so unlike the custom dialog these
		// listeners do not call dismiss.
		builder.setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> {
				PushHandler.register(activity);
				sp.edit().putBoolean("notifications", true).apply();
				prefs.edit().putBoolean("askedNotifications", true).apply();
				if (callback != null) {
					callback.onYes();
				}
		});
		builder.setNegativeButton(activity.getString(R.string.dont_allow), (dialog, which) -> {
				PushHandler.unregister(activity);
				sp.edit().putBoolean("notifications", false).apply();
				prefs.edit().putBoolean("askedNotifications", true).apply();
				if (callback != null) {
					callback.onNo();
				}
		});
		builder.setOnCancelListener((dialogInterface) -> {
				PushHandler.unregister(activity);
				sp.edit().putBoolean("notifications", false).apply();
				prefs.edit().putBoolean("askedNotifications", true).apply();
				if (callback != null) {
					callback.onCancel();
				}
		});

		return builder.create();
	}

	/**
	 * Returns true only when a push provider is configured and either no "notifications" choice is
	 * stored yet, or it is stored false while askedNotifications counts as not asked.
	 */
	private boolean willAskForPushNotificationSubscription(boolean countStart) {
		boolean retVal = false;

		String notificationPrpppkg = activity.getPackageName() + "_preferences";
		SharedPreferences sp = activity.getSharedPreferences(notificationPrpppkg,
				Context.MODE_PRIVATE);

		SharedPreferences prefs = activity.getSharedPreferences("prefs",
				Context.MODE_PRIVATE);
		// Only the presence of the key is checked, not its value, so a stored false still counts
		// as asked here.
		boolean askedNotifications = prefs.contains("askedNotifications");

		// Counted starts advance askNotificationsAgain by one, and when the stored value is
		// exactly 2 (ASK_AGAIN_AFTER_N_STARTS - 1) the local flag is cleared. Trace: 0 becomes 1,
		// 1 becomes 2, and 2 clears the flag and becomes 3; from 3 upward the value never matches
		// again.
		if (countStart && askedNotifications) {
			prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
			int askNotificationsAgain = prefs.getInt("askNotificationsAgain", 0);
			SharedPreferences.Editor editor = prefs.edit();
			if (askNotificationsAgain == ASK_AGAIN_AFTER_N_STARTS - 1) {
				editor.putBoolean("askedNotifications", false);
				askedNotifications = false;
			}
			editor.putInt("askNotificationsAgain", askNotificationsAgain + 1);
			editor.apply();
		}

		ServiceUrls c2dmUrl = ConfigCompat.getServiceUrls();

		// Example: a stored true never prompts, and a stored false prompts only when the counter
		// step above has cleared the local flag.
		if (!sp.contains("notifications")
				|| (!sp.getBoolean("notifications", false) && !askedNotifications)) {

			if (c2dmUrl != null && c2dmUrl.getPushNotificationProvider() != null) {
				retVal = true;
			}

		}

		return retVal;
	}

	/**
	 * numStarts stops growing at 4 (ASK_AGAIN_AFTER_N_STARTS + 1), the value isFourthAppStart
	 * waits for, so the count cannot grow without bound.
	 */
	public void countAppStarts() {
		SharedPreferences preferences = activity.getSharedPreferences("PushNotifications",
				Context.MODE_PRIVATE);
		int num = preferences.getInt("numStarts", 0);

		if (num < ASK_AGAIN_AFTER_N_STARTS + 1) {
			preferences.edit().putInt("numStarts", ++num).apply();
		}
	}

	/**
	 * True once numStarts reaches 3. Because countAppStarts caps the value at 4 and never lowers
	 * it, this stays true afterwards.
	 */
	public boolean isSecondAppStart() {
		SharedPreferences preferences = activity.getSharedPreferences("PushNotifications",
				Context.MODE_PRIVATE);
		int num = preferences.getInt("numStarts", 0);
		if (num >= ASK_AGAIN_AFTER_N_STARTS) {
			return true;
		}
		return false;
	}

	/**
	 * True once numStarts reaches its cap of 4, and from then on permanently.
	 */
	public boolean isFourthAppStart() {
		SharedPreferences preferences = activity.getSharedPreferences("PushNotifications",
				Context.MODE_PRIVATE);
		int num = preferences.getInt("numStarts", 0);
		if (num >= ASK_AGAIN_AFTER_N_STARTS + 1) {
			return true;
		}
		return false;
	}

	/**
	 * Shared by both counters: it sets the ask-again reset value of 2 and the numStarts thresholds
	 * of 3 and 4.
	 */
	private static final int ASK_AGAIN_AFTER_N_STARTS = 3;
}
