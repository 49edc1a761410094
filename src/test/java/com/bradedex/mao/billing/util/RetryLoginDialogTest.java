/*
 * Drives RetryLoginDialog on a Robolectric activity. The positive button calls retryLogin and the
 * dialog stays showing. The negative button calls exitGame and closes it. A second showDialog
 * while the dialog shows builds no new one. The listener only records the order of its calls.
 */
package com.bradedex.mao.billing.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetryLoginDialogTest {

    /**
     * showDialog and dismissDialog are static, so tearDown dismisses whatever a test left showing
     * before the next test starts.
     */
    @After
    public void tearDown() {
        RetryLoginDialog.dismissDialog();
    }

    @Test
    public void retryKeepsTheDialogAndExitClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        RetryLoginDialog.OnRetryLoginListener listener = new RetryLoginDialog.OnRetryLoginListener() {
            @Override
            public void exitGame(Dialog dialog) {
                calls.add("exit");
            }

            @Override
            public void retryLogin(Dialog dialog) {
                calls.add("retry");
            }
        };

        RetryLoginDialog.showDialog(activity, listener);
        // Runs any work posted to the main thread, so the dialog is up before getLatestDialog
        // reads it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("retry"), calls);
        assertTrue(dialog.isShowing());

        // a second call while it shows reuses the same dialog
        RetryLoginDialog.showDialog(activity, listener);
        // assertSame shows that no second dialog was built by the repeated call.
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of("retry", "exit"), calls);
        assertFalse(dialog.isShowing());
    }
}
