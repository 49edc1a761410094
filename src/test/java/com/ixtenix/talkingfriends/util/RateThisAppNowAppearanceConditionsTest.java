/*
 * Checks canShowRateThisAppNowDialog against the dismiss time that
 * saveRateThisAppNowDialogDismissTime stores, by writing that timestamp straight into the grid
 * preferences at chosen offsets from now.
 */
package com.ixtenix.talkingfriends.util;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.funnetworks.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rate dialog's rule: it may show again only five days after it was last dismissed. */
@RunWith(RobolectricTestRunner.class)
public class RateThisAppNowAppearanceConditionsTest {

    /**
     * 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms.
     */
    private static final long FIVE_DAYS = 5L * 24 * 60 * 60 * 1000;

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Stores now minus ms, so a negative ms puts the dismiss time in the future.
     */
    private void dismissedAgo(long ms) {
        Util.getGridSharedPreferences(context).edit()
                .putLong("rateDialogLastDisplayedTimestamp", System.currentTimeMillis() - ms).commit();
    }

    @Test
    public void dismissBlocksTheDialogForFiveDays() {
        // With no dismiss time stored yet the dialog is allowed.
        assertTrue(RateThisAppNowAppearanceConditions.canShowRateThisAppNowDialog(context));

        RateThisAppNowAppearanceConditions.saveRateThisAppNowDialogDismissTime(context);
        assertFalse(RateThisAppNowAppearanceConditions.canShowRateThisAppNowDialog(context));

        // One minute either side of the five-day edge, so the time the test takes cannot flip the
        // result.
        dismissedAgo(FIVE_DAYS - 60_000);
        assertFalse(RateThisAppNowAppearanceConditions.canShowRateThisAppNowDialog(context));

        dismissedAgo(FIVE_DAYS + 60_000);
        assertTrue(RateThisAppNowAppearanceConditions.canShowRateThisAppNowDialog(context));
    }

    @Test
    public void aDismissTimeInTheFutureBlocksTheDialog() {
        // -60,000 ms puts the dismiss one minute ahead of now.
        dismissedAgo(-60_000);
        assertFalse(RateThisAppNowAppearanceConditions.canShowRateThisAppNowDialog(context));
    }
}
