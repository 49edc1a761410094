package com.ixtenix.talkingfriends.gui.view.consent;

import android.app.Dialog;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.consent.ConsentToolShow;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingginger.Main;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: the initial consent dialog of a returning user (the age gate answered before) in a GDPR
 * country, as Main's main state asks it at the start (dialog -32) over the paused game; the user's
 * yes is kept, so the next start does not ask again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = AudioTrackStandIn.class)
public class ConsentFromStartTest {

    /**
     * Each class runs in a fresh process, so no earlier start has already asked for consent.
     */
    @ClassRule
    public static final TestRule FRESH = FreshProcess.rule();

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // The default locale is JVM-wide; restoring it keeps later tests from running as Germany.
        Locale.setDefault(locale);
    }

    @Test
    public void theInitialConsentShowsAtTheStartInAGdprCountryAndKeepsTheAnswer() {
        Context app = ApplicationProvider.getApplicationContext();
        // Germany is the GDPR country; it is set before the start, which reads the locale.
        Locale.setDefault(Locale.GERMANY);
        // Writing ageGateResponse 1 makes this a returning user whose age gate was answered
        // before.
        app.getSharedPreferences("com.ixtenix.agegate", 0).edit().putInt("ageGateResponse", 1).commit();

        Main main = GameStart.main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ConsentInitialDialog && dialog.isShowing());
        assertTrue(ConsentInitialDialog.isShown() && main.isAppSoftPaused());

        // the user's finger lifts on "yes"
        MainRun.tapInWindow(dialog.findViewById(R.id.btnYes));

        assertFalse(dialog.isShowing() || ConsentInitialDialog.isShown());
        assertFalse(main.isAppSoftPaused());
        // The consent tool no longer asks to be shown, which is what keeps the next start from
        // asking again.
        assertFalse(ConsentToolShow.isShow(ConsentTool.getInstance(main).getShowConsentTool()));
    }
}
