/*
 * Checks the two browser helpers on a Robolectric activity: openUrlInBrowser starts an ACTION_VIEW
 * intent carrying the Uri, and openUrlInBrowserForResult, when no activity can take the intent,
 * starts nothing and shows the no-browser toast.
 */
package com.ixtenix.talkingfriends.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtenix.talkingfriends.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Links from the options, age gate and consent screens open in a browser, or say there is none. */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A local asset file, so no network is involved.
     */
    private final Uri privacy = Uri.parse("file:///android_asset/html/privacy.htm");

    @Test
    public void opensTheLinkWithActionView() {
        IntentUtils.openUrlInBrowser(activity, privacy);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(privacy, started.getData());
    }

    @Test
    public void withNoBrowserItToastsAndStartsNothing() {
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent no
        // registered activity handles, as on a device with no browser.
        shadowOf(activity.getApplication()).checkActivities(true);
        // 7 is the request code passed through to the start for result.
        IntentUtils.openUrlInBrowserForResult(activity, privacy, 7);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_browser_installed), ShadowToast.getTextOfLatestToast());
    }
}
