package com.ixtenix.talkingfriends.gui.dialog;

import android.content.SharedPreferences;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * Keeps intrusive dialogs (promos, offers, rate requests) from following each other too closely:
 * once one has been answered, the next one may show only after a quiet period. The time of the
 * last answer is kept in the activity's preferences, so the quiet period outlasts a restart.
 */
public class LessIntrusivePromoDialogHelper {

    private static final String TAG = LessIntrusivePromoDialogHelper.class.getSimpleName();
    private static final String PREF_LAST_INTRUSIVE_DIALOG_ANSWERED = "lastIntrusiveDialogAnsweredTime";
    /**
     * One minute of quiet after an answer.
     */
    static final long MIN_INTERVAL_BETWEEN_DIALOGS_MS = 60 * 1000L;

    private final MainProxy mainProxy;

    public LessIntrusivePromoDialogHelper(MainProxy mainProxy) {
        this.mainProxy = mainProxy;
    }

    public boolean canShowDialog() {
        // 0 when nothing was ever answered, so the first dialog may always show.
        long lastAnswered = getPreferences().getLong(PREF_LAST_INTRUSIVE_DIALOG_ANSWERED, 0L);
        long elapsed = System.currentTimeMillis() - lastAnswered;
        // A clock set back makes elapsed negative; the dialog is then allowed rather than blocked
        // until the clock catches up.
        boolean canShow = elapsed < 0 || elapsed >= MIN_INTERVAL_BETWEEN_DIALOGS_MS;
        Logger.debug(TAG, "canShowDialog = " + canShow + " (" + elapsed + " ms since last)");
        return canShow;
    }

    public void dialogAnswered() {
        // Only an answer starts the quiet period; showing a dialog does not. apply writes later,
        // but the new value is read at once.
        getPreferences().edit().putLong(PREF_LAST_INTRUSIVE_DIALOG_ANSWERED, System.currentTimeMillis()).apply();
    }

    private SharedPreferences getPreferences() {
        // Mode 0 is MODE_PRIVATE.
        return mainProxy.getSharedPreferences(mainProxy.getPreferencesName(), 0);
    }
}
