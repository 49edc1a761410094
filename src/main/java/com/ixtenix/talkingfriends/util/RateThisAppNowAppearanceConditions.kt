package com.ixtenix.talkingfriends.util

import android.content.Context
import com.ixtenix.funnetworks.util.Util

object RateThisAppNowAppearanceConditions {

    private const val PN_DISPLAYED_TIMESTAMP = "rateDialogLastDisplayedTimestamp"

    /**
     * Rate dialog is shown only when there is a period of five days
     * between dismiss and current timestamp.
     * So new dialog could be displayed not earlier than five days
     * after previous dialog was dismissed.
     */
    private const val RATE_DIALOG_DISPLAY_INTERVAL = 5 * 24 * 60 * 60 * 1000

    @JvmStatic
    fun canShowRateThisAppNowDialog(context: Context): Boolean {
        // With no saved timestamp the default 0 makes the difference huge, so the first check
        // always allows the dialog.
        val lastDisplayedTimestamp = Util.getGridSharedPreferences(context)
            .getLong(PN_DISPLAYED_TIMESTAMP, 0)
        val timeStampDifference = System.currentTimeMillis() - lastDisplayedTimestamp
        // A clock set back before the saved time gives a negative difference, blocking the dialog
        // until it catches up.
        return timeStampDifference >= RATE_DIALOG_DISPLAY_INTERVAL
    }

    @JvmStatic
    fun saveRateThisAppNowDialogDismissTime(context: Context) {
        // Stores the dismiss time under the "displayed" key; the five-day wait counts from here.
        Util.getGridSharedPreferences(context)
            .edit()
            .putLong(PN_DISPLAYED_TIMESTAMP, System.currentTimeMillis())
            .apply()
    }
}
